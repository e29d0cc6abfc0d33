/*
 * An overlay view that inflates a layout holding a finger image and slides that image sideways in
 * an endless loop until stopAnimation is called. It takes every touch through a GestureDetector
 * rather than the standard click handling. A single tap is reported to the listener stored by
 * setOnClickListener, and scrolls are swallowed without action.
 */
package com.valvivio.video.mvp.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ccvideo.R;
import com.google.android.material.animation.AnimationUtils;

public class SlideFirstJoinView extends RelativeLayout {
    ImageView slide_first_join_finger;
    ValueAnimator animator;

    View.OnClickListener onClickListener;
    /**
     * Field initializers run after the super constructor, so getContext() is already set here.
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (onClickListener != null) {
                onClickListener.onClick(SlideFirstJoinView.this);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }
    });

    private void init() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.slide_first_join_view, this);
        slide_first_join_finger = contentView.findViewById(R.id.slide_first_join_finger);
        startAnimation();
    }

    public SlideFirstJoinView(Context context) {
        super(context);
        init();
    }


    public void stopAnimation() {
        // The null check makes repeated calls harmless, and once stopped the animation has no
        // public way to restart.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void startAnimation() {
        animator = new ValueAnimator();
        // The finger moves from -200 to 200 pixels over 3 seconds, and RESTART jumps it back to
        // -200 for each cycle.
        animator.setIntValues(-200, 200);
        animator.setInterpolator(AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // setIntValues makes the animated value an Integer, so the cast holds.
                int translationX = (int) animator.getAnimatedValue();
                slide_first_join_finger.setTranslationX(translationX);
            }
        });
        animator.start();
    }


    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The listener is only stored for onSingleTapUp and is not passed to View, so normal click
        // handling never calls it.
        onClickListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true for every event, ACTION_DOWN included, keeps the whole gesture here and
        // stops it from reaching views beneath.
        return true;
    }
}
