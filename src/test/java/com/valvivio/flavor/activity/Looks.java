package com.valvivio.flavor.activity;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

/**
 * What a user sees of a view (needs @GraphicsMode(NATIVE)): the colour behind a text (its own
 * background and those of the views around it, up to its window's, the translucent ones laid over
 * the first solid one), whether the text can be read on it, whether an image is a shape or a bare square.
 */
public final class Looks {

    private Looks() {
    }

    /** The solid colour of a background: a colour, a shape's fill, a picture's at its centre, the current state of a selector; 0 when none. */
    private static int colourOf(Drawable background) {
        if (background instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) background).getBitmap();
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
        if (background instanceof DrawableContainer) {
            return colourOf(background.getCurrent());
        }
        if (background instanceof ColorDrawable) {
            return ((ColorDrawable) background).getColor();
        }
        if (background instanceof GradientDrawable && ((GradientDrawable) background).getColor() != null) {
            return ((GradientDrawable) background).getColor().getDefaultColor();
        }
        return 0;
    }

    /** The colour a user sees behind view; transparent (alpha 0) when nothing up to its window draws one. */
    public static int colourBehind(View view) {
        float red = 0;
        float green = 0;
        float blue = 0;
        float through = 1; // how much of what lies further back still shows through the layers in front of it
        for (View v = view; v != null && through > 0; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            int c = colourOf(v.getBackground());
            float a = through * Color.alpha(c) / 255f;
            red += a * Color.red(c);
            green += a * Color.green(c);
            blue += a * Color.blue(c);
            through -= a;
        }
        return Color.argb(Math.round((1 - through) * 255), Math.round(red), Math.round(green), Math.round(blue));
    }

    /** The contrast ratio of two colours (1 to 21, as WCAG counts it). */
    public static double contrast(int one, int two) {
        double l1 = luminance(one);
        double l2 = luminance(two);
        return (Math.max(l1, l2) + 0.05) / (Math.min(l1, l2) + 0.05);
    }

    private static double luminance(int colour) {
        return 0.2126 * channel(Color.red(colour)) + 0.7152 * channel(Color.green(colour)) + 0.0722 * channel(Color.blue(colour));
    }

    private static double channel(int value) {
        double c = value / 255.0;
        return c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }

    /** Fails unless text is shown on a solid colour that it stands out from (contrast 3 at least). */
    public static void assertReadable(TextView text) {
        assertTrue("\"" + text.getText() + "\" is not shown", text.isShown());
        int behind = colourBehind(text);
        assertTrue("\"" + text.getText() + "\" floats over a transparent window", Color.alpha(behind) >= 0xCC);
        double ratio = contrast(text.getCurrentTextColor(), behind);
        assertTrue(String.format("\"%s\": #%08X on #%08X (contrast %.1f)", text.getText(), text.getCurrentTextColor(), behind, ratio), ratio >= 3);
    }

    /** True when drawable, drawn, leaves part of its box empty: a shape that says something, not a bare square. */
    public static boolean isShape(Drawable drawable) {
        if (drawable == null) {
            return false;
        }
        int w = Math.max(1, drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 48);
        int h = Math.max(1, drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 48);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Rect before = drawable.copyBounds();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(before);
        int empty = 0;
        int filled = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) < 0x20) {
                    empty++;
                } else {
                    filled++;
                }
            }
        }
        return empty > w * h / 5 && filled > w * h / 20;
    }

    /** The view's bounds on screen. */
    public static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
