/*
 * Text view that paints its text with a vertical two-colour gradient read from its styleable
 * attributes. Each draw builds a LinearGradient spanning the view height, sets it on the text
 * paint and draws the text centred by its measured bounds.
 */
package com.valvivio.video.view.live;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;

public class GradientColorTextView extends AppCompatTextView {
    int mStartColor, mEndColor;
    private LinearGradient mLinearGradient;
    private Paint mPaint;
    private Rect mTextBound = new Rect();
    private int mViewHeight = 0;

    public GradientColorTextView(Context context) {
       this(context,null);
    }

    public GradientColorTextView(Context context, AttributeSet attrs) {
       this(context,attrs,0);

    }

    public GradientColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GradientColorTextView);
        if (array != null) {
            // Styleable index 1 is the top colour and index 0 the bottom colour; either defaults
            // to the int 1 when unset.
            mStartColor = array.getInt(1,1);
            mEndColor = array.getInt(0,1);
            array.recycle();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        mViewHeight = getMeasuredHeight();
        mPaint = getPaint();

        String text = getText().toString().toString();
        mPaint.getTextBounds(text, 0, text.length(), mTextBound);

        // Colours spread evenly from y 0 to the view height, because positions are null.
        mLinearGradient = new LinearGradient(
                0,0,0,mViewHeight,
                new int[]{mStartColor,mEndColor},
                null,
                Shader.TileMode.REPEAT);
        mPaint.setShader(mLinearGradient);
        // Centres by the text bounds using integer division; for example, a 100 px high view with
        // 30 px high bounds gives a baseline at 50 + 15 = 65.
        canvas.drawText(text, getMeasuredWidth() / 2 - mTextBound.width() / 2, getMeasuredHeight() / 2 + mTextBound.height() / 2, mPaint);

    }
}
