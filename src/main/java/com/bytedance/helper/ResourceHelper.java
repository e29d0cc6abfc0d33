package com.bytedance.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * 字节特效素材的位置。素材由UnzipTask从assets/resource复制到应用目录下
 */
public class ResourceHelper {

    private static final String RESOURCE = "resource";
    private static final String PREF_NAME = "byte_dance_resource";
    private static final String KEY_RESOURCE_READY = "resource_ready";
    private static final String KEY_RESOURCE_VERSION = "resource_version";

    private static final String MODEL_DIR = "ModelResource.bundle";
    private static final String LICENSE_DIR = "LicenseBag.bundle";
    private static final String LICENSE_NAME = "effect.licbag";
    private static final String COMPOSE_DIR = "ComposeMakeup.bundle/ComposeMakeup/";
    private static final String STICKER_DIR = "StickerResource.bundle/stickers/";
    private static final String FILTER_DIR = "FilterResource.bundle/Filter/";

    /**
     * 素材复制到的目录
     */
    public static File getResourceParent(Context context) {
        File dir = context.getExternalFilesDir("assets");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "assets");
        }
        return dir;
    }

    private static String getResourcePath(Context context) {
        return new File(getResourceParent(context), RESOURCE).getAbsolutePath() + File.separator;
    }

    public static String getModelDir(Context context) {
        return getResourcePath(context) + MODEL_DIR;
    }

    public static String getLicensePath(Context context) {
        return getResourcePath(context) + LICENSE_DIR + File.separator + LICENSE_NAME;
    }

    /**
     * 以"/"结尾，后面直接接素材包名
     */
    public static String getComposePath(Context context) {
        return getResourcePath(context) + COMPOSE_DIR;
    }

    public static String getStickerPath(Context context, String name) {
        return getResourcePath(context) + STICKER_DIR + name;
    }

    /**
     * 滤镜素材目录，每个子目录是一个滤镜
     */
    public static String getFilterResourcePath(Context context) {
        return getResourcePath(context) + FILTER_DIR;
    }

    /**
     * 该版本的素材是否已经复制好
     */
    public static boolean isResourceReady(Context context, int version) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_RESOURCE_READY, false) && sp.getInt(KEY_RESOURCE_VERSION, 0) == version;
    }

    public static void setResourceReady(Context context, boolean isReady, int version) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_RESOURCE_READY, isReady)
                .putInt(KEY_RESOURCE_VERSION, version)
                .apply();
    }
}
