/*
 * Stand-in for AVLoadingIndicatorView (com.wang.avi), written for this app from its callers; only
 * the members the app calls.
 */
package com.wang.avi.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.wang.avi.Indicator;

/**
 * Eight short rounded lines in a circle; a bright spot runs round them and the lines behind it
 * fade.
 */
public class LineSpinFadeLoaderIndicator extends Indicator {

    private static final int LINES = 8;
    private final RectF mLine = new RectF();

    @Override
    protected void draw(Canvas canvas, Paint paint, float phase) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        if (size <= 0) {
            return;
        }
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float radius = size / 2f;
        float lineWidth = size / 10f;
        float lineLength = size / 4f;
        int baseAlpha = paint.getAlpha();
        for (int i = 0; i < LINES; i++) {
            // How long ago the bright spot passed line i, as a fraction of a loop.
            float behind = phase - i / (float) LINES;
            behind -= (float) Math.floor(behind);
            float brightness = 1f - behind * 0.7f;
            paint.setAlpha((int) (baseAlpha * brightness));
            canvas.save();
            canvas.rotate(i * 360f / LINES, cx, cy);
            mLine.set(cx - lineWidth / 2, cy - radius, cx + lineWidth / 2, cy - radius + lineLength);
            canvas.drawRoundRect(mLine, lineWidth / 2, lineWidth / 2, paint);
            canvas.restore();
        }
        paint.setAlpha(baseAlpha);
    }
}
