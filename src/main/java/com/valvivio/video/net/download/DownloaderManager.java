/*
 * Fetches model files for a list of filter entries into a fixed folder on external storage, naming
 * each file by its md5 with a ".model" suffix. downloadStFilter saves the full list as JSON in
 * preferences, keeps only the entries whose model file is absent, and hands them to
 * downloadFilter, which queues one sequential download per entry. When each task completes, its
 * listener maps the task tag back to its entry, confirms the target stays inside the model folder,
 * then copies the downloaded file there and deletes the download.
 */
package com.valvivio.video.net.download;

import android.content.Context;
import android.os.Environment;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.valvivio.video.bean.serverparam.STFilterEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.utils.GsonUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DownloaderManager {

    public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "valvivio";
    public static final String CACHE_ST = CACHE_DIR + File.separator + "st";
    public static final String CACHE_ST_FILTER_MODEL = CACHE_ST + File.separator + "model";

    /**
     * Builds the same path that downloadStFilter and the completion listener build inline, so all
     * three must stay in step.
     */
    public static String getModelPath(final String fileMd5) {
        return CACHE_ST_FILTER_MODEL + File.separator + fileMd5 + ".model";
    }

    /**
     * Both paths are canonicalized, so ".." segments and links resolve before the prefix test. The
     * trailing separator stops a sibling folder such as "model2" from passing. Any IOException
     * counts as outside.
     */
    private static boolean isInsideModelDir(final String path) {
        try {
            String base = new File(CACHE_ST_FILTER_MODEL).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies in 1 KB chunks and deletes the source only after both streams close without error. On
     * failure the partial target is removed, and the finally block closes whatever is still open.
     */
    private static void copyFile(final String srcPath, final String targetPath) {
        File srcFile = new File(srcPath);
        if (!srcFile.exists()) return;
        File targetFile = new File(targetPath);
        // An existing target that cannot be deleted is left as it is, and the copy is skipped.
        if (targetFile.exists() && !targetFile.delete()) {
            return;
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            byte[] b = new byte[1024];
            out = new FileOutputStream(targetFile);
            int len;
            while ((len = in.read(b)) != -1) {
                out.write(b, 0, len);
            }
            in.close();
            out.close();
            srcFile.delete();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            closeQuietly(out);
            targetFile.delete();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(final Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    private static void downloadFilter(final List<STFilterEntity> stList) {
        if (stList == null || stList.size() == 0) return;
        File stDir = new File(CACHE_ST_FILTER_MODEL);
        if (!stDir.exists()) {
            // If the folder cannot be created, nothing is queued.
            if (!stDir.mkdirs())
                return;
        }
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(new FileDownloadSampleListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                // Tags start at 1, so tag 3 maps back to index 2 of stList.
                int position = (Integer) task.getTag() - 1;
                String sourcePath = task.getPath();
                String targetPath = CACHE_ST_FILTER_MODEL + File.separator + stList.get(position).md5 + ".model";
                if (!isInsideModelDir(targetPath)) {
                    return;
                }
                copyFile(sourcePath, targetPath);
            }
        });
        List<BaseDownloadTask> taskList = new ArrayList<>();
        for (int i = 0; i < stList.size(); ++i) {
            taskList.add(FileDownloader.getImpl().create(stList.get(i).resourceUrl).setTag(i + 1));

        }
        // Progress callbacks are off, each task gets one automatic retry, and the tasks run one
        // after another only once start is called.
        queueSet.disableCallbackProgressTimes();
        queueSet.setAutoRetryTimes(1);
        queueSet.downloadSequentially(taskList);
        queueSet.start();
    }

    /**
     * 下载滤镜效果
     */
    public static void downloadStFilter(Context context, final List<STFilterEntity> stList) {
        Preferences sp = Preferences.getInstance(context);
        if (stList == null || stList.size() <= 0) {
            return;
        }
        List<STFilterEntity> filterList = new ArrayList<>();
        // The whole list is saved before any download starts, including entries already on disk.
        sp.putString("key_param_st_filter_list_json", GsonUtil.toJson(stList));
        for (STFilterEntity entity : stList) {
            String filePath = CACHE_ST_FILTER_MODEL + File.separator + entity.md5 + ".model";
            File file = new File(filePath);
            // Presence is the only check, so a file already under that name is never fetched
            // again, whatever its content.
            if (!file.exists()) {
                filterList.add(entity);
            }
        }
        if (filterList.size() > 0) {
            downloadFilter(filterList);
        }


    }
}
