package com.valvivio.video.utils.logcollector.capture;

import android.content.Context;

import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 日志文件（应用内部存储 files/log/app.log），LogCollector 上传后清空
 */
public class LogFileStorage {

    private static final String TAG = LogFileStorage.class.getSimpleName();
    private static final String LOG_DIR = "log";
    private static final String LOG_FILE_NAME = "app.log";

    private static LogFileStorage mInstance;
    private final Context mContext;

    private LogFileStorage(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized LogFileStorage getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LogFileStorage(context);
        }
        return mInstance;
    }

    public File getLogFile() {
        File dir = new File(mContext.getFilesDir(), LOG_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, LOG_FILE_NAME);
    }

    /**
     * 追加写入日志文件
     */
    public synchronized boolean saveLogFile2Internal(String content) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(getLogFile(), true);
            fos.write(content.getBytes("UTF-8"));
            fos.flush();
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "save log failed", e);
            return false;
        } finally {
            FileUtil.tryClose(fos);
        }
    }

    /**
     * 读取日志文件全部内容
     */
    public synchronized String readLogFile() {
        File file = getLogFile();
        if (!file.exists()) {
            return "";
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toString("UTF-8");
        } catch (IOException e) {
            Logger.e(TAG, "read log failed", e);
            return "";
        } finally {
            FileUtil.tryClose(fis);
        }
    }

    public synchronized boolean deleteLogFile() {
        File file = getLogFile();
        return !file.exists() || file.delete();
    }
}
