package com.valvivio.video.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ccvideo.R;

/**
 * 手机号、密码的校验
 */
public class ValidateParam {

    public static final int PASSWORD_OK = 0;
    public static final int PASSWORD_HAS_SPACE = 1;
    public static final int PASSWORD_HAS_CHINESE = 2;
    public static final int PASSWORD_HAS_ASTERISK = 3;

    private static final int PASSWORD_MIN_LENGTH = 6;

    /**
     * 手机号：非空且全部是数字
     */
    public static boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        for (int i = 0; i < phone.length(); i++) {
            if (!Character.isDigit(phone.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 密码中的非法字符
     *
     * @return PASSWORD_OK，或含空格 1、含中文 2、含 * 3
     */
    public static int validateUserPasswords(String password) {
        if (TextUtils.isEmpty(password)) {
            return PASSWORD_OK;
        }
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (Character.isWhitespace(c)) {
                return PASSWORD_HAS_SPACE;
            }
        }
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c >= '\u4e00' && c <= '\u9fa5') {
                return PASSWORD_HAS_CHINESE;
            }
        }
        if (password.indexOf('*') >= 0) {
            return PASSWORD_HAS_ASTERISK;
        }
        return PASSWORD_OK;
    }

    public static boolean isValidatePassword(Context context, String password) {
        return isValidatePassword(context, password, R.string.msg_password_empty);
    }

    /**
     * 校验密码，不合法时提示原因
     *
     * @param emptyMsgRes 密码为空时的提示
     */
    public static boolean isValidatePassword(Context context, String password, int emptyMsgRes) {
        if (TextUtils.isEmpty(password)) {
            SingleToast.show(context, emptyMsgRes);
            return false;
        }
        switch (validateUserPasswords(password)) {
            case PASSWORD_HAS_SPACE:
                SingleToast.show(context, R.string.msg_password_space);
                return false;
            case PASSWORD_HAS_CHINESE:
                SingleToast.show(context, R.string.msg_password_chinese);
                return false;
            case PASSWORD_HAS_ASTERISK:
                SingleToast.show(context, R.string.msg_password_asterisk);
                return false;
            default:
                break;
        }
        if (password.length() < PASSWORD_MIN_LENGTH) {
            SingleToast.show(context, R.string.msg_password_length);
            return false;
        }
        return true;
    }
}
