/*
 * Stateless helpers for checking user input (phone numbers, passwords, captchas and JSON text),
 * reading a stream into a string, hashing with MD5 and parsing numbers with fallbacks. No method
 * shares state with another. Failures are absorbed: validators return false, parsers return the
 * supplied default, and md5 returns its input.
 */
package com.brivatix.common.util

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.security.MessageDigest
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONObject

object StringUtils {
    /**
     * 密码正则
     */
    private const val REGEX_PASSWORD = "[a-zA-Z\\d]{6,20}"

    /**
     * 检查手机号有效性
     *
     * @param countryCode 区号
     * @param phoneNumber 手机号
     * @return 有效返回true，无效返回false
     */
    @JvmStatic
    fun checkPhoneNumber(countryCode: String?, phoneNumber: String?): Boolean {
        if (countryCode.isNullOrEmpty() || phoneNumber.isNullOrEmpty()) {
            return false
        }
        // Only code 86 checks length, requiring exactly 11 characters with no digit check; any
        // other code accepts any non-empty number.
        return if ("86" == countryCode) { // 中文
            phoneNumber != null && 11 == phoneNumber.length
        } else {
            !phoneNumber.isNullOrEmpty()
        }
    }

    /**
     * 检查密码是否在6-20之间由字母和数字组成
     *
     * @param password 密码
     * @return 有效返回true，无效返回false
     */
    @JvmStatic
    fun checkPassword(password: String?): Boolean {
        return try {
            if (password.isNullOrEmpty()) {
                return false
            }
            // Pattern.matches needs the whole string to match, so "abc123" passes, while "abc12"
            // (five characters) and "abc_123" fail.
            Pattern.matches(REGEX_PASSWORD, password)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 检查验证码有效性
     *
     * @param captcha 验证码
     * @return 有效返回true，无效返回false
     */
    @JvmStatic
    fun checkCaptcha(captcha: String?): Boolean {
        if (captcha.isNullOrEmpty()) {
            return false
        }
        // Length alone decides, so any four characters pass, letters included.
        return 4 == captcha.length
    }

    /**
     * 把流转换成字符串
     */
    @JvmStatic
    fun convertStreamToString(inputStream: InputStream): String {
        // InputStreamReader without a charset decodes with the platform default.
        val reader = BufferedReader(InputStreamReader(inputStream))
        val builder = StringBuilder()
        try {
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                // readLine strips line terminators and none are added back, so "a\nb" becomes
                // "ab".
                builder.append(line)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                // The stream is closed even after a read error, and whatever was read before the
                // error is still returned.
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return builder.toString()
    }

    /**
     * 检查json格式字符串
     */
    @JvmStatic
    fun checkJson(json: String?): Boolean {
        if (json.isNullOrEmpty()) {
            return false
        }

        // Text must start and end with a matching bracket pair, so leading whitespace fails; for
        // example, " {}" returns false.
        if (!((json.startsWith("{") && json.endsWith("}"))
                || (json.startsWith("[") && json.endsWith("]")))) {
            return false
        }

        try {
            // The parsed value is discarded; only whether the constructor throws matters.
            if (json.startsWith("[")) JSONArray(json) else JSONObject(json)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    @JvmStatic
    fun md5(text: String): String {
        return try {
            val md5 = MessageDigest.getInstance("md5")
            val buffer = StringBuffer()
            // Kotlin's toByteArray encodes as UTF-8 by default.
            val digest = md5.digest(text.toByteArray())
            digest.forEach {
                // 0xff 解决负数产生的字符串
                val value = Integer.toHexString(it.toInt().and(0xff))
                // Pads single hex digits, so byte 0x0A gives "a" and then "0a", and the result is
                // always 32 lowercase hex characters.
                if (value.length < 2) buffer.append(0)
                buffer.append(value)
            }
            buffer.toString()
        } catch (e: Exception) {
            // If the MD5 algorithm is unavailable, the unhashed text is returned.
            text
        }
    }

    @JvmStatic
    fun formatToInt(string: String?, default: Int = 0): Int {
        // The value starts from the default, so a null or unparsable string such as "12a" or "3.5"
        // returns the default; the next three methods follow the same pattern.
        var value = default
        try {
            if (string != null) {
                // Values outside Int range, such as "3000000000", also fall back to the default.
                value = string.toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

    @JvmStatic
    fun formatToLong(string: String?, default: Long = 0L): Long {
        var value = default
        try {
            if (string != null) {
                value = string.toLong()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

    @JvmStatic
    fun formatToFloat(string: String?, default: Float = 0f): Float {
        var value = default
        try {
            if (string != null) {
                // Unlike formatToInt, decimals and exponents such as "3.5" or "1e3" parse here.
                value = string.toFloat()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

    @JvmStatic
    fun formatToDouble(string: String?, default: Double = 0.0): Double {
        var value = default
        try {
            if (string != null) {
                value = string.toDouble()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

}
