/*
 * FrameLayout that shows the bet totals for the two sides of a PK guess: the left label holds the
 * from side and the right label holds the to side. onPkGuessScore writes the totals from a push
 * message. onPkGuessExitAnim slides both labels outward over the given duration and then notifies
 * a callback. reset and detaching from the window cancel that animation. reset also moves the
 * labels back to place and sets both totals to 0. onPkGuessEnterAnim only makes the view visible.
 */
package com.valvivio.video.live.guess;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.bean.guess.PkGuessPushEntity;
import com.valvivio.video.bean.guess.PkGuessScoreEntity;
import com.valvivio.video.callback.OnNumberCallback;

/**
 * 竞猜下注主播视图
 */
public class PkGuessAnchorView extends FrameLayout {

    private TextView mTvPeasLeft;
    private TextView mTvPeasRight;
    private boolean mNeedHide = false;
    /**
     * Holds the latest exit animator so reset and onDetachedFromWindow can cancel it; it stays
     * null until the first exit animation.
     */
    private ValueAnimator mValueAnimator;

    private Context mContext;

    public PkGuessAnchorView(Context context) {
        this(context, null);
    }

    public PkGuessAnchorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkGuessAnchorView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as the root attaches the layout as children; both label ids
        // must exist in that layout.
        LayoutInflater.from(context).inflate(R.layout.view_pk_guess_score_anchor_layout, this);
        mTvPeasLeft = findViewById(R.id.tv_guess_pea_count_left);
        mTvPeasRight = findViewById(R.id.tv_guess_pea_count_right);
    }

    public void loadAnchorLogo(String logo) {

    }

    /**
     * Each side is written only when present, so a push carrying just one side leaves the other
     * label unchanged.
     */
    public void onPkGuessScore(PkGuessPushEntity entity) {
        if (entity == null) {
            return;
        }
        PkGuessScoreEntity from = entity.getFrom();
        if (from != null) {
            mTvPeasLeft.setText(mContext.getString(R.string.guess_peas_count,
                    from.getTotalAmount()));
        }
        PkGuessScoreEntity to = entity.getTo();
        if (to != null) {
            mTvPeasRight.setText(mContext.getString(R.string.guess_peas_count,
                    to.getTotalAmount()));
        }
    }

    public void reset(){
        if (mValueAnimator != null){
            mValueAnimator.cancel();
        }
        // Translation is cleared after the cancel because a cancelled animation leaves the labels
        // wherever it stopped.
        mTvPeasLeft.setTranslationX(0);
        mTvPeasRight.setTranslationX(0);
        // Both totals are formatted through guess_peas_count with 0.
        mTvPeasLeft.setText(mContext.getString(R.string.guess_peas_count, 0));
        mTvPeasRight.setText(mContext.getString(R.string.guess_peas_count, 0));
    }

    public void onPkGuessEnterAnim(int mDuration) {
        setVisibility(VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling a running animator still triggers its end listener, so a detach during the
        // exit animation also calls the callback.
        super.onDetachedFromWindow();
        if (mValueAnimator != null){
            mValueAnimator.cancel();
        }
    }

    public void onPkGuessExitAnim(int outDuration, final OnNumberCallback callback) {
        // Each call builds a new animator and overwrites the field, so only the most recent one
        // can be cancelled through it.
        mValueAnimator = ValueAnimator.ofFloat(0, 1f);
        mValueAnimator.setDuration(outDuration);
        mValueAnimator.setRepeatCount(0);
        mValueAnimator.setInterpolator(new AccelerateInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Each label moves by its own measured width times the fraction. At 0.5, a 200 px
                // left label sits at -100 px. At 1, both labels are a full width outward.
                // AccelerateInterpolator makes the slide start slowly.
                mTvPeasLeft.setTranslationX(-mTvPeasLeft.getMeasuredWidth() * value);
                mTvPeasRight.setTranslationX(mTvPeasRight.getMeasuredWidth() * value);
            }
        });
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator.cancel also calls onAnimationEnd, so reset or a detach during the
                // slide still sends 0 to the callback.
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
