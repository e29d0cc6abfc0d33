/*
 * Shows up to six recommended users. Each row displays the user's head image and nickname. Tapping
 * the row sends a follow request, and tapping the head opens that user's profile.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.callback.OnNumberCallback;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;

import org.greenrobot.eventbus.EventBus;

public class YaomeiRecommendUserRvAdapter extends CommonBaseRvAdapter<AttentionEntity> {
    /**
     * Receives the adapter position of a user once following that user succeeds.
     */
    private OnNumberCallback mPositionCallback;

    public YaomeiRecommendUserRvAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<AttentionEntity> getAdapterItem(int viewType) {
        // A fresh anonymous item is built for each holder and binds the data passed at each bind.
        return new IAdapterViewItem<AttentionEntity>() {
            @Override
            public int getLayoutRes() {
                return R.layout.item_yaomei_recommend_user_list;
            }

            @Override
            public void onBindView(CommonBaseRVHolder<AttentionEntity> holder) {
            }

            @Override
            public void onBindData(final CommonBaseRVHolder<AttentionEntity> holder, final AttentionEntity data, final int position) {
                holder.loadImage(R.id.iv_user_head, data.getLogourl());
                holder.setText(R.id.tv_user_nickname, data.getNickname());

                // The whole row triggers follow. The head image has its own listener below, which
                // opens the profile instead.
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        follow(data, position);
                    }
                });

                //进入个人详情页
                holder.onClickView(R.id.iv_user_head, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Users with an empty name are ignored, because the name is both the
                        // profile id and the follow target.
                        if (TextUtils.isEmpty(data.getName())) {
                            return;
                        }
                        Intent intent = new Intent(holder.getContext(), UserCenterActivity.class);
                        intent.putExtra("extra_user_id", data.getName());
                        holder.getContext().startActivity(intent);
                    }
                });
            }
        };
    }

    public void setPositionCallback(OnNumberCallback positionCallback) {
        mPositionCallback = positionCallback;
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        // Caps the visible rows at six. For example, a list of 10 users still shows 6, and a list
        // of 4 shows all 4.
        itemCount = itemCount > 6 ? 6 : itemCount;
        return itemCount;
    }

    private void follow(final AttentionEntity data, final int position) {
        // Passes the user's name as the target and an empty string as the second argument.
        ApiHelper.setFollow(mContext, data.getName(), "", new LotusCallback<DataEntity>() {

            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onSuccess(Response<DataEntity> response) {
                DataEntity bean = response.body();
                // Success counts only when there is a body and its data flag is true. Otherwise
                // nothing happens.
                if (bean != null
                        && bean.getData()) {
                    SingleToast.show(mContext, R.string.followed);
                    // The position is the one captured at bind time. An EventBusMessage with code
                    // 48 is then posted for other subscribers.
                    mPositionCallback.onNumber(position);
                    EventBus.getDefault().post(new EventBusMessage(48));
                }
            }
        });
    }
}
