/*
 * Draws a Shape twice, first with the drawable's own paint as the fill and then, when the stroke
 * width is above zero, with a separate stroke paint as an outline on top. The stroke paint starts
 * as a copy of the fill paint and then gets its own style, width and colour, so the two colours
 * change independently.
 */
package com.valvivio.video.view.bubble;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class BorderDrawable extends ShapeDrawable {

    private Paint fillPaint, strokePaint;

    public BorderDrawable(Shape shape, float strokeWidth, int strokeColour) {
        super(shape);

        fillPaint = getPaint();
        strokePaint = new Paint(fillPaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColour);
    }

    public BorderDrawable(float strokeWidth, int strokeColour) {
        fillPaint = getPaint();
        strokePaint = new Paint(fillPaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColour);
    }

    public void setBorderColor(int color) {
        strokePaint.setColor(color);
    }
    public void setFillColour(int color) {
        fillPaint.setColor(color);
    }

    @Override
    protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
        shape.draw(canvas, paint);
        // A zero width skips the outline, so the drawable renders as a plain fill.
        if (strokePaint.getStrokeWidth() > 0) {
            shape.draw(canvas, strokePaint);
        }
    }
}
