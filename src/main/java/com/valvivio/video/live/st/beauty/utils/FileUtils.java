package com.valvivio.video.live.st.beauty.utils;

/**
 * 商汤模型文件
 */
public class FileUtils {

    /**
     * assets中人脸检测模型的文件名
     */
    private static final String MODEL_NAME_ACTION = "M_SenseME_Face_Video_5.3.3.model";

    public static String getActionModelName() {
        return MODEL_NAME_ACTION;
    }
}
