package com.bytedance.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.bytedance.helper.ResourceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * 把assets中的特效素材目录复制到应用目录
 */
public class UnzipTask extends AsyncTask<String, Void, Boolean> {

    public interface IUnzipViewCallback {
        Context getContext();

        void onStartTask();

        void onEndTask(boolean isSuccess);
    }

    private final WeakReference<IUnzipViewCallback> mCallback;

    public UnzipTask(IUnzipViewCallback callback) {
        mCallback = new WeakReference<>(callback);
    }

    @Override
    protected void onPreExecute() {
        IUnzipViewCallback callback = mCallback.get();
        if (callback != null) {
            callback.onStartTask();
        }
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        IUnzipViewCallback callback = mCallback.get();
        if (callback == null || strings == null || strings.length == 0) {
            return false;
        }
        Context context = callback.getContext();
        String path = strings[0];
        File dst = new File(ResourceHelper.getResourceParent(context), path);
        try {
            return copyAsset(context.getAssets(), path, dst);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        IUnzipViewCallback callback = mCallback.get();
        if (callback != null) {
            callback.onEndTask(result != null && result);
        }
    }

    /**
     * 目录递归复制，返回是否复制到了内容
     */
    private static boolean copyAsset(AssetManager assets, String path, File dst) throws IOException {
        String[] children = assets.list(path);
        if (children != null && children.length > 0) {
            if (!dst.exists() && !dst.mkdirs()) {
                return false;
            }
            boolean copied = false;
            for (String child : children) {
                copied |= copyAsset(assets, path + "/" + child, new File(dst, child));
            }
            return copied;
        }
        InputStream in;
        try {
            in = assets.open(path);
        } catch (IOException e) {
            // 既不是目录也不是文件
            return false;
        }
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream is = in; OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return true;
    }
}
