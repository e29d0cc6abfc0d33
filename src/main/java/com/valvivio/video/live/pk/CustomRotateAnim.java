package com.valvivio.video.live.pk;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates the view back and forth around its center once per animation run. It uses the size
 * reported to initialize().
 */
public class CustomRotateAnim extends Animation {

    private int mHeight;
    private int mWidth;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // one full sine period per run: swings up to 20 degrees each way around the view's center
        t.getMatrix().setRotate((float)(20*Math.sin(2*Math.PI*interpolatedTime)),mWidth/2,mHeight/2);
        super.applyTransformation(interpolatedTime, t);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        // Kept so applyTransformation can pivot on the view's center. width/2 is integer division,
        // so width 101 pivots at 50.
        this.mWidth = width;
        this.mHeight = height;
        super.initialize(width, height, parentWidth, parentHeight);
    }
}
