/*
 * Stand-in for the app's renamed copy of SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.old),
 * written for this app from its callers: the v1 layout of this stand-in, with default header and
 * footer creators of its own and the settings only these callers use.
 */
package com.scwang.smartrefresh.layout.old;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.old.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.old.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.old.api.RefreshFooter;
import com.scwang.smartrefresh.layout.old.api.RefreshHeader;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;

/**
 * The v1 layout (see com.scwang.smartrefresh.layout.SmartRefreshLayout). The app configures the
 * defaults of this copy apart from those of v1, so each keeps its own creators.
 */
public class SmartRefreshLayout extends com.scwang.smartrefresh.layout.SmartRefreshLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected RefreshHeader createDefaultHeader() {
        return sHeaderCreator == null ? null : sHeaderCreator.createRefreshHeader(getContext(), this);
    }

    @Override
    protected RefreshFooter createDefaultFooter() {
        return sFooterCreator == null ? null : sFooterCreator.createRefreshFooter(getContext(), this);
    }

    /** Whether load-more may start when the content is too short to scroll. */
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    /** Whether the content moves up with the footer (true) or the footer slides over it. */
    public SmartRefreshLayout setEnableFooterTranslationContent(boolean enabled) {
        mEnableFooterTranslationContent = enabled;
        layoutSpinnerViews();
        return this;
    }

    /**
     * Whether a footer fixed behind the content is clipped to the uncovered part. The footers of
     * this layout always move in with the pull (none stays fixed behind), so there is never
     * anything to clip, whatever the setting.
     */
    public SmartRefreshLayout setEnableClipFooterWhenFixedBehind(boolean enabled) {
        return this;
    }
}
