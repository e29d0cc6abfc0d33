/*
 * Stand-in for com.keyboard.utils.EmoticonsUtils of the emoticon-keyboard module, written for
 * this app: only the members the app calls. The emoticon table is the asset file emoticons.txt,
 * one emoticon a line: its text code (such as "[微笑]"), a tab, and the emoji it stands for.
 */
package com.keyboard.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class EmoticonsUtils {

    private static final String EMOTICONS_ASSET = "emoticons.txt";

    /**
     * Emoticon code to the emoji it shows; empty until initEmoticonsDB has loaded the table.
     */
    public static final Map<String, String> emojiMap = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    /**
     * Loads the emoticon table from the assets into emojiMap. With reload false a table that is
     * already loaded is kept.
     */
    public static void initEmoticonsDB(Context context, boolean reload) {
        synchronized (emojiMap) {
            if (!reload && !emojiMap.isEmpty()) {
                return;
            }
            Map<String, String> loaded = new LinkedHashMap<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(EMOTICONS_ASSET), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int tab = line.indexOf('\t');
                    if (tab <= 0 || tab == line.length() - 1) {
                        continue;
                    }
                    String code = line.substring(0, tab).trim();
                    String emoji = line.substring(tab + 1).trim();
                    if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(emoji)) {
                        loaded.put(code, emoji);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            emojiMap.clear();
            emojiMap.putAll(loaded);
        }
    }
}
