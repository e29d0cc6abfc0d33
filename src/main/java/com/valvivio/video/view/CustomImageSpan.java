/*
 * An ImageSpan that centres its drawable vertically in the line: getSize reshapes the line's font
 * metrics around the drawable, and draw places it halfway between the line's top and bottom.
 */
package com.valvivio.video.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CustomImageSpan extends ImageSpan {
    public CustomImageSpan(Drawable d) {
        super(d);
    }

    /**
     * 调整字体度量，使图文混排中的图片在行内垂直居中
     *
     * @see ImageSpan#getSize(Paint, CharSequence, int, int, Paint.FontMetricsInt)
     */
    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int halfDrHeight = (rect.bottom - rect.top) / 2;
            int quarterFontHeight = fontHeight / 4;

            // Worked case: a 40 px drawable and 32 px font give half 20 and quarter 8, so ascent
            // is -28 and descent is 12; the image then spans 40 px with its centre 8 px above the
            // baseline.
            int descent = halfDrHeight - quarterFontHeight;
            fm.ascent = -(halfDrHeight + quarterFontHeight);
            fm.top = fm.ascent;
            fm.bottom = descent;
            fm.descent = descent;
        }
        // The advance width is the drawable's right bound.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        int transY;
        // Example: top 0, bottom 40 and a drawable bottom of 30 give transY 5, which leaves equal
        // space above and below.
        transY = top + (bottom - top - b.getBounds().bottom) / 2;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();

    }
}
