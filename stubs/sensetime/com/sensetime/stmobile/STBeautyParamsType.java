/*
 * A plain stand-in for the SenseTime SDK's STBeautyParamsType, written for this app in the form
 * the app reads it: mBeautifyParams holds the default strength (0..1) of each beauty parameter,
 * in the order the app pairs them with parameter types 1, 3, 4, 5, 6, 7, 8, 9, 10, 11 and 20-26
 * (redden, smooth, whiten, enlarge eye, shrink face, shrink jaw, contrast, saturation,
 * dehighlight, narrow face, then the seven reshape values). Data only.
 */
package com.sensetime.stmobile;

public class STBeautyParamsType {

    public static float[] mBeautifyParams = {
            0.36f, 0.74f, 0.02f, 0.13f, 0.11f, 0.10f, 0f, 0f, 0f, 0f,
            0f, 0f, 0f, 0f, 0f, 0f, 0f
    };
}
