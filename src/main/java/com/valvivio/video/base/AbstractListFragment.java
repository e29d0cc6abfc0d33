/*
 * Base fragment for paged list screens. Subclasses supply the list widget, scrolling, the
 * completion and failure callbacks and the empty check. This class keeps the page cursor, a
 * load-more guard, a placeholder that shows the empty, loading or error state, and a back-to-top
 * button. onActivityCreated finds the back-to-top view and then calls initListView. onStart wires
 * the placeholder so that tapping it calls loadData(false). The shared touch listener shows or
 * hides the back-to-top view based on drag distance, and removeDuplicateData prunes repeated
 * videos or users from a fetched list.
 */
package com.valvivio.video.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.view.EmptyView;

import java.util.List;

/**
 * @effect：抽象listview或者recyclerview的fragment
 */
public abstract class AbstractListFragment extends BaseFragment {


    /**
     * A subclass must assign this before onStart. While it is null, no retry listener is attached
     * and the show and hide helpers do nothing.
     */
    protected EmptyView mEmptyView;
    protected int mNextPageIndex;

    /**
     * loadData raises this flag when a load-more starts, and after that every loadData call
     * returns at once; nothing in this class clears it again.
     */
    protected boolean mIsLoadingMore;
    protected View mTapTopView;
    /**
     * Gates the back-to-top view. Its click listener is attached only if this flag is already true
     * when onActivityCreated runs, and the touch listener changes the view's visibility only while
     * the flag is true.
     */
    protected boolean mIsUserTapTopView;


    @Override
    public void onStart() {
        super.onStart();
        if (mEmptyView != null) {
            mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 4: 网络错误, 1: 空数据, 点击后重新加载
                    if (mEmptyView.getEmptyType() == EmptyView.TYPE_ERROR || mEmptyView.getEmptyType() == EmptyView.TYPE_EMPTY) {
                        // Only the error and empty states trigger a reload, so a tap while the
                        // loading state is shown is ignored.
                        loadData(false);
                    }
                }
            });
        }
    }

    /**
     * 初始化listview或者recyclerview
     */
    protected abstract void initListView();


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is null when onCreateView returned no view; the lookup is then skipped and the
        // button stays unwired.
        mTapTopView = getView() == null ? null : getView().findViewById(R.id.tap_top_iv);
        if (mTapTopView != null && mIsUserTapTopView) {//回到首位item的view
            mTapTopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToFirstItem();//回到首位item
                    // The list is back at its top, so the button is hidden until a later drag
                    // shows it again.
                    mTapTopView.setVisibility(View.GONE);
                }
            });
        }
        // Runs after the lookup, so initListView can rely on mTapTopView already being set.
        initListView();
    }

    /**
     * 回到首位item  当滑动到一定的距离显示出来
     * 最好是在ItemDecoration方法中处理
     */
    protected abstract void scrollToFirstItem();

    /**
     * 隐藏空白
     */
    protected void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.hide();
        }
    }

    /**
     * 显示空白
     *
     * @param errType 1: 空数据, 2: 加载中, 4: 错误
     * @param des     提示
     */
    protected void showEmptyView(int errType, String des) {
        if (mEmptyView == null) return;
        // Codes other than the three handled leave the placeholder unchanged, and des is not used
        // here.
        switch (errType) {
            case EmptyView.TYPE_EMPTY:
                mEmptyView.showEmptyView();
                break;

            case EmptyView.TYPE_LOADING:
                mEmptyView.showLoadingView();
                break;

            case EmptyView.TYPE_ERROR:
                mEmptyView.showErrorView();
                break;

        }
    }

    /**
     * 当请求成功后调用, 不需要再释放数据了.
     *
     * @param total 数据总页数
     */
    protected abstract void onRefreshComplete(int total);

    /**
     * 当失败时调用 ,数据需要释放
     * */
    protected abstract void onRequestFailed(String errorId);


    protected abstract boolean isListViewEmpty();

    /**
     * 是否设置自动加载更多
     */
    protected abstract void setAutoLoadMore(boolean enabled);

    /**
     * 加载数据, isLoadMore为true时加载更多
     */
    protected void loadData(boolean isLoadMore) {
        // A load-more in progress blocks both refreshes and further load-mores.
        if (mIsLoadingMore) {
            return;
        }
        // A refresh restarts paging at index 0, while a load-more keeps the index and raises the
        // flag.
        if (!isLoadMore) {
            mNextPageIndex = 0;
        } else {
            mIsLoadingMore = true;
        }
    }


    protected View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        int x;
        int y;
        boolean isScrollingUp = true;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) motionEvent.getX();
                    y = (int) motionEvent.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Compares the release point with the press point. A downward finger travel of
                    // more than 20 pixels (y 100 to 130 gives 30) shows the button. A tap, a short
                    // drag or an upward drag hides it.
                    isScrollingUp = (int) motionEvent.getY() - y > 20 ? true : false;
                    if (isScrollingUp) {

                        if ( mTapTopView != null &&  mIsUserTapTopView ) {
                            mTapTopView.setVisibility(View.VISIBLE);
                        }
                    } else {

                        if ( mTapTopView != null && mIsUserTapTopView ) {
                            mTapTopView.setVisibility(View.GONE);
                        }

                        isListViewEmpty();

                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the list still receives it and
            // scrolls.
            return false;
        }
    };


    /**
     * Removes later duplicates in place and keeps the first occurrence. VideoEntity items match by
     * vid and UserEntity items by name, and null keys never match. j walks down from the end to
     * i+1, so removing at j never shifts an index still to be visited. Example: vids [a,b,a,c,b]
     * become [a,b,c].
     */
    protected void removeDuplicateData(List listDatas) {
        for (int i = 0; i < listDatas.size() - 1; i++) {
            for (int j = listDatas.size() - 1; j > i; j--) {
                if (listDatas.get(j) instanceof VideoEntity) {
                    VideoEntity live1 = (VideoEntity) listDatas.get(j);
                    VideoEntity live2 = (VideoEntity) listDatas.get(i);
                    if (live1.getVid() != null && live2.getVid() != null) {
                        if (live1.getVid().equals(live2.getVid())) {
                            listDatas.remove(j);
                        }
                    }
                } else if (listDatas.get(j) instanceof UserEntity) {
                    UserEntity user1 = (UserEntity) listDatas.get(j);
                    UserEntity user2 = (UserEntity) listDatas.get(i);
                    if (user1.getName() != null && user2.getName() != null) {
                        if (user1.getName().equals(user2.getName())) {
                            listDatas.remove(j);
                        }
                    }
                }
            }
        }
    }
}
