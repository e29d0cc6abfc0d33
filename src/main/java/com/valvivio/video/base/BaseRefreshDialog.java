/*
 * Bottom-sheet dialog that pages a RecyclerView inside a SmartRefreshLayout. Pull-to-refresh and
 * startLoadData reset the page cursor to 0 and call the subclass's onLoadData(false, 0); load-more
 * calls onLoadData(true, cursor). The subclass then reports back through onLoadSuccess, which
 * moves the cursor and toggles load-more, or through onLoadError. It then calls finishLoad, which
 * stops the spinner and chooses the list, empty or error layout. On dismiss, OkGo requests tagged
 * with the dialog are cancelled and the dialog is unregistered from EventBus.
 */
package com.valvivio.video.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.qzlemontea.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.old.listener.OnRefreshListener;
import com.valvivio.video.view_new.EmptyLayout;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseRefreshDialog extends Dialog implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Bound by ButterKnife in the constructor; the ids come from two R classes, and the layout
     * must contain all four views.
     */
    @BindView(com.ccvideo.R.id.rv_list)
    public RecyclerView mRecyclerView;
    @BindView(R.id.smart_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_layout)
    public EmptyLayout mEmptyLayout;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    private Unbinder mUnbinder;
    /**
     * Start value for the next page. It is reset to 0 on refresh, replaced by lastId from
     * onLoadSuccess, and passed as start on load-more.
     */
    protected int mCurrentPageStart;
    /**
     * Set by onLoadError and read by finishLoad; both finishLoad and onLoadSuccess reset it to
     * false.
     */
    protected boolean mLoadError;
    protected Context mContext;

    public BaseRefreshDialog(Context context) {
        super(context, com.ccvideo.R.style.Dialog_Anim_Slide);
        this.mContext = context;
        // getLayoutRes, setWindowAndStyle and initView run during construction, before the
        // subclass's own fields are assigned.
        setContentView(getLayoutRes());
        mUnbinder = ButterKnife.bind(this);
        setWindowAndStyle();
        initView();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mCurrentPageStart = 0;
        onLoadData(false, mCurrentPageStart);
    }

    protected void startLoadData() {
        mCurrentPageStart = 0;
        onLoadData(false, mCurrentPageStart);
    }

    protected void onLoadError(boolean loadMore) {
        mLoadError = true;
    }

    protected abstract void onLoadData(boolean loadMore, int start);

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        onLoadData(true, mCurrentPageStart);
    }

    protected void finishLoad(boolean loadMore) {
        // 弹框已关闭时不再处理
        if (!isShowing()) {
            return;
        }
        if (!loadMore) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
        // The empty or error layout is decided only after a refresh; a load-more that returns
        // nothing keeps the current display.
        if (!loadMore) {
            int count = getListCount();
            if (count > 0) {
                hideEmptyView();
            } else {
                // The error layout wins only if onLoadError ran since the last reset, so it has to
                // be called before finishLoad.
                if (mLoadError)
                    showErrorLayout();
                else {
                    showEmptyLayout();
                }
            }
        }
        mLoadError = false;
    }

    protected void onLoadSuccess(boolean loadMore, int lastId, int size) {
        mLoadError = false;
        // A negative lastId keeps the cursor and disables load-more. For example, lastId 40 with
        // size 20 sets the cursor to 40 and enables load-more, while size 0 disables it.
        if (lastId >= 0) {
            mCurrentPageStart = lastId;
        }
        if (size > 0 && lastId >= 0) {
            mRefreshLayout.setEnableLoadMore(true);
        } else {
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    protected void showErrorLayout() {
        mRecyclerView.setVisibility(View.GONE);
        mEmptyLayout.show(com.ccvideo.R.drawable.personal_empty, mContext.getString(com.ccvideo.R.string.Network_error));
    }

    protected void showEmptyLayout() {
        mRecyclerView.setVisibility(View.GONE);
        mEmptyLayout.show(com.ccvideo.R.drawable.personal_empty, mContext.getString(com.ccvideo.R.string.empty_no_data_title));
    }

    protected int getListCount() {
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            return mRecyclerView.getAdapter().getItemCount();
        }
        return 0;
    }

    protected void hideEmptyView() {
        mRefreshLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyLayout.hide();
    }

    /**
     * Subclasses that override this must keep the ids rv_list, smart_refresh_layout, empty_layout
     * and tv_title.
     */
    protected int getLayoutRes() {
        return com.ccvideo.R.layout.dialog_refresh_list;
    }

    protected abstract void initRecyclerView(RecyclerView recyclerView);

    protected void setWindowAndStyle() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(com.ccvideo.R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    protected void initView() {
        // Load-more starts off and is switched on by onLoadSuccess once a page returns items; auto
        // load-more then fires at the end of the list, even if the content does not fill the
        // dialog.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableOverScrollDrag(true);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        initRecyclerView(mRecyclerView);
    }

    @Override
    public void dismiss() {
        OkGo.getInstance().cancelTag(this);
        // Registration is left to subclasses; checking first avoids unregistering a dialog that
        // was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.dismiss();
    }
}
