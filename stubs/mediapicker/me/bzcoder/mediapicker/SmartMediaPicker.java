/*
 * Stand-in for SmartMediaPicker (me.bzcoder.mediapicker), written for this app from its callers;
 * only the members the app calls.
 */
package me.bzcoder.mediapicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.bzcoder.mediapicker.config.MediaPickerEnum;

/**
 * Picks images or videos with the system's own gallery or camera: show() starts the system
 * activity for a result, and getResultData (called from the activity's onActivityResult) turns
 * the result into local file paths, keeping at most the allowed counts and dropping files over
 * the size limits.
 */
public class SmartMediaPicker {

    private static final int REQUEST_CODE = 0x5350;

    /** The request last shown, read back by getResultData. */
    private static SmartMediaPicker sPending;
    /** Where the camera writes its picture or video. */
    private static Uri sCaptureUri;

    private final Builder mConfig;

    private SmartMediaPicker(Builder builder) {
        mConfig = builder;
    }

    public static Builder builder(FragmentActivity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final FragmentActivity mActivity;
        private int mMaxImageSelectable = 9;
        private int mMaxVideoSelectable = 1;
        private boolean mCountable = true;
        private int mMaxVideoLength = 15000;
        private int mMaxVideoSize = 100;
        private int mMaxHeight;
        private int mMaxWidth;
        private int mMaxImageSize = 10;
        private Object mImageEngine;
        private boolean mIsMirror;
        private MediaPickerEnum mMediaPickerType = MediaPickerEnum.PHOTO_PICKER;

        Builder(FragmentActivity activity) {
            mActivity = activity;
        }

        /** How many images may be picked; 0 allows no images. */
        public Builder withMaxImageSelectable(int count) {
            mMaxImageSelectable = count;
            return this;
        }

        /** How many videos may be picked; 0 allows no videos. */
        public Builder withMaxVideoSelectable(int count) {
            mMaxVideoSelectable = count;
            return this;
        }

        /** Numbers instead of ticks on picked items (the system gallery draws its own marks). */
        public Builder withCountable(boolean countable) {
            mCountable = countable;
            return this;
        }

        /** Longest video the camera records, in ms. */
        public Builder withMaxVideoLength(int lengthMs) {
            mMaxVideoLength = lengthMs;
            return this;
        }

        /** Largest video kept, in MB. */
        public Builder withMaxVideoSize(int sizeMb) {
            mMaxVideoSize = sizeMb;
            return this;
        }

        /** Largest video height kept, in pixels; 0 for any. */
        public Builder withMaxHeight(int height) {
            mMaxHeight = height;
            return this;
        }

        /** Largest video width kept, in pixels; 0 for any. */
        public Builder withMaxWidth(int width) {
            mMaxWidth = width;
            return this;
        }

        /** Largest image kept, in MB. */
        public Builder withMaxImageSize(int sizeMb) {
            mMaxImageSize = sizeMb;
            return this;
        }

        /** Image loader of the picker's own gallery screen; the system gallery loads its own. */
        public Builder withImageEngine(Object imageEngine) {
            mImageEngine = imageEngine;
            return this;
        }

        /** Mirrored front-camera preview; the system camera decides this itself. */
        public Builder withIsMirror(boolean isMirror) {
            mIsMirror = isMirror;
            return this;
        }

        public Builder withMediaPickerType(MediaPickerEnum type) {
            mMediaPickerType = type;
            return this;
        }

        public SmartMediaPicker build() {
            return new SmartMediaPicker(this);
        }
    }

    /** Opens the system gallery or camera for a result to the activity given to builder. */
    public void show() {
        if (mConfig.mActivity == null) {
            return;
        }
        Intent intent;
        if (mConfig.mMediaPickerType == MediaPickerEnum.CAMERA) {
            boolean video = mConfig.mMaxImageSelectable <= 0 && mConfig.mMaxVideoSelectable > 0;
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, (video ? "VID_" : "IMG_") + System.currentTimeMillis());
            values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
            sCaptureUri = mConfig.mActivity.getContentResolver().insert(video
                    ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            if (sCaptureUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, sCaptureUri);
            }
            if (video) {
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, mConfig.mMaxVideoLength / 1000);
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, mConfig.mMaxVideoSize * 1024L * 1024L);
            }
        } else {
            sCaptureUri = null;
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            List<String> types = new ArrayList<>();
            if (mConfig.mMaxImageSelectable > 0) types.add("image/*");
            if (mConfig.mMaxVideoSelectable > 0) types.add("video/*");
            if (types.size() == 1) {
                intent.setType(types.get(0));
            } else {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mConfig.mMaxImageSelectable + mConfig.mMaxVideoSelectable > 1);
        }
        sPending = this;
        mConfig.mActivity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The local file paths of what was picked, or an empty list when this result is not the
     * picker's or was cancelled.
     */
    public static List<String> getResultData(Context context, int requestCode, int resultCode, Intent data) {
        List<String> paths = new ArrayList<>();
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK) {
            return paths;
        }
        List<Uri> uris = new ArrayList<>();
        if (sCaptureUri != null) {
            uris.add(sCaptureUri);
            sCaptureUri = null;
        } else if (data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        SmartMediaPicker request = sPending;
        sPending = null;
        int images = 0;
        int videos = 0;
        for (Uri uri : uris) {
            String path = toLocalPath(context, uri);
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            String type = getFileType(path);
            long size = new File(path).length();
            if (type != null && type.startsWith("video")) {
                if (request != null && (videos >= request.mConfig.mMaxVideoSelectable
                        || size > request.mConfig.mMaxVideoSize * 1024L * 1024L || !fitsVideoSize(request, path))) {
                    continue;
                }
                videos++;
            } else {
                if (request != null && (images >= request.mConfig.mMaxImageSelectable
                        || size > request.mConfig.mMaxImageSize * 1024L * 1024L)) {
                    continue;
                }
                images++;
            }
            paths.add(path);
        }
        return paths;
    }

    private static boolean fitsVideoSize(SmartMediaPicker request, String path) {
        if (request.mConfig.mMaxWidth <= 0 && request.mConfig.mMaxHeight <= 0) {
            return true;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            return (request.mConfig.mMaxWidth <= 0 || width <= request.mConfig.mMaxWidth)
                    && (request.mConfig.mMaxHeight <= 0 || height <= request.mConfig.mMaxHeight);
        } catch (RuntimeException e) {
            return true;
        } finally {
            release(retriever);
        }
    }

    /** The file behind a content or file Uri; content without a file is copied to the cache. */
    private static String toLocalPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException ignored) {
            // no DATA column: copied below
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File target = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis()
                + (extension != null ? "." + extension : ""));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /** MIME type from the file name's extension (such as "image/jpeg"), or null when unknown. */
    public static String getFileType(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String name = path;
        int cut = name.indexOf('?');
        if (cut >= 0) name = name.substring(0, cut);
        cut = name.indexOf('#');
        if (cut >= 0) name = name.substring(0, cut);
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) {
            type = URLConnection.guessContentTypeFromName("file." + extension);
        }
        return type;
    }

    /** Length of the video in ms, 0 when it cannot be read. */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Long.parseLong(duration) : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    /** The first frame of the video, or null when it cannot be read. */
    public static Bitmap getVideoPhoto(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    private static int parseInt(String value) {
        try {
            return value != null ? Integer.parseInt(value) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
            // already released
        }
    }
}
