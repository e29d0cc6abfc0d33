/*
 * Fragment base for a RecyclerView list with pull-to-refresh and load-more. onCreateView inflates
 * getLayoutResource, binds the views with ButterKnife and calls initView, which wires the refresh
 * layout with load-more off. No first load happens automatically; a subclass calls startLoadData.
 * Refresh and load-more go to onLoadData, results come back through onLoadSuccess,
 * onLoadNoLimitSuccess or onLoadError, and then finishLoad chooses the list, error or empty view
 * for first-page loads. onDestroyView cancels OkGo requests tagged with the fragment, unregisters
 * it from EventBus and unbinds the views.
 */
package com.valvivio.video.activity_new.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.old.listener.OnRefreshListener;
import com.valvivio.video.abstract_impl.AbstractRxJavaObserver;
import com.valvivio.video.base.BaseFragment;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.utils.rxjava.RxView;
import com.valvivio.video.view_new.EmptyLayout;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseRefreshListFragment
        extends BaseFragment
        implements OnRefreshListener, OnLoadMoreListener {

    @BindView(com.qzlemontea.R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(com.qzlemontea.R.id.empty_layout)
    public EmptyLayout mEmptyLayout;
    /**
     * Returned by ButterKnife.bind; calling unbind in onDestroyView sets the three bound view
     * fields back to null.
     */
    protected Unbinder mUnbinder;
    @BindView(com.qzlemontea.R.id.smart_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    protected int mCurrentPageStart;
    protected boolean mLoadError;

    /**
     * 布局文件
     */
    int mLyaoutResource = R.layout.fragment_common_recycler_layout;


    abstract protected void initRecyclerView(RecyclerView mRecyclerView);

    /**
     * 网络请求加载
     *
     * @param isLoadMore
     * @param currentPageStart
     */
    abstract protected void onLoadData(boolean isLoadMore, int currentPageStart);

    /**
     * 获取当前布局资源
     *
     * @return
     */
    protected int getLayoutResource() {
        return mLyaoutResource;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // view returned from onCreateView.
        View view = inflater.inflate(getLayoutResource(), container, false);
        // Binding must happen before initView, which uses the bound refresh layout and
        // RecyclerView.
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Not called by this class; subclasses call it to fetch the first page at offset 0.
     */
    protected void startLoadData() {
        mCurrentPageStart = 0;
        onLoadData(false, mCurrentPageStart);
    }


    protected void initView() {
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        // Unlike the activity base, load-more starts disabled and is enabled only by onLoadSuccess
        // or onLoadNoLimitSuccess.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableOverScrollDrag(true);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        initRecyclerView(mRecyclerView);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Load-more reuses the stored offset, which changes only when a success callback passes a
        // new start.
        onLoadData(true, mCurrentPageStart);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        mCurrentPageStart = 0;
        onLoadData(false, mCurrentPageStart);
    }

    /**
     * 网络加载成功
     *
     * @param isLoadMore
     * @param currentPageStart
     * @param listSize         加载数据条数
     */
    protected void onLoadSuccess(boolean isLoadMore, int currentPageStart, int listSize) {
        try {
            mLoadError = false;
            // A negative start keeps the previous offset and turns load-more off. Example: (true,
            // 20, 10) stores 20 with load-more on, and (true, 20, 0) stores 20 with it off.
            if (currentPageStart >= 0) {
                mCurrentPageStart = currentPageStart;
            }
            if (listSize > 0 && currentPageStart >= 0) {
                mRefreshLayout.setEnableLoadMore(true);
            } else {
                mRefreshLayout.setEnableLoadMore(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络故障，显示错误提示
     *
     * @param isLoadMore
     */
    protected void onLoadError(boolean isLoadMore) {
        mLoadError = true;
    }

    /**
     * 网络加载完成
     *
     * @param isLoadMore
     */
    protected void finishLoad(boolean isLoadMore) {
        try {
            // After the fragment is detached, this returns before touching views, so mLoadError
            // keeps its value until the next finishLoad.
            if (!isAdded()) {
                return;//Fragment未添加时直接返回
            }
            if (!isLoadMore && mRefreshLayout != null) {
                mRefreshLayout.finishRefresh();
            } else if (mRefreshLayout != null) {
                mRefreshLayout.finishLoadMore();
            }

            // For load-more, only the loading animation ends. A first-page load shows the list
            // when the adapter has items, otherwise the error view if onLoadError ran, otherwise
            // the empty view.
            if (!isLoadMore) {
                if (getListCount() > 0) {
                    hideEmptyView();
                } else if (mLoadError) {
                    showErrorLayout();
                } else {
                    showEmptyLayout();
                }
            }

            mLoadError = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络加载成功---不带分页功能
     *
     * @param isLoadMore
     * @param currentPageStart
     * @param listSize         加载数据条数
     */
    protected void onLoadNoLimitSuccess(boolean isLoadMore, int currentPageStart, int listSize) {
        try {
            mLoadError = false;
            // Stores the start even when it is negative and always enables load-more, whatever
            // listSize is.
            mCurrentPageStart = currentPageStart;
            if (mRefreshLayout != null) {
                mRefreshLayout.setEnableLoadMore(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 错误显示
     */
    protected void showErrorLayout() {
        try {

            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.GONE);
            }
            if (mEmptyLayout != null) {
                mEmptyLayout.show(R.mipmap.icon_network_error, getString(R.string.network_error_please_refresh));
            }
            // Clicks on the error view, limited to one per 1000 ms, call autoRefresh, which starts
            // the refresh animation and the refresh listener so onRefresh reloads from offset 0.
            RxView.clicks(mEmptyLayout).throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(new AbstractRxJavaObserver<Object>() {
                        @Override
                        public void onNext(Object o) {
                            super.onNext(o);
                            mRefreshLayout.autoRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 空数据显示
     */

    protected void showEmptyLayout() {
        try {

            mRecyclerView.setVisibility(View.GONE);
            // Uses a fixed image and text; this class has no setters for them, unlike the activity
            // base.
            mEmptyLayout.show(R.drawable.personal_empty, getString(R.string.empty_no_data_title));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取列表数量
     *
     * @return
     */
    protected int getListCount() {
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            return mRecyclerView.getAdapter().getItemCount();
        }
        return 0;
    }

    protected void hideEmptyView() {
        try {

            // The refresh layout is made visible along with the list, since the refresh layout is
            // not hidden elsewhere in this class.
            mRefreshLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyLayout.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 去掉重复元素
     */
    protected void removeDuplicateData(List list) {
        // Index i holds the element to keep, while j walks backward from the end to i+1 and
        // removes later duplicates, so a removal never shifts an index still to be checked.
        // VideoEntity items match on equal non-null vid and UserEntity items on equal non-null
        // name; other items are never removed. Example: [A, B, C] where C has A's vid becomes [A,
        // B].
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j) instanceof VideoEntity) {
                    VideoEntity n = (VideoEntity) list.get(j);
                    VideoEntity m = (VideoEntity) list.get(i);
                    if (n.getVid() != null && m.getVid() != null) {
                        if (n.getVid().equals(m.getVid())) {
                            list.remove(j);
                        }
                    }
                } else if (list.get(j) instanceof UserEntity) {
                    UserEntity j1 = (UserEntity) list.get(j);
                    UserEntity i1 = (UserEntity) list.get(i);
                    // Users with a null name on either side are never treated as duplicates.
                    if(j1.getName()!=null&&i1.getName()!=null)
                    if (j1.getName().equals(i1.getName())) {
                        list.remove(j);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown is done in onDestroyView, so pending requests and EventBus delivery end when
        // the view goes, even if the fragment instance lives on.
        OkGo.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (mUnbinder != null) {
            // After unbind the three view fields are null; finishLoad and showErrorLayout check
            // for null before using them.
            mUnbinder.unbind();
        }
    }
}
