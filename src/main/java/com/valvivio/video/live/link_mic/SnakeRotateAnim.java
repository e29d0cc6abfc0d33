/*
 * Animation that sways a view around its centre. The angle follows one sine period: 20 degrees at
 * a quarter of the run, 0 at half, -20 at three quarters and 0 at the end. getCustomRotateAnim
 * hands out one shared instance, created on first use.
 */
package com.valvivio.video.live.link_mic;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SnakeRotateAnim extends Animation {

    private static SnakeRotateAnim rotateAnim;
    private int mWidth;
    private int mHeight;

    public static SnakeRotateAnim getCustomRotateAnim() {
        if (rotateAnim == null) {
            rotateAnim = new SnakeRotateAnim();
        }
        return rotateAnim;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        // Stores the view size so applyTransformation can pivot around its centre.
        mWidth = width;
        mHeight = height;
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        // The pivot uses integer division, so a view 101 pixels wide pivots at x = 50.
        matrix.setRotate((float) (Math.sin(2 * interpolatedTime * Math.PI) * 20), mWidth / 2, mHeight / 2);
        super.applyTransformation(interpolatedTime, t);
    }
}
