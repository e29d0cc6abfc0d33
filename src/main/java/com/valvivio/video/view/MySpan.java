/*
 * Image span that first lets its parent draw the drawable, then paints the spanned characters over
 * it at the span's x and at the shared static textY baseline rather than the line's own y.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class MySpan extends CustomImageSpan {

    private TextView textView;
    private Context context;
    /**
     * Static, so every instance draws its text at the same textY, which defaults to 0.
     */
    static float textY,textboundhight;

    public MySpan(final Context context, Drawable b, TextView textView) {
        super(b);
        this.context = context;
        this.textView = textView;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        String span_txt = text.subSequence(start, end).toString();
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        canvas.drawText(span_txt,x,textY,paint);
    }

}
