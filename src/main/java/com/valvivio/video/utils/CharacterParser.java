package com.valvivio.video.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * 汉字转拼音（用于按拼音首字母排序和分组），非汉字原样保留
 */
public class CharacterParser {

    private static CharacterParser sInstance;
    private Transliterator mTransliterator;

    private CharacterParser() {
    }

    public static synchronized CharacterParser getInstance() {
        if (sInstance == null) {
            sInstance = new CharacterParser();
        }
        return sInstance;
    }

    private synchronized Transliterator transliterator() {
        if (mTransliterator == null) {
            mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return mTransliterator;
    }

    /**
     * 整句转为拼音，例如 "张三" -> "zhangsan"
     */
    public String getSelling(String chs) {
        if (TextUtils.isEmpty(chs)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            if (c >= '\u4e00' && c <= '\u9fa5') {
                sb.append(transliterator().transliterate(String.valueOf(c)).replace(" ", "").toLowerCase());
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
