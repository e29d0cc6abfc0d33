/*
 * Builds request-parameter signatures in two ways. Both sort the map by key through
 * getOrderedString into a single key=value&key=value string with URL-encoded values. That string
 * is then either encrypted with AES through AESUtils or run through HmacSHA1 and returned as
 * lowercase hex. Keys come from getAESKey and getHMacKey, which return the release constants. An
 * empty or null map, and the failures caught here, yield an empty string rather than null.
 */
package com.valvivio.video.chat_new;

import android.text.TextUtils;

import com.valvivio.video.utils.AESUtils;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/***
 * 请求参数签名：HmacSHA1 签名与 AES 加密两种方式
 */
public class SignatureUtil {
    private static final String HMAC_SHA1 = "HmacSHA1"; //Mac中HmacSHA1的常量
    private static final String AES_KEY_DEBUG = "AES_DEBUG_KEY_16"; // debug  aes 秘钥常量
    private static final String HMAC_KEY_DEBUG = "HMAC_DEBUG_KEY_PLACEHOLDER"; // debug hmacsha1 秘钥常量
    private static final String AES_KEY_RELEASE = "AES_RELEASE_KEY1"; // release  aes 秘钥常量
    private static final String HMAC_KEY_RELEASE = "HMAC_RELEASE_KEY_PLACEHOLDER"; // release  hmacsha1 秘钥常量

    /**
     * AES加密方式
     *
     * @param paramsMap 参数map
     * @return 加密后的参数串，参数为空时返回空串
     */
    public static String getAesSignature(Map<String, String> paramsMap) {
        if (null != paramsMap && !paramsMap.isEmpty()) {
            String paramsStr = getOrderedString(paramsMap);
            String encryptVal = AESUtils.encryptAES(getAESKey(), getAESKey(), paramsStr);
            if (!TextUtils.isEmpty(encryptVal)) {
                // Trims surrounding whitespace and removes every \n, so the value sent is a single
                // line; a \r inside the text is kept, and is dropped only if it sits at either
                // end.
                return encryptVal.trim().replace("\n", "");
            }
        }
        return "";
    }

    /**
     * HmacSHA1签名
     *
     * @param paramsMap 参数map
     * @return 参数签名
     */
    public static String getAppSignature(Map<String, String> paramsMap) {
        if (paramsMap == null || paramsMap.isEmpty()) {
            return "";
        }
        //获取排好序的请求参数字符串, 值用URLEncoder编码后, 再以HmacSha1签名
        String paramsStr = getOrderedString(paramsMap);
        // A failure inside getSignature also gives an empty string, so callers cannot tell an
        // empty map apart from a MAC failure.
        return getSignature(paramsStr, getHMacKey());
    }


    /**
     * Renders each byte as two lowercase hex digits and pads one-digit values with a leading zero:
     * byte 0x0A becomes "0a" and byte -1 becomes "ff". A 20-byte HmacSHA1 result gives 40
     * characters.
     */
    private static String byte2hex(byte[] b) {
        String hex = "";
        String byteHex = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF maps negative bytes into 0..255, so toHexString gives at most two
            // digits instead of a sign-extended "ffffffxx".
            byteHex = (Integer.toHexString(b[n] & 0xFF));
            if (byteHex.length() == 1) {
                hex = hex + "0" + byteHex;
            } else {
                hex = hex + byteHex;
            }
        }
        return hex;
    }


    /**
     * Copying into a TreeMap orders entries by the natural String order of the keys, which is
     * case-sensitive with uppercase first, so the same parameters always give the same string
     * whatever the caller's map order. For example {b="x y", a="1"} gives "a=1&b=x+y".
     */
    private static String getOrderedString(Map<String, String> params) {
        String res = "";
        if (null == params || params.isEmpty()) {
            return res;
        }

        // Any exception, such as a null key rejected by the TreeMap or a null value passed to
        // URLEncoder, turns the whole result into an empty string.
        try {
            Map<String, String> treeMap = new TreeMap<>(params);
            StringBuilder sb = new StringBuilder();
            Set<Map.Entry<String, String>> set = treeMap.entrySet();
            Iterator<Map.Entry<String, String>> iterator = set.iterator();

            String value = "";
            while (iterator.hasNext()) {
                Map.Entry<String, String> item = iterator.next();
                // Keys are appended as they are; only values are URL-encoded as UTF-8, where a
                // space becomes '+'.
                value = URLEncoder.encode(item.getValue(), "utf-8");
                // Only the last entry omits the trailing '&'.
                if (iterator.hasNext()) {
                    sb.append(item.getKey()).append("=").append(value).append("&");
                } else {
                    sb.append(item.getKey()).append("=").append(value);
                }
            }
            res = sb.toString();
        } catch (Exception e) {
            res = "";
        }
        return res;
    }

    /**
     * key.getBytes() and data.getBytes() use the platform default charset, which is UTF-8 on
     * Android. Any exception from key setup or from the Mac returns an empty string.
     */
    private static String getSignature(String data, String key) {
        String encodeStr = "";
        try {
            byte[] keyBytes = key.getBytes();
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, HMAC_SHA1);
            Mac mac = Mac.getInstance(HMAC_SHA1);
            mac.init(signingKey);
            encodeStr = byte2hex(mac.doFinal(data.getBytes()));
        } catch (Exception e) {
            encodeStr = "";
        }
        return encodeStr;
    }


    private static String getAESKey() {
        return AES_KEY_RELEASE;
    }

    private static String getHMacKey() {
        return HMAC_KEY_RELEASE;
    }
}
