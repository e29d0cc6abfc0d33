package com.valvivio.video.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 32 位小写 MD5
     */
    public static String getMD5(String content) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] md = digest.digest(content.getBytes(StandardCharsets.UTF_8));
        char[] str = new char[md.length * 2];
        int k = 0;
        for (byte b : md) {
            str[k++] = HEX_DIGITS[b >> 4 & 0xf];
            str[k++] = HEX_DIGITS[b & 0xf];
        }
        return new String(str);
    }
}
