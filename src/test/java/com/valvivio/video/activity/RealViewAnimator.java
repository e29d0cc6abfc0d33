package com.valvivio.video.activity;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own ViewAnimator shadow keeps the displayed child apart from the framework's: it
 * does not wrap an index past the last child, so a ViewFlipper that gets its first child with
 * addView(child, 0) (PlayerActivity's operation panel) displays child 1 and hides every child.
 * Named in robolectric.properties, this shadow takes its place and implements nothing: ViewAnimator's
 * own code runs.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
