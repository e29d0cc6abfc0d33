/*
 * Reads video metadata and frames through Android's MediaMetadataRetriever: width and height, and
 * a first key-frame thumbnail scaled to MINI or MICRO size. Each method makes its own retriever
 * and releases it in a finally block, ignoring release errors, so calls share no state.
 */
package com.valvivio.video.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;

import java.io.IOException;
import java.util.HashMap;

public class VideoUtils {


    public static int getVideoHeight(String path) {
        return readVideoSize(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    public static int getVideoWidth(String path) {
        return readVideoSize(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    /**
     * Parses the value as a float and truncates it, so "1080" gives 1080, and a null or
     * non-numeric value gives 0 through the catch. A failure in setDataSource is not caught and
     * reaches the caller.
     */
    private static int readVideoSize(String path, int key) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(path, new HashMap<String, String>());
            String size = mediaMetadataRetriever.extractMetadata(key);
            int parsedSize;
            try {
                parsedSize = (int) Float.parseFloat(size);
            } catch (Exception e) {
                parsedSize = 0;
            }
            return parsedSize;
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (RuntimeException | IOException ex) {
                // Ignore failures while cleaning up.
            }
        }
    }

    /**
     * Returns whatever frame getFrameAtTime() picks by default, or null when the retriever throws
     * a RuntimeException.
     */
    private Bitmap createVideoThumbnail(String videoPath, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                retriever.setDataSource(videoPath, new HashMap<String, String>());
            } else {
                retriever.setDataSource(videoPath);
            }
            return retriever.getFrameAtTime();
        } catch (RuntimeException ex) {
            // falls through and returns null
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                // Ignore failures while cleaning up.
            }
        }
        return null;
    }

    /**
     * 获取视频的缩略图
     *
     * @param videoPath 视频的路径
     * @param kind      缩略图的尺寸  参考MICRO_KIND,MINI_KIND
     * @return 缩略图，失败时返回 null
     */
    public static Bitmap createVideoThumbnail(String videoPath, int kind) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Network schemes use the overload that takes a header map; local paths use the plain
            // path overload.
            if (videoPath.startsWith("http://") || videoPath.startsWith("https://") || videoPath.startsWith("widevine://")) {
                retriever.setDataSource(videoPath, new HashMap<String, String>());
            } else {
                retriever.setDataSource(videoPath);
            }
            // Takes the sync frame nearest time 0, which is the first key frame.
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                ex.printStackTrace();
            }
        }

        if (bitmap == null)
            return null;

        // MINI scales the longer side down to 512 and keeps the aspect ratio. For example,
        // 1920x1080 gives a scale of 512/1920 ≈ 0.267, so 512x288. Frames already at 512 or
        // smaller are left unchanged.
        if (kind == MediaStore.Images.Thumbnails.MINI_KIND) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = Math.max(width, height);
            if (max > 512) {
                float scale = 512f / max;
                int w = Math.round(scale * width);
                int h = Math.round(scale * height);
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        } else if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
            // MICRO center-crops to 96x96 and recycles the full frame. Any other kind returns the
            // frame unscaled.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }
}
