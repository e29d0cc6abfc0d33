/*
 * Reads and seeds stored beauty-filter settings. getKsyBeautyParams returns three ints from
 * Preferences and falls back to the class defaults, and initBeautyParams writes a default
 * parameter map once when none is stored.
 */
package com.valvivio.video.live.st.beauty;

import com.sensetime.stmobile.STBeautyParamsType;
import com.valvivio.video.db.Preferences;

import java.util.HashMap;

public class BeautyUtils {

    public static final int BEAUTY_TYPE_KSY = 1;
    public static final int BEAUTY_TYPE_ST = 2;

    public static final int KSY_BEAUTY_SKIN_ID = 1;
    public static final int KSY_BEAUTY_WHITE_ID = 2;
    public static final int KSY_BEAUTY_RED_ID = 3;

    public static final int KSY_BEAUTY_SKIN_DATA = 80;
    public static final int KSY_BEAUTY_WHITE_DATA = 40;
    public static final int KSY_BEAUTY_RED_DATA = 30;

    /**
     * Array order is skin, white, red; with nothing stored the result is [80, 40, 30].
     */
    public static int[] getKsyBeautyParams(Preferences preferences) {
        int[] params = new int[3];
        params[0] = preferences.getInt("key_beauty_simple_skin", KSY_BEAUTY_SKIN_DATA);
        params[1] = preferences.getInt("key_beauty_simple_white", KSY_BEAUTY_WHITE_DATA);
        params[2] = preferences.getInt("key_beauty_simple_red", KSY_BEAUTY_RED_DATA);
        return params;
    }

    public static void initBeautyParams(Preferences preferences) {
        // Seeding happens only when no map is stored, so later changes to the library defaults do
        // not replace saved values.
        if (preferences.getBeautyParams() == null) {
            // Keys 1, 3 to 11 and 20 to 26 take the first seventeen entries of mBeautifyParams in
            // order, so key 2 and keys 12 to 19 are absent; the array must hold at least seventeen
            // values or an ArrayIndexOutOfBoundsException follows.
            HashMap<Integer, Float> beautyParams = new HashMap<>();
            beautyParams.put(1, STBeautyParamsType.mBeautifyParams[0]);
            beautyParams.put(3, STBeautyParamsType.mBeautifyParams[1]);
            beautyParams.put(4, STBeautyParamsType.mBeautifyParams[2]);
            beautyParams.put(5, STBeautyParamsType.mBeautifyParams[3]);
            beautyParams.put(6, STBeautyParamsType.mBeautifyParams[4]);
            beautyParams.put(7, STBeautyParamsType.mBeautifyParams[5]);
            beautyParams.put(8, STBeautyParamsType.mBeautifyParams[6]);
            beautyParams.put(9, STBeautyParamsType.mBeautifyParams[7]);
            beautyParams.put(10, STBeautyParamsType.mBeautifyParams[8]);
            beautyParams.put(11, STBeautyParamsType.mBeautifyParams[9]);
            beautyParams.put(20, STBeautyParamsType.mBeautifyParams[10]);
            beautyParams.put(21, STBeautyParamsType.mBeautifyParams[11]);
            beautyParams.put(22, STBeautyParamsType.mBeautifyParams[12]);
            beautyParams.put(23, STBeautyParamsType.mBeautifyParams[13]);
            beautyParams.put(24, STBeautyParamsType.mBeautifyParams[14]);
            beautyParams.put(25, STBeautyParamsType.mBeautifyParams[15]);
            beautyParams.put(26, STBeautyParamsType.mBeautifyParams[16]);
            preferences.putBeautyParams(beautyParams);
        }
    }
}
