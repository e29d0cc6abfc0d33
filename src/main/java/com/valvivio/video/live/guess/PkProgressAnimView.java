/*
 * Two bars slide in from the left and right edges to their resting place, driven by one
 * ValueAnimator whose value scales each bar's offset by its measured width. startEnterAnim parks
 * the bars through reset, runs the animator and passes 0 to the callback when it ends.
 */
package com.valvivio.video.live.guess;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ccvideo.R;
import com.valvivio.video.callback.OnNumberCallback;

public class PkProgressAnimView extends FrameLayout {
    private Context mContext;
    private View mVLeft;
    private View mVRight;
    private ValueAnimator mValueAnimator;

    public PkProgressAnimView(Context context) {
        this(context, null);
    }

    public PkProgressAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkProgressAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_pk_progress_anim_layout, this);
        mVLeft = findViewById(R.id.v_left);
        mVRight = findViewById(R.id.v_right);
        reset();
    }

    /**
     * Cancelling a running animator also fires its end listener, so the callback from
     * startEnterAnim still runs when the view is detached mid-slide.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
    }


    public void reset() {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        // Parks each bar one own measured width outside its side. Before the first measure pass
        // those widths are zero, so the call from initView leaves both bars in place.
        mVLeft.setTranslationX(-mVLeft.getMeasuredWidth());
        mVRight.setTranslationX(mVRight.getMeasuredWidth());
    }

    public void startEnterAnim(int animTime, OnNumberCallback callback) {
        setVisibility(VISIBLE);
        reset();
        // The three values are spaced evenly, so the value falls from 1 to 0 over the first half
        // of animTime and holds 0 for the rest. Example: a 200px left bar at value 0.5 is shifted
        // by -100px.
        mValueAnimator = ValueAnimator.ofFloat(1.0f, 0, 0);
        mValueAnimator.setDuration(animTime);
        mValueAnimator.setRepeatCount(0);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                mVLeft.setTranslationX(-mVLeft.getMeasuredWidth() * fraction);
                mVRight.setTranslationX(mVRight.getMeasuredWidth() * fraction);
            }
        });
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onNumber(0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mValueAnimator.start();
    }
}
