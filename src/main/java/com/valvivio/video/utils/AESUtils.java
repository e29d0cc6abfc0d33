/*
 * Encrypts text with AES in CBC mode with PKCS5 padding and returns the ciphertext as Base64 text;
 * a private helper turns bytes into lowercase hex.
 */
package com.valvivio.video.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    /**
     * Each byte becomes two lowercase hex digits, e.g. {0x0A, (byte) 0xFF} gives "0aff"; null
     * input yields null and an empty array an empty builder.
     */
    private static StringBuilder bytesToHexString(byte[] bArray) {
        if (bArray == null) return null;
        StringBuilder sb = new StringBuilder();
        for (byte aBArray : bArray) {
            String sTemp = String.format("%02x", aBArray);
            sb.append(sTemp);
        }
        return sb;
    }

    public static String encryptAES(String encodingKey, String iv, String sSrc) {
        try {
            byte[] raw = sSrc.getBytes(StandardCharsets.UTF_8);
            // Key and IV are the raw UTF-8 bytes of the given strings, so the key must encode to
            // 16, 24 or 32 bytes and the IV to 16 bytes, or init throws and null is returned.
            SecretKeySpec skeySpec = new SecretKeySpec(encodingKey.getBytes(StandardCharsets.UTF_8), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
            byte[] encrypted = cipher.doFinal(raw);
            // Base64.DEFAULT adds line breaks and a trailing newline, and these stay in the
            // returned string.
            byte[] encode = Base64.encode(encrypted, Base64.DEFAULT);
            return new String(encode, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
