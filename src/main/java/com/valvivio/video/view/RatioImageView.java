/*
 * Image view that can size one dimension from the other using a height-to-width ratio read from
 * XML; with no positive ratio it measures like a normal image view.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ccvideo.R;

public class RatioImageView extends AppCompatImageView {

    private float mRatio;

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Ratio_ImageView);
        // Reads the first attribute of the Ratio_ImageView styleable; if it is absent the ratio
        // stays 0, which turns the sizing off.
        mRatio = array.getFloat(0, 0.0f);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // In the width-driven case, width 300 with ratio 0.5 gives an exact height of 150, and the
        // width is forced exact at 300. Otherwise a bounded height drives the width, so height 200
        // with ratio 0.5 gives width 400. If both specs are exact or neither is bounded, the
        // normal measure runs.
        if ((widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) && heightMode != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(widthSize * mRatio), MeasureSpec.EXACTLY);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        } else if ((heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) && widthMode != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(heightSize / mRatio), MeasureSpec.EXACTLY);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The new ratio applies at the next measure pass, since this setter does not request one.
     */
    public void setmRatio(float mRatio) {
        this.mRatio = mRatio;
    }
}
