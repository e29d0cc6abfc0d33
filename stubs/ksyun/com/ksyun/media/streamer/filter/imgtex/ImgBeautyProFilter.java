/*
 * A plain stand-in for the KSY (Kingsoft Cloud) streamer SDK's ImgBeautyProFilter (its built-in
 * beauty filter), written for this app. It keeps the grind (smoothing), whiten and ruddy ratios
 * the app sets, clamped to 0..1, and passes frames through unchanged: no beauty is drawn.
 */
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautyProFilter extends ImgTexFilter {

    private float mGrindRatio;
    private float mWhitenRatio;
    private float mRuddyRatio;

    public ImgBeautyProFilter(GLRender glRender, Context context, int level) {
        super(glRender);
    }

    public void setGrindRatio(float ratio) {
        mGrindRatio = clamp(ratio);
    }

    public void setWhitenRatio(float ratio) {
        mWhitenRatio = clamp(ratio);
    }

    public void setRuddyRatio(float ratio) {
        mRuddyRatio = clamp(ratio);
    }

    private static float clamp(float ratio) {
        return Math.max(0f, Math.min(1f, ratio));
    }
}
