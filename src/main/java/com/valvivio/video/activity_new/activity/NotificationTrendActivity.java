/*
 * Shows the notifications of one message group in a swipeable list, fetched 20 at a time by start
 * offset, and lets the user delete one item or clear the whole group. initViews reads the group id
 * and name from the intent and wires the refresh layout, the auto load-more listener, the swipe
 * menu and the item spacing, and loadData then requests the first page. loadNotificaion is the
 * fetch path for the first load, pull-to-refresh, load-more and a matching EventBus message. It
 * keeps currentIndex and mEnableLoadMore between calls, so each load-more continues from the
 * offset the previous response gave.
 */
package com.valvivio.video.activity_new.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.old.util.DensityUtil;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter_new.NotificationTrendAdapter;
import com.valvivio.video.bean.NotificationInfoEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.network.NotificationInfoEntityArray;
import com.valvivio.video.dialog.ClearNotificationsDialog;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.ViewUtil;
import com.valvivio.video.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 通知分组详情页
 */

public class NotificationTrendActivity extends BaseInjectActivity implements OnRefreshListener {
    @BindView(com.qzlemontea.R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(com.qzlemontea.R.id.recycler_view)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(com.qzlemontea.R.id.tv_common_title)
    AppCompatTextView mTitleTv;
    private NotificationTrendAdapter mAdapter;
    /**
     * Backing list handed to the adapter; loadNotificaion clears and refills it in place, and the
     * swipe menu and delete code index into it by adapter position.
     */
    private List<NotificationInfoEntity> notificaionList;
    /**
     * Group whose items are requested; a missing extra gives the -1 default, and any negative
     * value makes initViews show an error and finish.
     */
    private long mMessageGroupId;
    private ClearNotificationsDialog clearDialog;//清空数据dialog

    /**
     * Set in onSuccess from the latest response and applied to the refresh layout's load-more
     * switch in onFinish.
     */
    private boolean mEnableLoadMore = false;
    /**
     * Offset sent as the start parameter; reset to 0 for a fresh load and moved to the server's
     * next value after a full page.
     */
    private int currentIndex = 0;

    /**
     * Reloads from the first page when the bus delivers a message whose what code is 54;
     * registration happens at the start of initViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage event) {
        if (event.getWhat() == 54) {
            loadNotificaion(false);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_notification_trends;
    }

    @Override
    protected void initViews() {
        registerEventBus();
        mMessageGroupId = getIntent().getLongExtra("extra_message_group_id", -1);
        String mMessageGroupName = getIntent().getStringExtra("extra_message_group_name");
        if (mMessageGroupId < 0) {
            SingleToast.show(this, R.string.msg_error);
            finish();
        }

        if (!TextUtils.isEmpty(mMessageGroupName)) {
            mTitleTv.setText(mMessageGroupName);
        }

        notificaionList = new ArrayList<>();
        mAdapter = new NotificationTrendAdapter(mActivity, notificaionList);

        // The refresh layout starts with pull-to-refresh on and its own load-more off; paging is
        // driven by the SwipeRecyclerView's auto load-more set up below.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableOverScrollDrag(true);
        mRefreshLayout.setOnRefreshListener(this);

        recyclerView.setAutoLoadMore(true);//自动加载更多
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNotificaion(true);
            }
        });

        //侧滑菜单
        recyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // Positions at or past the end of the list get no menu, so only data rows can be
                // swiped to delete.
                if (position >= NotificationTrendActivity.this.notificaionList.size()) {
                    return;
                }
                SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
                deleteItem.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.left_delete_color));
                deleteItem.setTextColor(Color.WHITE);
                deleteItem.setText(R.string.delete);
                deleteItem.setTextSize(12);
                // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, so the delete button
                // takes the full row height, with a width of 63dp converted to pixels.
                deleteItem.setHeight(-1);
                deleteItem.setWidth(ViewUtil.dp2Px(mActivity, 63));
                rightMenu.addMenuItem(deleteItem);
            }
        });

        //侧滑菜单点击事件
        recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int pos) {
                // Items without content data are skipped because no message id can be read from
                // them.
                menuBridge.closeMenu();
                if (pos >= mAdapter.getItemCount()) {
                    return;
                }
                if (notificaionList.get(pos).getContent() != null && notificaionList.get(pos).getContent().getData() != null) {
                    deleteNotification(false, notificaionList.get(pos).getContent().getData().getMsg_id(), pos);
                }
            }
        });


        //recyclerView 加间距
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Adds 10dp above and below every item, so two neighbouring items end up 20dp apart.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = DensityUtil.dp2px(10);
                outRect.bottom = DensityUtil.dp2px(10);
            }
        });

        recyclerView.setAdapter(mAdapter);


    }

    @Override
    protected void loadData() {
        loadNotificaion(false);
    }


    /**
     * Sends a delete for one message (isAll false, msgID from the row) or for the whole group
     * (isAll true). On success, a full clear reloads page one, while a single delete searches the
     * list by message id, removes the first match and notifies the adapter of that index; the
     * position argument is not read. Failure shows a toast matching the kind of delete.
     */
    private void deleteNotification(final boolean isAll, final int msgID, final int position) {
        ApiHelper.lotusMessageDelete(isAll, msgID, new LotusCallback<Object>() {
            @Override
            public void onSuccess(Response<Object> response) {
                if (isAll) {
                    SingleToast.show(mActivity, R.string.delete_notification_sucess);
                    loadNotificaion(false);
                } else {
                    SingleToast.show(mActivity, R.string.delete_message_sucess);
                    for (int i = 0; i < notificaionList.size(); i++) {
                        NotificationInfoEntity item = notificaionList.get(i);
                        if (item.getContent() != null && item.getContent().getData() != null
                                && item.getContent().getData().getMsg_id() == msgID) {
                            notificaionList.remove(i);
                            mAdapter.notifyItemRemoved(i);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
                if (isAll) {
                    SingleToast.show(mActivity, R.string.delete_notification_fail);
                } else {
                    SingleToast.show(mActivity, R.string.delete_message_fail);
                }

            }
        });
    }

    /**
     * Shows either the empty placeholder or the list, never both.
     */
    private void onEmptyData(boolean isShow) {
        if (isShow) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fetches one page of up to 20 items for the group; a fresh load resets the offset and, on
     * success, replaces the list, while a load-more appends. Example: page one returns count 20
     * and next 20, so currentIndex becomes 20 and the next load-more sends start=20; when a later
     * response has count 7, paging stops.
     */
    private void loadNotificaion(final boolean isLoadMore) {
        if (!isLoadMore) {
            currentIndex = 0;
        }
        GetRequest request = OkGo.<NotificationInfoEntityArray>get(ApiConstant.getMessageItemList()).tag(this);
        request.params("groupid", mMessageGroupId)
                .params("start", currentIndex)
                .params("count", 20);

        request.execute(new RetInfoCallback<NotificationInfoEntityArray>() {
            @Override
            public void onSuccess(Response<NotificationInfoEntityArray> response) {
                NotificationInfoEntityArray res = response.body();
                // A null body or a finishing activity leaves the list unchanged; onFinish still
                // runs afterwards.
                if (res == null || isFinishing()) {
                    return;
                }

                // Clearing only after a response arrives keeps the old rows on screen during a
                // refresh.
                if (!isLoadMore) {
                    NotificationTrendActivity.this.notificaionList.clear();
                }

                // A returned list turns load-more on, but the count check below can still turn it
                // off.
                if (res.getList() != null) {
                    NotificationTrendActivity.this.notificaionList.addAll(res.getList());
                    mAdapter.setNotificationList(NotificationTrendActivity.this.notificaionList);
                    mEnableLoadMore = true;
                } else {
                    mEnableLoadMore = false;
                }

                // Fewer than 20 items marks the last page: load-more is switched off and the
                // recycler view is told there is no more. Otherwise the offset moves to the
                // server's next value and the recycler view is told more is available.
                if (res.getCount() < 20) {
                    mEnableLoadMore = false;
                    mRefreshLayout.setEnableLoadMore(false);
                    recyclerView.loadMoreFinish(true, false);
                } else {
                    currentIndex = res.getNext();
                    recyclerView.loadMoreFinish(false, true);
                }

            }

            @Override
            public void onErrorInfo(String code, String desc) {
                super.onErrorInfo(code, desc);
                SingleToast.show(mActivity, desc);
            }

            // Runs after both success and error: ends the refresh animation, applies
            // mEnableLoadMore, and for a fresh load shows the empty view when the list has no
            // items; a load-more only ends the footer state.
            @Override
            public void onFinish() {
                super.onFinish();
                mRefreshLayout.finishRefresh();
                mRefreshLayout.setEnableLoadMore(mEnableLoadMore);
                if (!isLoadMore) {
                    mRefreshLayout.finishRefresh();
                    if (notificaionList.size() <= 0)
                        onEmptyData(true);
                    else
                        onEmptyData(false);
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadNotificaion(false);
    }


    /**
     * Back closes the screen; clear-up opens the confirmation dialog only while the list has
     * items, building the dialog once and reusing it.
     */
    @OnClick({com.qzlemontea.R.id.iv_common_back, R.id.tv_clear_up})
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case com.qzlemontea.R.id.iv_common_back:
                finish();
                break;
            case R.id.tv_clear_up:
                if (notificaionList.size() > 0) {
                    if (clearDialog == null) {
                        clearDialog = new ClearNotificationsDialog(this);
                        clearDialog.setOnClick(new View.OnClickListener() {//对话框删除按钮点击事件
                            @Override
                            public void onClick(View v) {
                                // A full clear uses neither id nor position, so both are passed as
                                // 0.
                                deleteNotification(true, 0, 0);
                                clearDialog.dismiss();
                            }
                        });
                    }
                    clearDialog.show();
                }
                break;
        }
    }


}
