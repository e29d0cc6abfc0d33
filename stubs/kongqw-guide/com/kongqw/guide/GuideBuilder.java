/*
 * Stand-in for the kongqw guide library (com.kongqw.guide), written for this app from its
 * callers; only the members the app calls or implements.
 */
package com.kongqw.guide;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a Guide's settings: the view to highlight, how the highlight looks, the components
 * shown around it and who hears when it shows and goes.
 */
public class GuideBuilder {

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    View mTargetView;
    int mAlpha = 150;
    int mCornerDp;
    int mGraphStyle;
    int mPaddingDp;
    OnVisibilityChangedListener mListener;
    final List<Component> mComponents = new ArrayList<>();

    /** The view left uncovered by the dim mask. */
    public GuideBuilder setTargetView(View targetView) {
        mTargetView = targetView;
        return this;
    }

    /** Opacity of the black mask, 0 (clear) to 255 (opaque). */
    public GuideBuilder setAlpha(int alpha) {
        mAlpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /** Corner radius of a rectangular highlight, in dp. */
    public GuideBuilder setHighTargetCorner(int cornerDp) {
        mCornerDp = cornerDp;
        return this;
    }

    /** Shape of the highlight: 0 a (rounded) rectangle, 1 a circle. */
    public GuideBuilder setHighTargetGraphStyle(int style) {
        mGraphStyle = style;
        return this;
    }

    /** Space left uncovered around the target, in dp. */
    public GuideBuilder setHighTargetPadding(int paddingDp) {
        mPaddingDp = paddingDp;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        mListener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        mComponents.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
