/*
 * Stand-in for FlycoDialog / FlycoAnimation (com.flyco), written for this app from its callers;
 * only the members the app calls or overrides.
 */
package com.flyco.animation;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * An animation played on a view, such as a dialog's content when it shows.
 */
public abstract class BaseAnimatorSet {

    protected long mDuration = 500;

    /** Adds this animation's animators for the view to the set. */
    protected abstract void setAnimation(AnimatorSet animatorSet, View view);

    /** Plays the animation on the view. */
    public void playOn(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        setAnimation(animatorSet, view);
        animatorSet.setDuration(mDuration);
        animatorSet.start();
    }
}
