/*
 * Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh), written for this app from its
 * callers; only the members the app calls or overrides.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.util.ClassicsView;

/**
 * The classic footer: a line of text telling the pull-up state, with a spinning progress while
 * loading.
 */
public class ClassicsFooter extends ClassicsView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context, RefreshState.PullUpToLoad, RefreshState.ReleaseToLoad, RefreshState.Loading, 300,
                "上拉加载更多", "释放立即加载", "正在加载...", "加载完成", "加载失败");
    }
}
