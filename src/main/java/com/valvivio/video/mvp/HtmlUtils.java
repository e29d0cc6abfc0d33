package com.valvivio.video.mvp;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * Html.fromHtml 的版本兼容封装。
 */
public class HtmlUtils {

    public static Spanned fromHtml(String source) {
        if (source == null) {
            source = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        //noinspection deprecation
        return Html.fromHtml(source);
    }
}
