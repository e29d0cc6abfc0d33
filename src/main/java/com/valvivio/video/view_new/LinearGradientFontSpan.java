/*
 * Draws a run of text with a vertical two-color gradient while keeping the width and line metrics
 * the plain text would have.
 */
package com.valvivio.video.view_new;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

public class LinearGradientFontSpan extends ReplacementSpan {

    private int startColor;
    private int endColor;

    public LinearGradientFontSpan(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

        int length = (int) paint.measureText(text, start, end);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Copying the paint's own metrics keeps the line height equal to that of unspanned text;
        // fm is null when only the width is asked for.
        if (fm != null) {
            fm.top = fontMetricsInt.top;
            fm.ascent = fontMetricsInt.ascent;
            fm.descent = fontMetricsInt.descent;
            fm.bottom = fontMetricsInt.bottom;
        }
        return length;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The gradient runs from y 0 to one text height in canvas coordinates, so it is tied to
        // the canvas origin rather than to the text's baseline, and REPEAT restarts the colors in
        // each band of that height.
        Shader shader = new LinearGradient(0, 0 , 0, paint.descent() - paint.ascent(),
                 startColor,  endColor, Shader.TileMode.REPEAT);
        paint.setShader(shader);
        canvas.drawText(text, start, end, x, y, paint);

    }
}
