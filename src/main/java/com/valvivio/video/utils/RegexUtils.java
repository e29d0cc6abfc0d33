package com.valvivio.video.utils;

import java.util.regex.Pattern;

public class RegexUtils {

    /**
     * input 整体是否匹配 regex
     */
    public static boolean isMatch(String regex, CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
