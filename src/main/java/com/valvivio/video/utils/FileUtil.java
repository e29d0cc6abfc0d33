package com.valvivio.video.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.UUID;

public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * assets 中的图标、水印文件名，启动时复制到 files 目录
     */
    public static final String LOGO_FILE_NAME = "logo.png";
    public static final String WATERMARK_FILE_NAME = "watermark.png";

    /**
     * 缓存根目录（外部存储）
     */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "valvivio";
    public static final String CACHE_DOWNLOAD_DIR = CACHE_DIR + File.separator + "download";
    public static final String CACHE_MUSIC_DOWNLOAD = CACHE_DIR + File.separator + "music";
    public static final String CACHE_IMAGE_DIR = CACHE_DIR + File.separator + "image";
    public static final String CACHE_SHARE_DIR = CACHE_DIR + File.separator + "share";
    public static final String CACHE_WEBVIEW = CACHE_DIR + File.separator + "webview";
    public static final String CACHE_ANIM_DIR_CAR = CACHE_DIR + File.separator + "anim_car";
    public static final String CACHE_ANIM_DIR_NEW = CACHE_DIR + File.separator + "anim_new";

    /**
     * 创建所有缓存目录
     */
    public static void checkCacheDir() {
        checkDirExist(CACHE_DIR);
        checkDirExist(CACHE_DOWNLOAD_DIR);
        checkDirExist(CACHE_MUSIC_DOWNLOAD);
        checkDirExist(CACHE_IMAGE_DIR);
        checkDirExist(CACHE_SHARE_DIR);
        checkDirExist(CACHE_WEBVIEW);
        checkDirExist(CACHE_ANIM_DIR_CAR);
        checkDirExist(CACHE_ANIM_DIR_NEW);
    }

    /**
     * 目录不存在时创建
     */
    public static boolean checkDirExist(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        File dir = new File(dirPath);
        if (dir.exists()) {
            return dir.isDirectory();
        }
        return dir.mkdirs();
    }

    /**
     * 把 assets 中的文件复制到 toPath
     */
    public static boolean copyAssetsFiles(Context context, String assetName, String toPath) {
        InputStream is = null;
        OutputStream os = null;
        try {
            File to = new File(toPath);
            File parent = to.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            is = context.getAssets().open(assetName);
            os = new FileOutputStream(to);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            os.flush();
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "copy assets file failed: " + assetName, e);
            return false;
        } finally {
            tryClose(is);
            tryClose(os);
        }
    }

    public static void tryClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * url 或路径中的文件名部分，例如 http://a/b/c.zip?x=1 -> c.zip
     */
    public static String getFileNameBody(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = path;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int index = name.lastIndexOf('/');
        if (index >= 0) {
            name = name.substring(index + 1);
        }
        return name;
    }

    /**
     * 随机图片文件名
     */
    public static String getRandomImageFileName() {
        return UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }

    /**
     * 删除目录及其中的所有文件
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        return dir.delete();
    }

    /**
     * 读取文本文件内容，失败时返回空字符串
     */
    public static String readFileToString(String path) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            char[] buffer = new char[4096];
            int len;
            while ((len = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, len);
            }
        } catch (IOException e) {
            Logger.e(TAG, "read file failed: " + path, e);
        } finally {
            tryClose(reader);
        }
        return sb.toString();
    }

    /**
     * 多个目录的总大小，格式化为 B/K/M/G
     */
    public static String getSimpleFolderSize(String... dirs) {
        long size = 0;
        if (dirs != null) {
            for (String dir : dirs) {
                if (!TextUtils.isEmpty(dir)) {
                    size += getFolderSize(new File(dir));
                }
            }
        }
        return formatFileSize(size);
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "K";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "M";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "G";
    }
}
