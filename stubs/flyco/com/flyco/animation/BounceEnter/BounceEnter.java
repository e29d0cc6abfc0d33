/*
 * Stand-in for FlycoDialog / FlycoAnimation (com.flyco), written for this app from its callers;
 * only the members the app calls or overrides.
 */
package com.flyco.animation.BounceEnter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/**
 * Fades the view in while it grows past its size and bounces back to it.
 */
public class BounceEnter extends BaseAnimatorSet {

    public BounceEnter() {
        mDuration = 700;
    }

    @Override
    protected void setAnimation(AnimatorSet animatorSet, View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f, 1f),
                ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.05f, 0.95f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.05f, 0.95f, 1f));
    }
}
