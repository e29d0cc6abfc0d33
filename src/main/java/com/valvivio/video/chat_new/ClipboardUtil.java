/*
 * Static helpers that read or write the first item of the system clipboard, either as text or as a
 * URI. Each one fetches ClipboardManager from the given Context on every call and does nothing
 * when that service is unavailable.
 */
package com.valvivio.video.chat_new;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

/**
 * 剪切板拷贝辅助类
 */
public class ClipboardUtil {
    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private ClipboardUtil() {
        throw new RuntimeException("you can not initial me");
    }


    public static CharSequence getClipText(Context context) {
        // Starts as an empty string, so a missing clipboard or an empty clip returns "" rather
        // than null.
        CharSequence text = "";
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // coerceToText also turns a URI or intent item into text, so non-text clips still
                // give a string.
                text = clip.getItemAt(0).coerceToText(context);
            }
        }
        return text;
    }

    public static boolean copyText(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip label is "text". The method returns true once the clip is set and false
            // only when there is no clipboard service.
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
            return true;
        }
        return false;
    }

    public static Uri getClipUri(Context context) {
        Uri uri = null;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // Stays null when the first item holds no URI, such as plain text.
                uri = clip.getItemAt(0).getUri();
            }
        }
        return uri;
    }

    public static boolean copyUri(Context context, Uri uri) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // newUri uses the content resolver to look up the URI's MIME types for the clip
            // description.
            ClipData clip = ClipData.newUri(context.getContentResolver(), "uri", uri);
            clipboard.setPrimaryClip(clip);
            return true;
        }
        return false;
    }
}
