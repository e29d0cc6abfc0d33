/*
 * Part of the SmartRefreshLayout v1 stand-in (com.scwang.smartrefresh), written for this app: what
 * the stand-in's ClassicsHeader and ClassicsFooter share. It is no class of the library.
 */
package com.scwang.smartrefresh.layout.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshSpinner;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The classic header or footer: a line of text telling the pull state, with a spinning progress
 * while refreshing or loading. Built in code; the header and the footer differ in the states they
 * follow, their texts and how long the finished text stays.
 */
public abstract class ClassicsView extends LinearLayout implements RefreshSpinner {

    protected final TextView mTitleText;
    private final ProgressBar mProgress;
    private final RefreshState mPullState;
    private final RefreshState mReleaseState;
    private final RefreshState mWorkingState;
    private final int mFinishDelay;
    /** pulling, release, working, done, failed */
    private final String[] mTexts;

    protected ClassicsView(Context context, RefreshState pullState, RefreshState releaseState,
                           RefreshState workingState, int finishDelay, String... texts) {
        super(context);
        mPullState = pullState;
        mReleaseState = releaseState;
        mWorkingState = workingState;
        mFinishDelay = finishDelay;
        mTexts = texts;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(DensityUtil.dp2px(60));
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(DensityUtil.dp2px(20), DensityUtil.dp2px(20));
        lp.rightMargin = DensityUtil.dp2px(10);
        addView(mProgress, lp);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(16);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setText(mTexts[0]);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** colors[0] is the background, colors[1] (when given) the text. */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            mTitleText.setTextColor(colors[1]);
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mProgress.setVisibility(VISIBLE);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mProgress.setVisibility(GONE);
        mTitleText.setText(success ? mTexts[3] : mTexts[4]);
        return mFinishDelay;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (newState == RefreshState.None || newState == mPullState) {
            mProgress.setVisibility(GONE);
            mTitleText.setText(mTexts[0]);
        } else if (newState == mReleaseState) {
            mTitleText.setText(mTexts[1]);
        } else if (newState == mWorkingState) {
            mProgress.setVisibility(VISIBLE);
            mTitleText.setText(mTexts[2]);
        }
    }
}
