/*
 * Connects ThirdPayRecordActivity's annotated view fields and its click handler to views in the
 * layout, and later releases them. The one-argument constructor searches the window's decor view.
 * The two-argument constructor looks up each view by id, fails when a view is missing or has the
 * wrong type, and routes the back button's clicks to onViewClick. unbind undoes all of this and
 * may be called only once.
 */
package com.valvivio.video.activity_new.activity.tripartite;

import android.view.View;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.view.EmptyView;

public class ThirdPayRecordActivity_ViewBinding implements Unbinder {
    private ThirdPayRecordActivity target;

    private View backView;

    public ThirdPayRecordActivity_ViewBinding(ThirdPayRecordActivity target) {
        // The whole window is used as the search root, so the layout must already be inflated for
        // these ids to be found.
        this(target, target.getWindow().getDecorView());
    }

    public ThirdPayRecordActivity_ViewBinding(final ThirdPayRecordActivity target, View source) {
        this.target = target;

        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.tv_common_title, "field 'mTvTitle'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.vStatusSpace = Utils.findRequiredViewAsType(source, R.id.v_status_space, "field 'vStatusSpace'", Space.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, com.qzlemontea.R.id.iv_common_back, "method 'onViewClick'");
        backView = view;
        // ButterKnife's debouncing listener ignores repeated clicks in quick succession, so a fast
        // double tap on back reaches onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ThirdPayRecordActivity target = this.target;
        // A second unbind throws, because the first one clears target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mEmptyView = null;
        target.mTvTitle = null;
        target.mRefreshLayout = null;
        target.vStatusSpace = null;
        target.mRecyclerView = null;

        // Clearing the listener drops the anonymous listener's hold on the activity through
        // target.
        backView.setOnClickListener(null);
        backView = null;
    }
}
