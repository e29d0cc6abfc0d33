package com.bytedance.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.valvivio.video.app.YZBApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * 把图片以jpg保存到缓存目录，失败返回null
     */
    public static File saveToLocal(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Context context = YZBApplication.getApp();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
