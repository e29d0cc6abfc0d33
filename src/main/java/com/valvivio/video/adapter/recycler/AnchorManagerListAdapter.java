/*
 * Lists an anchor's managers in a ListView and lets each row's button revoke one of them. A tap
 * opens a confirmation dialog, and confirming sends a "del" request through ApiHelper for that
 * user name. If the request ends without error while the activity is still running, the entry is
 * dropped from the list held here. The UpdateDataCallBack then gets the new count, plus an
 * empty-view signal at zero, and the list redraws. The callback has to be set through
 * setCallBackListener before a removal completes, because it is called without a null check.
 */
package com.valvivio.video.adapter.recycler;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.MyUserPhoto;

import java.util.ArrayList;

public class AnchorManagerListAdapter extends BaseAdapter {

    /**
     * The caller's list is stored as given and is edited in place when a manager is removed.
     */
    private ArrayList<GuardListEntityArray.GuardEntity> anchorManagerList;
    private Activity mContext;
    private UpdateDataCallBack mUpdateDataCallBack;

    public AnchorManagerListAdapter(ArrayList<GuardListEntityArray.GuardEntity> anchorManagerList, Activity context) {
        this.anchorManagerList = anchorManagerList;
        mContext = context;
    }

    @Override
    public Object getItem(int i) {
        return anchorManagerList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public int getCount() {
        return anchorManagerList.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Views are inflated and cached only for a fresh row; a recycled row reuses the holder
        // stored in its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_list_view_common, null);
            holder.mManagerUserPhoto = (MyUserPhoto) view.findViewById(R.id.manager_user_photo);
            holder.mUserNameTv = (TextView) view.findViewById(R.id.user_name_tv);
            holder.mUserLevelTv = (TextView) view.findViewById(com.qzlemontea.R.id.user_level_tv);
            holder.mUserVipLevelIv = (ImageView) view.findViewById(com.qzlemontea.R.id.user_vip_level_iv);
            holder.mDelManagerTv = (TextView) view.findViewById(R.id.btn_del_manager_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final GuardListEntityArray.GuardEntity model = anchorManagerList.get(position);
        // The listener is replaced on each bind and captures this position's entry, so a recycled
        // row's button acts on the item it shows now.
        holder.mDelManagerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.getOneButtonDialog(mContext, mContext.getString(R.string.cancel_manager), true, true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        cancelManager(model.getName(), position);
                    }
                }).show();
            }
        });
        UserUtil.showUserPhoto(mContext, model.getLogourl(), holder.mManagerUserPhoto);
        UserUtil.setGender(holder.mUserNameTv, model.getGender());
        UserUtil.setUserLevel(holder.mUserLevelTv, 1, model.getLevel());
        holder.mUserLevelTv.setText("" + model.getLevel());
        // The shown name comes from UserUtil.getUserRemark, which is given both the user name and
        // the nickname.
        String name = UserUtil.getUserRemark(mContext,model.getName(),model.getNickname());
        holder.mUserNameTv.setText(name);

        return view;
    }

    static class ViewHolder {
        public MyUserPhoto mManagerUserPhoto;
        public TextView mUserNameTv;
        public TextView mUserLevelTv;
        public ImageView mUserVipLevelIv;
        public TextView mDelManagerTv;
    }

    private void cancelManager(final String userName, final int position) {
        // Only userName decides which entry goes; the local list is changed only in onFinish,
        // after the request ends.
        ApiHelper.setUserManager(mContext, userName, "del", new LotusCallback<String>() {
            // Carries this request's outcome from onSuccess or onLotusError into onFinish.
            private boolean mError;

            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Cleared so that onFinish goes on to update the list.
                mError = false;
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
                // Set so that onFinish returns without touching the list.
                mError = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Skips every local update if the activity is finishing or the request failed.
                if(mContext.isFinishing() || mError){
                    return;
                }
                // The user is also dropped through Utils.removeLiveManager, not only from the list
                // here.
                Utils.removeLiveManager(userName, mContext);
                SingleToast.show(mContext, mContext.getString(R.string.cancel_manager_success));
                // Removes the entry whose name matches userName, wherever it now sits in the list.
                for (int i = 0; i < anchorManagerList.size(); i++) {
                    if (TextUtils.equals(userName, anchorManagerList.get(i).getName())) {
                        anchorManagerList.remove(i);
                        break;
                    }
                }
                // Removing the last entry calls onShowEmptyView and then onUpdateMemberNumber(0).
                // Otherwise only the count is sent; for example, going from 3 entries to 2 reports
                // 2.
                if (anchorManagerList.size() == 0) {
                    mUpdateDataCallBack.onShowEmptyView();
                }
                mUpdateDataCallBack.onUpdateMemberNumber(anchorManagerList.size());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Stores the listener that hears about count changes and an emptied list.
     */
    public void setCallBackListener(UpdateDataCallBack updateDataCallBack) {
        this.mUpdateDataCallBack = updateDataCallBack;
    }

    public interface UpdateDataCallBack {
        void onUpdateMemberNumber(int number);
        void onShowEmptyView();
    }
}
