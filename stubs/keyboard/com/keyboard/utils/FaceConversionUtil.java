/*
 * Stand-in for com.keyboard.utils.FaceConversionUtil of the emoticon-keyboard module, written for
 * this app: only the members the app calls. Emoticon codes such as "[微笑]" in a text are shown as
 * the emoji that EmoticonsUtils.emojiMap gives for them.
 */
package com.keyboard.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceConversionUtil {

    private static final Pattern EMOTICON_CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static FaceConversionUtil sInstance;

    private FaceConversionUtil() {
    }

    public static synchronized FaceConversionUtil getInstace() {
        if (sInstance == null) {
            sInstance = new FaceConversionUtil();
        }
        return sInstance;
    }

    /**
     * Covers each known emoticon code in the text with a span that draws its emoji, and returns the
     * same text.
     */
    public SpannableString getExpressionString(Context context, SpannableString spannableString) {
        if (spannableString == null) {
            return null;
        }
        if (EmoticonsUtils.emojiMap.isEmpty() && context != null) {
            EmoticonsUtils.initEmoticonsDB(context.getApplicationContext(), false);
        }
        Matcher matcher = EMOTICON_CODE.matcher(spannableString);
        while (matcher.find()) {
            String emoji = EmoticonsUtils.emojiMap.get(matcher.group());
            if (emoji != null) {
                spannableString.setSpan(new EmojiSpan(emoji), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Draws the emoji in place of the code it covers, in the paint of the surrounding text.
     */
    private static class EmojiSpan extends ReplacementSpan {
        private final String mEmoji;

        EmojiSpan(String emoji) {
            mEmoji = emoji;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            return Math.round(paint.measureText(mEmoji));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            canvas.drawText(mEmoji, x, y, paint);
        }
    }
}
