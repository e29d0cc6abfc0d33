package com.valvivio.video.live.st.beauty.utils;

import android.content.Context;

/**
 * 商汤SDK授权检查
 */
public class STLicenseUtils {

    /**
     * 授权须由商汤SDK用授权文件生成并校验激活码；本应用没有商汤授权，始终不可用
     */
    public static boolean checkLicense(Context context) {
        return false;
    }
}
