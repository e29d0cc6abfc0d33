/*
 * Draws a progress bar with a bitmap marker that slides along its width. Each draw reads the
 * progress, clamps it to 15–85 and writes it back, converts it to a pixel position, then shifts
 * that position so the marker is centered on it without leaving the bar. The marker is decoded
 * once in init, which every constructor calls, and its height sets the measured height.
 */
package com.valvivio.video.live.pk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ccvideo.R;

public class PbView extends ProgressBar {

    private final static String TAG = "PbView";
    private Paint mPaint;
    private Bitmap bitmap;
    private int progress;
    private int offset;

    public PbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PbView(Context context) {
        super(context);
        init();
    }

    public PbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pk_prgress_bg);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        progress = getProgress();
        // Clamping keeps the marker away from the ends; setProgress stores the clamped value so
        // later getProgress calls return it.
        if(progress < 15) {
            progress = 15;
        }
        if(progress > 85) progress = 85;
        setProgress(progress);
        // Example: max 100, progress 50 and width 400 give offset 200; a 40-px bitmap gives half
        // 20 and maxOffset 360, so the middle branch draws it at 180.
        double fraction = (double) progress/getMax();
        offset = (int) (fraction *getWidth());
        int mVisibleWidth = bitmap.getWidth()/2;
        int maxOffset = getWidth() - bitmap.getWidth();

        // center the bitmap on the progress position, clamped to the bar's bounds
        if(offset < mVisibleWidth) {
            offset =0;
        } else if(offset >= mVisibleWidth && offset < maxOffset){
            offset -= mVisibleWidth;
        } else if(offset > maxOffset) {
            offset = maxOffset;
        }
        canvas.drawBitmap(bitmap,offset,0,mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec,bitmap.getHeight());
    }
}
