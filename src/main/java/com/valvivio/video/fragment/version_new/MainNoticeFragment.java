/*
 * Shows a paged, pull-to-refresh list of live notices and lets the user open a notice's video,
 * publish a new notice from the empty state, or delete one after confirming. The base list
 * fragment drives loading through onLoadData, whose callback rebuilds or extends mLiveNotices and
 * then reports back through onLoadSuccess, onLoadError and finishLoad. mLiveNotices is shared with
 * NoticeRcvAdapter by reference, so each change to it is followed by notifyDataSetChanged.
 * EventBus messages remove a notice by id or restart loading, and a RefreshMainPageFragmentEvent
 * reloads only while this page is marked visible to the user.
 */
package com.valvivio.video.fragment.version_new;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.activity_new.activity.PublishActivity;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.LiveNoticeAdapterItem;
import com.valvivio.video.adapter.recycler.NoticeRcvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.eventbus.RefreshMainPageFragmentEvent;
import com.valvivio.video.bean.video.LiveInfoEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainNoticeFragment extends BaseRefreshListFragment {

    /**
     * The adapter is built on this same list instance, so loads, deletions and event handlers
     * change it in place and must not replace it. A refresh puts an entry whose only set value is
     * pinned 110 at index 0.
     */
    private List<LiveNoticeEntity> mLiveNotices;
    private NoticeRcvAdapter mAdapter;

    @Override
    protected void initView() {
        super.initView();
        // Registers both subscriber methods below; the first load is started before the
        // empty-state button is styled.
        EventBus.getDefault().register(this);
        startLoadData();
        mEmptyLayout.getmBtnEmpty().setText(R.string.discover_notice_publish);
        mEmptyLayout.getmBtnEmpty().setVisibility(View.VISIBLE);
        // On the Qz flavor the empty-state button gets a rounded background and a leading icon;
        // otherwise it gets a different background and a fixed size of 182 x 38 dp.
        if (FlavorUtils.isQz()) {
            mEmptyLayout.getmBtnEmpty().setBackgroundResource(R.drawable.qz_shape_purp_20radius_bg);
            Drawable drawable = getResources().getDrawable(R.drawable.pulisher);
            // setCompoundDrawables draws with the bounds already set on the drawable, so they are
            // set to its minimum size first; without them the icon would have empty bounds and not
            // show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mEmptyLayout.getmBtnEmpty().setCompoundDrawables(drawable, null, null, null);
            mEmptyLayout.getmBtnEmpty().setCompoundDrawablePadding(Utils.Dp2Px(Objects.requireNonNull(getContext()), 8));
        } else {
            mEmptyLayout.getmBtnEmpty().setBackgroundResource(R.drawable.shape_bg_header_notice);
            mEmptyLayout.getmBtnEmpty().setLayoutParams(new LinearLayout.LayoutParams(Utils.Dp2Px(mActivity, 182), Utils.Dp2Px(mActivity, 38)));
        }

        mEmptyLayout.getmBtnEmpty().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.statisticEvent("live_notice_add");
                Intent intent = new Intent(mActivity, PublishActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  onEventMessage(EventBusMessage event){
        // Events can arrive after the fragment is detached, and isAdded keeps them from touching
        // the list and adapter then.
        if(event==null || !isAdded()){
            return;
        }
        // Code 34 carries a notice id under extra_live_notice_id; the first notice with an equal
        // nid is removed. The loop breaks right after the removal, which keeps the for-each
        // iterator from advancing over the changed list.
        if(34==event.getWhat()){
            String nid = event.getBundle().getString("extra_live_notice_id");
            if(!TextUtils.isEmpty(nid)) {
                for (LiveNoticeEntity liveNoticeItem : mLiveNotices) {
                    if (nid != null && nid.equals(liveNoticeItem.getNid())) {
                        mLiveNotices.remove(liveNoticeItem);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        // Codes 35 and 36 restart loading through startLoadData.
        if(35 == event.getWhat()
                ||36  == event.getWhat()){
            startLoadData();
        }
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        mLiveNotices = new ArrayList<>();
        // A one-column vertical grid lays the notices out as a plain list.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new NoticeRcvAdapter(getActivity(), mLiveNotices, 2);

        // Items scale in over 1000 ms, and setFirstOnly(false) replays the animation each time a
        // row is bound, not only on its first appearance.
        ScaleInAnimationAdapter animAdapter = new ScaleInAnimationAdapter(mAdapter);
        animAdapter.setDuration(1000);
        animAdapter.setFirstOnly(false);
        recyclerView.setAdapter(animAdapter);
        mAdapter.setOnItemClickListener(new CommonRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mLiveNotices directly. Notices without a vid are ignored, and
                // while the app reports isPrepareSolo playback is refused with a toast.
                String vid = mLiveNotices.get(position).getVid();
                if(TextUtils.isEmpty(vid)){
                    return;
                }
                if(YZBApplication.getApp()!=null && YZBApplication.getApp().isPrepareSolo()){
                    SingleToast.show(mActivity, R.string.is_waiting_cant_watching);
                    return;
                }
                Utils.watchVideo(getContext(), vid);

            }
        });
        mAdapter.setOnItemViewClickListener(new LiveNoticeAdapterItem.OnItemViewClickListener() {
            @Override
            public void onShare() {

            }

            @Override
            public void onSubscribe() {
                // A subscribe only triggers a redraw of every row.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDelete(View v, final LiveNoticeEntity entity) {
                showDeleteConfirmDialog(entity);
            }
        });
    }

    @Override
    protected void onLoadData(final boolean isLoadMore, int page) {
        // Requests the given page with 20 items per page. A refresh (isLoadMore false) clears the
        // list and puts the pinned 110 entry first, then appends the server list; a load-more only
        // appends. Example: a refresh that returns 20 notices leaves 21 entries.
        ApiHelper.getInstance(mActivity).noticeList(mActivity, page, 20, new LotusCallback<LiveInfoEntityArray>() {

            @Override
            public void onSuccess(Response<LiveInfoEntityArray> response) {
                try {
                    LiveInfoEntityArray result = response.body();
                    // When the fragment is detached or the body is missing, nothing changes and
                    // onLoadSuccess is not called.
                    if (isAdded() && result != null) {
                        if (!isLoadMore) {
                            mLiveNotices.clear();
                            LiveNoticeEntity fakeNotice = new LiveNoticeEntity();
                            fakeNotice.setPinned(110);
                            mLiveNotices.add(fakeNotice);
                        }
                        List<LiveNoticeEntity> list = result.getList();
                        if (list != null) {
                            mLiveNotices.addAll(list);
                        }
                        mAdapter.notifyDataSetChanged();
                        // Passes the server's next and count values back to the base list
                        // fragment.
                        onLoadSuccess(isLoadMore, result.getNext(), result.getCount());
                    }
                } catch (Exception e) {
                    // An exception here is printed and dropped; onLoadError is not called on this
                    // path.
                    e.printStackTrace();
                }
            }

            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
                // Both failure paths report the error with the same isLoadMore flag.
                onLoadError(isLoadMore);
            }

            @Override
            public void onError(Response<LiveInfoEntityArray> response) {
                super.onError(response);
                onLoadError(isLoadMore);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // finishLoad comes before the attachment check, so it runs on every completion;
                // only the view toggling below needs live views.
                finishLoad(isLoadMore);
                if (!isAdded() || mRecyclerView==null|| mEmptyLayout==null){
                    return;
                }
                // Each successful refresh inserts the pinned entry, and the id-based removal above
                // never matches its unset nid, so this branch is reached when no first page has
                // loaded yet, for example after the first request fails.
                if (mLiveNotices.isEmpty() ) {
                    mRecyclerView.setVisibility(View.GONE);
                    mEmptyLayout.show(R.drawable.icon_empty_notice, getString(R.string
                            .empty_no_data_title));
                } else {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    if (mRecyclerView != null) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    if(mEmptyLayout != null) {
                        mEmptyLayout.hide();
                    }
                }
            }
        });

    }

    /**
     * After the user confirms, deleteNotice is called with the entity's nid and a loading dialog
     * is shown from start to finish. On success the same entity is removed with List.remove, which
     * compares by the entity's equals.
     */
    private void showDeleteConfirmDialog(final LiveNoticeEntity entity) {
        //确认后删除该直播预告。
        DialogUtil.getButtonsDialog(getActivity(), R.string.dialog_title_confirm_delete_live_notice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApiHelper.getInstance(mActivity).deleteNotice(entity.getNid(), mActivity, new LotusCallback<String>() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog(R.string.loading_data, false, false);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // The request can complete after the activity is destroyed, so the list
                        // and dialog are touched only while it is still alive.
                        if (!mActivity.isDestroyed()) {
                            mLiveNotices.remove(entity);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!mActivity.isDestroyed()) {
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
            }
        }).show();
    }

    /**
     * Holds the last value passed to setUserVisibleHint; it starts false, so refresh events are
     * ignored until the pager marks this page visible.
     */
    private boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCurrentFragment(RefreshMainPageFragmentEvent event) {
        if (isVisibleToUser && event != null) {
            // Reloads page 0 as a refresh by calling onLoadData directly.
            onLoadData(false, 0);
        }
    }

}
