/*
 * Floats numbers upward from the bottom centre, reusing a pool of TextViews. Every pooled view is
 * added as a child up front. Each release takes a view from the pool, or inflates a new child when
 * the pool is empty. It fades the view out while moving it up, then puts it back in the pool when
 * the animation ends.
 */
package com.valvivio.video.view.bubble;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字冒泡
 */
public class BubbleFigureView extends RelativeLayout {
    private static final int DEFAULT_POOL_CAPACITY = 10; //默认泡泡池容量
    private Context mContext;
    private RelativeLayout.LayoutParams lp;
    private List<View> mViewPool; //泡泡池
    private int mPoolCapacity = DEFAULT_POOL_CAPACITY;
    private static final float DEFAULT_BUBBLE_DIMENS = 45f; //dp
    private static final int DEFAULT_ANI_DURATION = 2000; //ms
    private int mDuration = DEFAULT_ANI_DURATION;
    private int mBubbleDimens;

    public BubbleFigureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(attrs);
    }

    public BubbleFigureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleFigureView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    private void init(AttributeSet attrs) {
        mDuration = DEFAULT_ANI_DURATION;
        mBubbleDimens = Utils.Dp2Px(mContext, DEFAULT_BUBBLE_DIMENS);
        mViewPool = new ArrayList<>();
        // One shared LayoutParams puts every bubble at the same spot, bottom-aligned and
        // horizontally centred. Bubbles overlap, and only their translation separates them.
        lp = new LayoutParams(mBubbleDimens, mBubbleDimens);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // The pool is filled to the constant, not to mPoolCapacity.
        for (int i = 0; i < DEFAULT_POOL_CAPACITY; i++) { //初始化泡泡池
            TextView bubble = (TextView) inflate(mContext, R.layout.tv_bubble_figure_view, null);
            addView(bubble, lp);
            mViewPool.add(bubble);
        }
    }

    public void setPoolCapacity(int capacity) {
        mPoolCapacity = capacity;
    }

    /**
     * Overwritten on each release, so these fields only ever refer to the most recent bubble's
     * animators.
     */
    ObjectAnimator alpha, move;
    /**
     * 释放一个泡泡
     */
    public void releaseBubbles(int figure, int duration) {
        Log.i("Chosen","开启气泡"+figure);
        final TextView tv;
        // When all bubbles are still in flight, a new view is added as a child. It joins the pool
        // when its animation ends, so the pool grows past its starting size.
        if (mViewPool.size() > 0) {
            tv = (TextView) mViewPool.get(0);
            mViewPool.remove(0);
        } else {
            tv = (TextView) inflate(mContext, R.layout.tv_bubble_figure_view, null);
            addView(tv, lp);
        }
        tv.setVisibility(View.VISIBLE);
        tv.setText(String.valueOf(figure));
         alpha = ObjectAnimator.ofFloat(tv, "alpha", 1f, 0f);
         // The bubble rises three bubble heights. If Dp2Px turns 45dp into 135px, it ends at
         // translationY -405.
         move = ObjectAnimator.ofFloat(tv, "translationY", 0f, 0f - mBubbleDimens * 3);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        set.play(alpha).with(move);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view stays faded out and shifted up. The next release restarts both
                // animators from their explicit start values of alpha 1 and offset 0.
                mViewPool.add(tv);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }


}
