/*
 * Video texture view that, once given a positive ratio, sets height to width times ratio or width
 * to height divided by ratio. Until setmRatio is called the ratio is 0, and measuring is left to
 * the base view.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ksyun.media.player.KSYTextureView;

public class RatioKSYTextureView extends KSYTextureView {

    private float mRatio;

    public RatioKSYTextureView(Context context) {
        super(context);
    }


    public RatioKSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioKSYTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio <= 0){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Unlike the image view variant, the width spec is kept as passed, so an at-most width
        // stays at-most while the height becomes exact; width 360 with ratio 0.75 gives height
        // 270.
        if ((widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)&&heightMode != MeasureSpec.EXACTLY){
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(widthSize * mRatio), MeasureSpec.EXACTLY);
        }else if ((heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST)&&widthMode != MeasureSpec.EXACTLY){
            // Non-positive ratios returned earlier, so the division always has a positive divisor;
            // height 270 with ratio 0.75 gives width 360.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(heightSize / mRatio), MeasureSpec.EXACTLY);
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);

    }

    public void setmRatio(float mRatio) {
        this.mRatio = mRatio;
    }
}
