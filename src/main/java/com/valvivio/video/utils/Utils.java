/*
 * Gathers static helpers for a live-video app: hashing files and strings, downloading and
 * unzipping gift animation packs, routing share actions, picking, capturing and cropping photos,
 * resolving content Uris to file paths, blocking HTTP downloads into cache files, launching
 * PlayerActivity with extras, reading cached JSON lists from Preferences, and small view, span and
 * screen-metric utilities. Shared state lives in static fields: a manager list, a super-manager
 * list, an anchor list, a per-room mute map, and one location listener that getLocation registers
 * and removeLocationListener unregisters. The manager and super-manager lists load lazily from
 * Preferences JSON when they are empty, and the manager list is written back when it changes. The
 * gift animation loaders decide whether to download by comparing the URL stored under the unzip
 * directory path with the requested one, and they record the new URL only after unzipping.
 */
package com.valvivio.video.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.valvivio.share.IQQShare;
import com.valvivio.share.model.ShareContent;
import com.valvivio.share.model.ShareContentText;
import com.valvivio.share.qq.QQShareManager;
import com.valvivio.share.qq.QQZoneShareManager;
import com.valvivio.share.wechat.WechatShareManager;
import com.valvivio.share.weibo.WeiboShareManager;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.UserImageEntity;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.bean.serverparam.ShareEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.callback.OnEventListener;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.permission.RxPermissions;
import com.valvivio.video.utils.thread.ThreadPoolManager;

import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    /**
     * MIME wildcard shared by both gallery paths, the ACTION_PICK query on MediaStore images and
     * the ACTION_GET_CONTENT chooser, so either one offers every image type.
     */
    private static final String IMAGE_TYPE = "image/*";

    /**
     * Filled lazily from the "key_param_private_manager_list_json" preference by
     * checkIsLiveManager when empty, rebuilt by initLiveManagerCache, and kept in step with that
     * preference by addLiveManager and removeLiveManager; it is a plain ArrayList shared by every
     * caller.
     */
    public static ArrayList<String> mPrivateManagerList = new ArrayList<>();//私人房管理员列表
    /**
     * Held in memory only and never persisted; addAuthAuth skips empty numbers and numbers already
     * present, so each number appears at most once.
     */
    private static ArrayList<String> mAnchorList = new ArrayList<>();//当前已认证的主播列表

    /**
     * Maps a room id to the user numbers muted in that room; a room's list is created by its first
     * addLivingShutUp call, repeated adds of one number store it again, and removeLivingShutUp
     * drops one occurrence per call.
     */
    private static HashMap<String, ArrayList<String>> mShutUpMap = new HashMap<>();

    /**
     * 超级管理员名单
     */
    public static List<String> mSuperManagerList = new ArrayList<String>();


    /**
     * One shared instance, so removeLocationListener can unregister exactly the listener that
     * getLocation registered with both the network and GPS providers.
     */
    private static final LocationListener mLocationListener = new LocationListener() {

        // The status and provider callbacks have empty bodies; only onLocationChanged has an
        // effect.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            // Each new fix overwrites "cache_location" as latitude, comma, longitude; for example
            // latitude 31.2 and longitude 121.5 are stored as "31.2,121.5".
            Preferences.getInstance(YZBApplication.getApp()).putString("cache_location",
                    location.getLatitude() + "," + location.getLongitude());
        }
    };

    /**
     * 初始化app版本号
     *
     * @param context
     */
    public static String initAppVersion(Context context) {
        // Reads versionName from this package's own PackageInfo; if the package lookup throws
        // NameNotFoundException the method returns the empty string it started with instead of
        // null.
        String version = "";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getPhoneModel() {
        // Returns the device manufacturer string from Build.MANUFACTURER.
        return Build.MANUFACTURER;
    }

    /**
     * Streams the file through an MD5 digest in 8 KB chunks, so memory use does not grow with file
     * size, and returns the 16-byte digest as 32 lowercase hex characters; a missing algorithm,
     * missing file or read error yields null, and the stream is closed in every case.
     */
    public static String getMD5(File saveFile) {

        MessageDigest messageDigest = null;

        try {
            // If no MD5 provider exists the digest stays null and the check below returns null
            // before the file is opened.
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (messageDigest == null) {
            return null;
        }

        String strFileMD5 = null;
        FileInputStream inputStream = null;
        byte[] buffer = new byte[8192];
        int len;
        try {
            inputStream = new FileInputStream(saveFile);
            // Only the first len bytes of the buffer are fed to the digest, because the last read
            // usually fills the buffer only partly.
            while ((len = inputStream.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
            // digest() is called once after the whole file is read; calling it also resets the
            // MessageDigest.
            strFileMD5 = bytesToHexString(messageDigest.digest());

        } catch (FileNotFoundException e) {
            Logger.e(TAG, "getFileMD5.Exception : " + e.getMessage());
        } catch (IOException e) {
            Logger.e(TAG, "getFileMD5.Exception : " + e.getMessage());
        } catch (OutOfMemoryError e) {
            Logger.e(TAG, "getFileMD5.Exception : " + e.getMessage());
        } catch (Exception e) {
            Logger.e(TAG, "getFileMD5.Exception : " + e.getMessage());
        } finally {
            // Runs on success and on every caught failure, so the file handle is released even
            // when hashing stops part way.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Logger.e(TAG, "getFileMD5.Exception : " + e.getMessage());
            }
        }

        return strFileMD5;
    }

    /**
     * Hashes content.getBytes(), which uses the platform default charset (UTF-8 on Android), so
     * non-ASCII text gives a digest of its UTF-8 bytes; null or empty input returns the empty
     * string rather than a digest.
     */
    public static String getMD5(String content) {

        final char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        if(TextUtils.isEmpty(content)){
            return "";
        }

        try {
            byte[] btInput = content.getBytes();

            MessageDigest digest = MessageDigest.getInstance("MD5");

            digest.update(btInput);
            byte[] md = digest.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // The shift binds tighter than the mask, so the high nibble is taken after sign
                // extension and then masked back to 0..15; for byte 0xA7 (-89), -89 >> 4 is -6, -6
                // & 0xf is 10 giving 'a', and the low nibble 7 gives '7', so the pair is "a7".
                str[k++] = hexDigits[byte0 >> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
                // 移位 输出字符串
            }
            return String.valueOf(str);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String encryptMD5(String content) {
        return convertMD5(content);
    }

    /**
     * 字符串逐字符异或转换
     *
     * @param str
     * @return
     */
    public static String convertMD5(String str) {
        // XORs every character with 't'; since XOR is its own inverse, applying the method twice
        // returns the original text, for example 'a' (0x61) becomes 0x15 and 0x15 becomes 'a'
        // again; a null argument throws NullPointerException.
        char[] a = str.toCharArray();
        for (int i = 0; i < a.length; i++) {
            a[i] = (char) (a[i] ^ 't');
        }
        return new String(a);
    }

    /**
     * Returns false when the file is null or the expected digest is empty; otherwise it compares
     * case-sensitively against getMD5's lowercase hex, so an uppercase expected value never
     * matches, and a null digest from a failed read also gives false.
     */
    public static boolean checkMd5(File checkFile,String md5){

        boolean result = false;

        if(checkFile != null && !TextUtils.isEmpty(md5)){
            result =  md5.equals(getMD5(checkFile));
        }

        return result;
    }

    /**
     * Masks each byte with 0xFF to get 0..255 and pads one-digit values with a leading zero, so
     * byte 5 becomes "05" and byte -1 becomes "ff"; an empty array gives "" and null gives null.
     */
    public static String bytesToHexString(byte[] src) {
        if (src != null) {
            StringBuffer stringBuffer = new StringBuffer();

            for (int i = 0; i < src.length; i++) {
                String hex = Integer.toHexString(src[i] & 0xFF);
                if (hex.length() < 2) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(hex);
            }
            return stringBuffer.toString();
        }
        return null;

    }

    /**
     * 设置文字靠左显示的小图标
     *
     * @param context  上下文
     * @param textView 显示文字的页面
     * @param drawable 图标资源id
     */
    public static void setTextLeftDrawable(Context context, TextView textView, int drawable) {
        // Null context or view returns without change; an unknown resource id makes getDrawable
        // throw Resources.NotFoundException.
        if (context == null || textView == null) {
            return;
        }
        Drawable drawableLeft = context.getResources().getDrawable(drawable);
        if (drawableLeft != null) {
            // 这一步必须要做,否则不会显示.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
                    drawableLeft.getMinimumHeight());
        }
        // Passing null for the other three positions removes any drawable already set there, not
        // only the left one.
        textView.setCompoundDrawables(drawableLeft, null, null, null);
    }

    /**
     * A null or destroyed activity counts as not full screen; the check reads only the window's
     * FLAG_FULLSCREEN, not the system UI visibility bits that hideStatusBar sets.
     */
    public static boolean isFullScreen(Activity activity) {

        if (activity == null || activity.isDestroyed()) {
            return false;
        }

        //判断当前是全屏还是非全屏
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        int flags = params.flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * 加载商品页面中图片
     */
    public static void loadGoodsImage(final Context context, String imgUrl) {
        // Only non-destroyed Activity contexts start a load, because Glide rejects loads for a
        // destroyed activity; an application or service context makes this a no-op, and preload()
        // fills Glide's cache without any target view.
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            Glide.with(context).load(imgUrl).preload();
        }
    }



    /**
     * 设置文字靠上盖住的小图标
     *
     * @param context  上下文
     * @param textView 显示文字的页面
     * @param drawable 图标资源id
     */
    public static void setTextTopDrawable(Context context, TextView textView, int drawable) {
        // Same rules as setTextLeftDrawable, but the icon goes in the top slot and the left, right
        // and bottom slots are cleared.
        if (context == null || textView == null) {
            return;
        }
        Drawable drawableTop = context.getResources().getDrawable(drawable);
        if (drawableTop != null) {
            // 这一步必须要做,否则不会显示.
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(),
                    drawableTop.getMinimumHeight());
        }
        textView.setCompoundDrawables(null, drawableTop, null, null);
    }

    /**
     * 获取缓存的商品资源
     */
    public static void loadGoodsZip(final long giftId, final String imageAniUrl, final boolean isSuperCar) {

        // The pack is downloaded to the cache download directory, then unzipped into a per-gift
        // directory, and the zip is deleted; the URL is recorded under the directory path last, so
        // a failed unzip leaves the old record and a later call downloads again.
        final String downloadPath = FileUtil.CACHE_DOWNLOAD_DIR + File.separator + FileUtil.getFileNameBody(imageAniUrl);
        final String unzipDir;
        // Car packs and ordinary gift packs live under separate roots, each keyed by giftId, for
        // example giftId 12 unzips into CACHE_ANIM_DIR_NEW plus "/12".
        if (isSuperCar) {
            unzipDir = FileUtil.CACHE_ANIM_DIR_CAR + File.separator + giftId;
        } else {
            unzipDir = FileUtil.CACHE_ANIM_DIR_NEW + File.separator + giftId;
        }

        // Returns early only when the directory already holds files and the stored URL equals
        // imageAniUrl; any other state starts a download.
        if (!showUpdateGiftAnimRes(unzipDir, imageAniUrl)) {
            return;
        }


        // Only completed() is overridden; progress, error and pause callbacks keep the sample
        // listener's default handling, so a failed download does nothing here.
        FileDownloader.getImpl().create(imageAniUrl).setPath(downloadPath).setListener(new FileDownloadSampleListener() {

            @Override
            protected void completed(BaseDownloadTask task) {

                final String filePath = task.getPath();
                // Unzipping runs on the shared thread pool instead of the download callback's
                // thread, so large packs do not block that thread.
                ThreadPoolManager.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            File unzipFile = new File(unzipDir);

                            // Clearing happens before unzipping so files from an older pack do not
                            // mix with the new one; only top-level files are removed.
                            clearAnimResDirectory(unzipFile);

                            // mkdirs is needed on the first download for a gift, when the
                            // directory has never been created.
                            if (!unzipFile.exists()) {
                                unzipFile.mkdirs();
                            }
                            ZipUtil.UnZipFolder(filePath, unzipDir);

                            //解压成功后删除源文件
                            File pathFile = new File(downloadPath);
                            // The zip is deleted only after UnZipFolder returns; an exception
                            // there skips both this deletion and the URL record below.
                            if (pathFile.exists()) {
                                pathFile.delete();
                            }
                            // The unzip directory path itself is the preference key, so
                            // showUpdateGiftAnimRes can find the URL for that directory later.
                            YZBApplication.getSp().putString(unzipDir, imageAniUrl);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }).start();
    }

    /*
     * 加载商品图标
	 */
    public static void setGoodsCacheImage(Context context, String imageUrl, ImageView imageView) {
        // Delegates to UserUtil.loadUserPhoto; this method adds no caching of its own.
        UserUtil.loadUserPhoto(context, imageUrl, imageView);
    }

    /**
     * 清空目录
     *
     * @param file
     */
    private static void clearAnimResDirectory(File file) {
        // Null, missing or non-directory arguments do nothing; regular files at the top level are
        // deleted and subdirectories are left in place, and failed deletions are ignored.
        if (file != null && file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (f != null && !f.isDirectory()) {
                        f.delete();
                    }
                }
            }
        }
    }

    /**
     * 判断是否是更新礼物动画资源
     *
     * @param resDirPath
     * @param imageAniUrl
     * @return
     */
    private static boolean showUpdateGiftAnimRes(String resDirPath, String imageAniUrl) {
        // Returning true means a download is needed: empty arguments return true, and false is
        // returned only when the directory exists, lists at least one entry and its stored URL
        // equals imageAniUrl; a first call or a changed URL returns true.
        if (TextUtils.isEmpty(resDirPath) || TextUtils.isEmpty(imageAniUrl)) {
            return true;
        }
        boolean result = true;
        String lastImageAniUrl = YZBApplication.getSp().getString(resDirPath);
        File resDir = new File(resDirPath);
        if (resDir.exists() && resDir.listFiles() != null && resDir.listFiles().length > 0 && imageAniUrl.equals(lastImageAniUrl)) {
            result = false;
        }
        return result;
    }


    /**
     * 新版本的商品动画资源格式
     */
    public static void loadNewGoodsZip(final long giftId, final String zipUrl, final boolean isSuperCar) {

        // Uses the same download path rule, directory layout and preference key as loadGoodsZip,
        // so a pack fetched by either method satisfies the other's up-to-date check for the same
        // giftId and URL.
        final String downloadPath = FileUtil.CACHE_DOWNLOAD_DIR + File.separator + FileUtil.getFileNameBody(zipUrl);
        final String unzipDir;
        if (isSuperCar) {
            unzipDir = FileUtil.CACHE_ANIM_DIR_CAR + File.separator + giftId;
        } else {
            unzipDir = FileUtil.CACHE_ANIM_DIR_NEW + File.separator + giftId;
        }

        if (!showUpdateGiftAnimRes(unzipDir, zipUrl)) {
            return;
        }
        FileDownloader.getImpl().create(zipUrl)
                .setPath(downloadPath)
                .setListener(new FileDownloadSampleListener() {

                    @Override
                    protected void completed(BaseDownloadTask task) {

                        final String filePath = task.getPath();
                        // As in loadGoodsZip, unzipping is handed to the thread pool after the
                        // download completes.
                        ThreadPoolManager.get().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    File unzipFile = new File(unzipDir);

                                    clearAnimResDirectory(unzipFile);

                                    if (!unzipFile.exists()) {
                                        unzipFile.mkdirs();
                                    }
                                    // The directory is cleared and created first, so the unzipped
                                    // content replaces the top-level files of the previous pack.
                                    ZipUtil.UnZipFolder(filePath, unzipDir);

                                    //解压成功后删除源文件
                                    File pathFile = new File(downloadPath);
                                    if (pathFile.exists()) {
                                        pathFile.delete();
                                    }

                                    // Written last, so this URL is stored only when unzip and
                                    // cleanup finished without an exception.
                                    YZBApplication.getSp().putString(unzipDir, zipUrl);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }).start();
    }

    /**
     * Maps a share-menu item id to a share type string and hands it to the string-based overload;
     * the copy item puts the URL on the clipboard through the application context, and
     * unrecognised ids do nothing.
     */
    public static void shareContent(Context context, int resId, ShareContent shareContent, String from) {
        YZBApplication app = YZBApplication.getApp();
        switch (resId) {
            case R.id.menu_share_copy_url:
                copyToClipboard(app, shareContent.getURL());
                break;
            case R.id.menu_share_qq:
                shareContent(context, "qq", shareContent, from);
                break;
            case R.id.menu_share_qq_zone:
                shareContent(context, "qq_zone", shareContent, from);
                break;
            case R.id.menu_share_weixin_circle:
                shareContent(context, "weixin_circle", shareContent, from);
                break;
            case R.id.menu_share_weixin:
                shareContent(context, "weixin", shareContent, from);
                break;
            case R.id.menu_share_weibo:
                shareContent(context, "weibo", shareContent, from);
                break;
        }
    }

    /**
     * Glide's downloadOnly(...).get() blocks until the original-size source file is cached, so it
     * runs in doInBackground; any exception becomes a null file, and the listener, which must not
     * be null, receives the result on the main thread in onPostExecute.
     */
    public static void getCacheImgFile(final String path, final OnEventListener<File> listener) {
        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... voids) {
                File file;
                try {
                    file = Glide.with(YZBApplication.getApp())
                            .load(path)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                } catch (Exception e) {
                    file = null;
                }
                return file;
            }

            @Override
            protected void onPostExecute(File file) {
                super.onPostExecute(file);
                listener.onEvent(file);
            }
        }.execute();
    }

    /**
     * Records a "share" event first, then selects a share manager by type; the weibo and QQ-type
     * managers receive the caller's context while the two "weixin" types use the application
     * context, and the second share argument 0 or 1 separates the two "weixin" targets.
     */
    public static void shareContent(Context context, String shareType, ShareContent shareContent, String from) {
        StatisticsUtil.statisticEvent("share");
        YZBApplication app = YZBApplication.getApp();
        if ("weibo".equals(shareType)) {
            WeiboShareManager weiboShareManager = new WeiboShareManager(context);
            if ("video".equals(from)) {
                // Video shares to "weibo" are sent as plain text joining content and URL with a
                // space, for example content "Live now" and URL "u" become "Live now u".
                ShareContentText shareContentText = new ShareContentText(shareContent.getContent() + " " + shareContent.getURL());
                weiboShareManager.share(shareContentText, 3);
            } else {
                weiboShareManager.share(shareContent, 3);
            }
        } else if ("weixin".equals(shareType)) {
            WechatShareManager wechatShareManager = new WechatShareManager(app);
            wechatShareManager.share(shareContent, 0);
        } else if ("weixin_circle".equals(shareType)) {
            WechatShareManager wechatShareManager = new WechatShareManager(app);
            wechatShareManager.share(shareContent, 1);
        } else if ("qq".equals(shareType)) {
            QQShareManager qqShareManager = new QQShareManager(context);
            qqShareManager.share(shareContent, 3);
        } else if ("qq_zone".equals(shareType)) {
            QQZoneShareManager qqZoneShareManager = new QQZoneShareManager(context);
            qqZoneShareManager.share(shareContent, 3);
        }
        // The social event is logged after dispatch whatever the type, including types that
        // matched no branch and shared nothing.
        StatisticsUtil.statisticSocialEvent(app, shareType, from);
    }

    /**
     * 分享弹窗
     *
     * @param context
     * @param resId
     * @param shareContent
     */
    public static void shareContent(Context context, int resId, ShareContent shareContent, String from, IQQShare qqShareListener) {

        // Applies the same id-to-type mapping as the four-argument overload and delegates to the
        // string-based overload in the same way.
        YZBApplication app = YZBApplication.getApp();
        switch (resId) {
            case R.id.menu_share_copy_url:
                copyToClipboard(app, shareContent.getURL());
                break;
            case R.id.menu_share_qq:
                shareContent(context, "qq", shareContent, from);
                break;
            case R.id.menu_share_qq_zone:
                shareContent(context, "qq_zone", shareContent, from);
                break;
            case R.id.menu_share_weixin_circle:
                shareContent(context, "weixin_circle", shareContent, from);
                break;
            case R.id.menu_share_weixin:
                shareContent(context, "weixin", shareContent, from);
                break;
            case R.id.menu_share_weibo:
                shareContent(context, "weibo", shareContent, from);
                break;
        }
    }

    /**
     * 显示设置缩略图对话框
     *
     * @param fragmentActivity
     * @param
     * @return
     */
    public static BottomSheet getSetThumbBottomPanel(final FragmentActivity fragmentActivity,
                                                     final String thumbFileName,
                                                     final int requestCodeForCamera,
                                                     final int requestCodeForGallery) {
        // Builds but does not show the sheet; the camera item captures into thumbFileName in the
        // external storage root and reports to the activity under requestCodeForCamera, and the
        // gallery item reports under requestCodeForGallery.
        BottomSheet bottomSheet = new BottomSheet.Builder(fragmentActivity).sheet(R.menu.select_thumb).listener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.menu_cancel:
                        dialog.dismiss();
                        break;
                    case R.id.menu_select_thumb_by_camera:
                        // Storage is checked before the permission request, so the user is not
                        // asked for the camera when the photo could not be saved anyway.
                        if (!Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            SingleToast.show(fragmentActivity, R.string.sd_card_does_not_exist);
                            return;
                        }

                        // RxPermissions delivers the grant result asynchronously; the capture
                        // intent is built only inside the callback, after the user has answered.
                        new RxPermissions(fragmentActivity).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(new File(Environment
                                                    .getExternalStorageDirectory(), thumbFileName)));
                                    // Because EXTRA_OUTPUT is set, the camera writes the full
                                    // image to that file and the result intent may carry no data,
                                    // so the caller reads the file named thumbFileName.
                                    fragmentActivity.startActivityForResult(intent, requestCodeForCamera);
                                } else {
                                    SingleToast.show(fragmentActivity, fragmentActivity.getString(R.string.camera_open_error));
                                }
                            }
                        });

                        break;
                    case R.id.menu_select_thumb_by_gallery:
                        // Tries the MediaStore pick first, then the GET_CONTENT chooser, and shows
                        // the tip only when neither can be started.
                        if (!openPhotosNormal(fragmentActivity, requestCodeForGallery)) {
                            if (!openPhotosBrowser(fragmentActivity, requestCodeForGallery)) {
                                SingleToast.show(fragmentActivity, R.string.msg_no_photos_browser_tip);
                            }
                        }
                        break;
                }
            }
        }).build();
        return bottomSheet;
    }

    /**
     * 显示分享菜单
     *
     * @param activity
     * @param shareContent
     * @return
     */
    public static BottomSheet showShareBottomPanel(final Activity activity,
                                                   final ShareContent shareContent,
                                                   final WebView webView) {
        // Any item click first calls the page's JavaScript webViewShare(1) in webView, which must
        // not be null, and then dispatches the share with "notice" as the source.
        BottomSheet bottomSheet = ShareDialogUtils.getShareBuilder(activity).grid()
                .title(R.string.share)
                .listener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //调用js方法
                        webView.loadUrl("javascript:webViewShare(1)");

                        // The JavaScript call above runs before this switch for every item,
                        // including copy URL and items that match no case.
                        switch (which) {
                            case R.id.menu_share_copy_url:
                                Utils.copyToClipboard(activity, shareContent.getURL());
                                break;
                            case R.id.menu_share_qq:
                                shareContent(activity, "qq", shareContent, "notice");
                                break;
                            case R.id.menu_share_qq_zone:
                                shareContent(activity, "qq_zone", shareContent, "notice");
                                break;
                            case R.id.menu_share_weixin_circle:
                                shareContent(activity, "weixin_circle", shareContent, "notice");
                                break;
                            case R.id.menu_share_weixin:
                                shareContent(activity, "weixin", shareContent, "notice");
                                break;
                            case R.id.menu_share_weibo:
                                shareContent(activity, "weibo", shareContent, "notice");
                                break;
                        }
                    }
                }).build();
        return bottomSheet;
    }

    /**
     * 保存图片底部弹出对话框
     *
     * @param activity
     * @param listener
     * @return
     */
    public static BottomSheet getSaveImageBottomPanel(final Activity activity, DialogInterface.OnClickListener listener) {
        // The caller's listener receives the raw item ids from the select_save_picture menu; this
        // method only builds the sheet.
        BottomSheet bottomSheet = new BottomSheet.Builder(activity).sheet(R.menu.select_save_picture).listener(listener).build();
        return bottomSheet;
    }

    /**
     * 显示设置缩略图对话框
     *
     * @param
     * @return
     */
    public static BottomSheet getSetThumbBottomPanel(final Fragment fragment,
                                                     final String thumbFileName,
                                                     final int requestCodeForCamera,
                                                     final int requestCodeForGallery) {
        // Differs from the FragmentActivity version: no storage check runs before the permission
        // request, a refused permission shows no toast, and results go to the fragment's
        // onActivityResult; fragment.getActivity() must be non-null both when the sheet is built
        // and when an item is tapped.
        BottomSheet bottomSheet = new BottomSheet.Builder(fragment.getActivity()).sheet(R.menu.select_thumb).listener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {

                    case R.id.menu_cancel:

                        dialog.dismiss();
                        break;

                    case R.id.menu_select_thumb_by_camera:

                        new RxPermissions(fragment.getActivity()).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // When storage is not mounted the intent carries no
                                    // EXTRA_OUTPUT, so the camera returns only a small preview
                                    // bitmap in the result's "data" extra.
                                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                Uri.fromFile(new File(Environment
                                                        .getExternalStorageDirectory(), thumbFileName)));
                                    }
                                    // Starting from the fragment routes the result to the
                                    // fragment's onActivityResult rather than only the host
                                    // activity's.
                                    fragment.startActivityForResult(intent, requestCodeForCamera);
                                }
                            }
                        });

                        break;
                    case R.id.menu_select_thumb_by_gallery:
                        if (!openPhotosNormal(fragment, requestCodeForGallery)) {
                            if (!openPhotosBrowser(fragment, requestCodeForGallery)) {
                                SingleToast.show(fragment.getActivity(), R.string.msg_no_photos_browser_tip);
                            }
                        }
                        break;
                }
            }
        }).build();
        return bottomSheet;
    }

    /**
     * Returns false only when no activity handles ACTION_PICK on MediaStore images; any other
     * exception from startActivityForResult reaches the caller.
     */
    private static boolean openPhotosNormal(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_TYPE);
        boolean result = true;
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.w(TAG, "openPhotosNormal failed!", e);
            result = false;
        }
        return result;
    }

    /**
     * 打开图库目录选择
     *
     * @param activity
     * @param requestCode
     * @return
     */
    public static boolean openPhotosNormal(Activity activity, int requestCode) {
        // Same as the Fragment version, but the result is delivered to the activity.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_TYPE);
        boolean result = true;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.w(TAG, "openPhotosNormal failed!", e);
            result = false;
        }
        return result;
    }

    /**
     * Catches any exception from starting the picker and reports it as false.
     */
    public static boolean openVideoBrowser(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");

        // Wrapping in a chooser with a null title shows the system picker with its default title
        // each time, instead of going straight to a remembered default app.
        Intent wrapperIntent = Intent.createChooser(intent, null);
        try {
            activity.startActivityForResult(wrapperIntent, requestCode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 打开相册图片目录选择
     *
     * @param activity
     * @param requestCode
     * @return
     */
    public static boolean openPhotosBrowser(Activity activity, int requestCode) {

        // Opens a GET_CONTENT chooser for images; the panels use it as the fallback when the
        // ACTION_PICK route finds no handler.
        boolean result = true;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(IMAGE_TYPE);

        Intent wrapperIntent = Intent.createChooser(intent, null);
        try {
            activity.startActivityForResult(wrapperIntent, requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "openPhotosBrowser failed!", e);
            result = false;
        }
        return result;
    }

    /**
     * Fragment form of openPhotosBrowser, so the result reaches the fragment.
     */
    private static boolean openPhotosBrowser(Fragment fragment, int requestCode) {
        boolean result = true;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(IMAGE_TYPE);

        Intent wrapperIntent = Intent.createChooser(intent, null);
        try {
            fragment.startActivityForResult(wrapperIntent, requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "openPhotosBrowser failed!", e);
            result = false;
        }
        return result;
    }

    /**
     * 调系统的图片裁剪功能来裁适图片
     */
    public static File startPhotoZoom(Fragment fragment, Uri uri, int outX, int outY, int requestCode) {
        // A null uri returns null and launches nothing; otherwise the crop output File is returned
        // at once, before cropping finishes, so the caller keeps it and reads it in
        // onActivityResult.
        if (uri == null) {
            Logger.w(TAG, "The uri is not exist.");
            return null;
        }
        // The name is the current time in milliseconds plus ".jpg", for example "<millis>.jpg"
        // inside CACHE_IMAGE_DIR.
        File cropFile = new File(FileUtil.CACHE_IMAGE_DIR,"" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            String realFilePath = getRealFilePath(fragment.getActivity(),uri);
            intent.setDataAndType(Uri.fromFile(new File(realFilePath)), "image/*");
        } else{
            intent.setDataAndType(uri, "image/*");
        }

        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", outX);
        intent.putExtra("aspectY", outY);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", outX);
        // Output size equals the aspect values, so outX 640 and outY 360 ask for a 16:9 crop box
        // that is saved as a 640 by 360 image.
        intent.putExtra("outputY", outY);
        intent.putExtra("scale", true);
        // With return-data false and EXTRA_OUTPUT set, the cropped image is written to cropFile
        // instead of travelling back as a bitmap inside the result intent, whose size is limited.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        // The format is passed as the enum's name string, here "JPEG".
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        fragment.startActivityForResult(intent, requestCode);
        return cropFile;
    }

    /**
     * 调系统的图片裁剪功能来裁适图片
     *
     * @param activity
     * @param uri
     * @param outX
     * @param outY
     * @return
     */
    public static File startPhotoZoom(Activity activity, Uri uri, int outX, int outY, int requestCode) {
        // Same flow as the Fragment version except that no outputX or outputY is set; the crop box
        // keeps the outX:outY ratio and the output size is left to the crop activity, with
        // scaleUpIfNeeded allowing it to enlarge small selections.
        if (uri == null) {
            Logger.w(TAG, "The uri is not exist.");
            return null;
        }

        File cropFile = new File(FileUtil.CACHE_IMAGE_DIR,"" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            String realFilePath = getRealFilePath(activity,uri);
            intent.setDataAndType(Uri.fromFile(new File(realFilePath)), "image/*");
        } else{
            intent.setDataAndType(uri, "image/*");
        }

        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", outX);
        intent.putExtra("aspectY", outY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
        return cropFile;
    }

    /**
     * 根据版本不同，转化uri,获取文件绝对 路径
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getPicturePathKitKat(Context context, Uri uri) {
        // Returns "" when no rule matches, but the branches that query a content provider can
        // return null; document Uris are resolved by provider authority, other content Uris by the
        // "_data" column, and file Uris by their path.
        String filePath = "";
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的 uri, 则通过document id来进行处理
            if (isExternalStorageDocument(uri)) {
                // 使用':'分割
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                // A document id such as "primary:DCIM/a.jpg" splits into "primary" and
                // "DCIM/a.jpg", giving the external storage directory plus "/DCIM/a.jpg"; ids on
                // other volumes leave the result "".
                if ("primary".equalsIgnoreCase(split[0])) {
                    filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // 处理下载目录类型
                String id = DocumentsContract.getDocumentId(uri);
                // A "raw:" id carries the path after its four-character prefix, so
                // "raw:/storage/emulated/0/Download/x.png" gives
                // "/storage/emulated/0/Download/x.png".
                if (id.startsWith("raw:")) {
                    filePath = id.substring(4);
                } else if (TextUtils.isDigitsOnly(id)) {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    filePath = getDataColumn(context, contentUri, null, null);
                }
            } else if (isMediaDocument(uri)) {
                // 媒体类型
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                // The prefix chooses the media collection and the part after the colon is the row
                // id, so "image:42" queries the images table with _id 42.
                String type = split[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // The id is passed as a selection argument rather than joined into the selection
                // string.
                String selection = "_id=?";
                String[] selectionArgs = new String[]{
                        split[1]
                };
                filePath = getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else {
            // 如果是类似 "content://" 类型的 Uri
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                // For the Uri authority checked by isGooglePhotosUri, the last path segment is
                // returned as the path without a query; other content Uris are looked up through
                // the "_data" column.
                if (isGooglePhotosUri(uri)) {
                    filePath = uri.getLastPathSegment();
                } else {
                    filePath = getDataColumn(context, uri, null, null);
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                // 如果是类似 "file://" 类型的 Uri
                filePath = uri.getPath();

            }
        }
        return filePath;
    }

    /**
     * 获取Uri对应的文件路径
     */
    public static String getRealFilePath(Context context,Uri uri){
        // A null uri returns ""; from KitKat on, getPicturePathKitKat decides the result, and
        // before KitKat only file and content schemes are handled, with other schemes returning
        // null.
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        if (null == uri) {
            return "";
        }
        final String scheme = uri.getScheme();
        String data = null;
        // From KitKat on this value is replaced by the next branch; it is kept only before KitKat,
        // where neither scheme branch matches a null scheme.
        if (scheme == null){
            data = uri.getPath();
        }

        if(isKitKat){
           data = getPicturePathKitKat(context,uri);
        } else{
            if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                data = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                ContentResolver resolver = context.getContentResolver();
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = resolver.query(uri, projection, null, null, null);

                // A null cursor or an empty result leaves data null; the cursor is closed once its
                // first row has been read.
                if (null != cursor){
                    if (cursor.moveToFirst()){
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        // getColumnIndex returns -1 when the provider has no "_data" column, and
                        // the value is then left null.
                        if (index > -1){
                            data = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return data;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * 获取Uri地址对应的绝对路径真实路径，部分获取到
     */
    private static String getDataColumn(Context context, Uri uri, String selection,
                                        String[] selectionArgs) {
        // Queries only the "_data" column and returns the first row's value, or null when there is
        // no cursor or no row; the finally block closes the cursor on both paths, and exceptions
        // from the provider, including a missing column in getColumnIndexOrThrow, reach the
        // caller.
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }


    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    private static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * 下载图片
     *
     * @param imageUrl
     * @return 文件路径
     */
    public static String downloadImage(String imageUrl) {
        String result = FileUtil.CACHE_DOWNLOAD_DIR + File.separator + imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        if (new File(result).exists()) {
            return result;
        }
        // JPEG and PNG URLs are decoded and re-encoded, while GIFs are copied byte for byte so
        // every animation frame survives; any other name is stored as JPEG with ".jpg" appended.
        if (result.endsWith(".jpg")) {
            return getLocalImagePath(imageUrl, Bitmap.CompressFormat.JPEG, result);
        } else if (result.endsWith(".png")) {
            return getLocalImagePath(imageUrl, Bitmap.CompressFormat.PNG, result);
        } else if (isGifImage(result)) {
            return saveGifImage(imageUrl, result);
        } else {
            return getLocalImagePath(imageUrl, Bitmap.CompressFormat.JPEG, result + ".jpg");
        }
    }

    /**
     * Creates CACHE_IMAGE_DIR before anything else; empty URLs return null, and the name is
     * "server_like_" plus the last segment plus "_", so ".../heart.png" becomes
     * "server_like_heart.png_", the same name getCacheServerLikeImage looks for.
     */
    public static String downloadServerLikeImage(String imageUrl) {
        FileUtil.checkDirExist(FileUtil.CACHE_IMAGE_DIR);
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        String result = FileUtil.CACHE_IMAGE_DIR + "/server_like_" + imageUrl.substring(imageUrl.lastIndexOf("/") + 1) + "_";
        if (new File(result).exists()) {
            return result;
        }
        return getLocalImagePath(imageUrl, Bitmap.CompressFormat.PNG, result);
    }

    /**
     * 缓存礼物语音
     *
     * @param preferences
     * @param giftId
     * @param giftAudioUrl
     */
    public static void downloadGiftAudio(Preferences preferences, int giftId, String giftAudioUrl) {
        // Records the path under the gift id string when the file already exists; otherwise
        // saveGiftAudio downloads on the calling thread and records the path only after a full
        // copy.
        String result = FileUtil.CACHE_DOWNLOAD_DIR + File.separator + giftAudioUrl.substring(giftAudioUrl.lastIndexOf("/") + 1);
        if (new File(result).exists()) {
            preferences.putString(String.valueOf(giftId), result);
            return;
        }
        saveGiftAudio(preferences, giftId, giftAudioUrl, result);
    }

    /**
     * Copies the response bytes without decoding, creating the parent directory and file first;
     * returns result on success and "" on any IOException.
     */
    public static String saveGifImage(String imageUrl, String result) {
        HttpURLConnection conn;
        InputStream is = null;
        FileOutputStream os = null;
        try {
            URL url = new URL(imageUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            File saveFile = new File(result);
            File parentDir = saveFile.getParentFile();
            // The parent directory must exist before FileOutputStream can open the file, otherwise
            // it throws FileNotFoundException.
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }
            os = new FileOutputStream(result);
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Both streams are closed on success and on failure; errors while closing are only
            // logged.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * The output file is opened before connecting, so it is created even when the request fails;
     * the parent directory must already exist.
     */
    public static void saveGiftAudio(Preferences preferences, int giftId, String giftAudioUrl, String path) {
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream os = null;
        try {
            byte[] buf = new byte[8192];
            int len;
            os = new FileOutputStream(path);
            URL url = new URL(giftAudioUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            // Stored only after the full copy, so the preference never points at an unfinished
            // download.
            preferences.putString(String.valueOf(giftId), path);
        } catch (IOException e) {
            e.printStackTrace();
            // Deleting on failure stops downloadGiftAudio's exists() check from treating a partial
            // file as cached.
            new File(path).delete();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the same "server_like_" name rule as downloadServerLikeImage and never downloads; it
     * returns the path when the file exists and null otherwise, including for a null URL.
     */
    public static String getCacheServerLikeImage(String url) {
        if (url == null) {
            return null;
        }
        String result = FileUtil.CACHE_IMAGE_DIR + "/server_like_" + url.substring(url.lastIndexOf("/") + 1) + "_";
        if (new File(result).exists()) {
            return new File(result).getPath();
        }
        return null;
    }

    /**
     * 是否是Gif图片
     *
     * @param filePath
     * @return
     */
    public static boolean isGifImage(String filePath) {
        // Case-insensitive: a path ending in ".gif" or containing ".gif" followed by '!', '-' or
        // '_' counts, so "A.GIF" and "x.gif!thumb" are true while "x.gifv" is false; null or empty
        // is false.
        if (TextUtils.isEmpty(filePath))
            return false;
        String lowerCasePath = filePath.toLowerCase();
        if (lowerCasePath.endsWith(".gif") || lowerCasePath.contains(".gif!") || lowerCasePath.contains(".gif-") || lowerCasePath.contains(".gif_")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取图片本地路径
     *
     * @param url
     * @return
     */
    public static String getLocalImagePath(String url, Bitmap.CompressFormat compressFormat, String path) {
        // Remote URLs are downloaded and decoded, anything else is treated as a local file path;
        // the bitmap is written to path in compressFormat and the absolute path is returned.
        Bitmap bitmap = null;
        // The "http" prefix check also matches "https" URLs.
        if (url.startsWith("http")) {
            HttpURLConnection conn = null;
            try {
                URL imageUrl = new URL(url);
                conn = (HttpURLConnection) imageUrl.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                // A connection failure returns null while a failed decode returns "", so callers
                // can meet two different failure values.
                return null;
            }
        } else {
            bitmap = BitmapFactory.decodeFile(url);
        }
        File cache = new File(path);
        if (bitmap == null) {
            return "";
        }
        try {
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(cache));
            // Quality 80 applies to JPEG; PNG is lossless and ignores the quality value.
            bitmap.compress(compressFormat, 80, out);
            out.flush();
            out.close();
            // The bitmap is recycled after writing, so it must not be used afterwards; an
            // IOException while writing is only logged and the path is still returned.
            bitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cache.getAbsolutePath();
    }

    /**
     * 获取图片本地路径
     *
     * @param url
     * @return
     */
    public static String getLocalImagePath(String url) {
        // No separator is inserted, so the file name "<millis>jpg_" is appended directly to
        // CACHE_IMAGE_DIR, and whether it lands inside that directory depends on that string
        // ending in a separator.
        return getLocalImagePath(url, Bitmap.CompressFormat.JPEG, FileUtil.CACHE_IMAGE_DIR + "" + System.currentTimeMillis() + "jpg_");
    }

    /**
     * 复制到剪贴板
     *
     * @param context
     * @param text
     */
    public static void copyToClipboard(Context context, String text) {
        // The clip has no label, and the toast is shown after the clipboard is set.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
        SingleToast.show(context, R.string.msg_copy_to_clipboard_success);
    }

    /**
     * 将Bitmap保存为磁盘上的JPEG图片
     *
     * @param bitmap
     * @param filePath
     * @return
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath) {
        // Writes JPEG at quality 100; a null bitmap or any file error returns false, the parent
        // directory must already exist, and the bitmap is not recycled, so the caller still owns
        // it.
        if (bitmap == null) {
            return false;
        }

        boolean result = false;
        File avatarFile = new File(filePath);
        try {
            FileOutputStream fileStream = new FileOutputStream(avatarFile);
            BufferedOutputStream output = new BufferedOutputStream(fileStream);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            int quality = 100;
            bitmap.compress(format, quality, output);
            output.flush();
            output.close();
            result = true;
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "File not found! ", e);
        } catch (IOException e) {
            Logger.e(TAG, "File accessing error !", e);
        }
        return result;
    }

    public static void updateCountryCode() {
        // Strips '+' from the stored code and appends '_', so "+44" sets the API country value to
        // "44_", and with nothing stored the "+86" default gives "86_".
        ApiConstant.VALUE_COUNTRY_CODE = Preferences.getInstance().getString("countryCode", "+86").replace("+", "") + "_";
    }

    public static void updateCountryCode(Context context, TextView countryNameTextView, TextView countryCodeTextView) {
        // Each text view is filled only when non-null, but the global API country code is updated
        // either way, with defaults taken from string resources.
        if (countryNameTextView != null) {
            countryNameTextView.setText(Preferences.getInstance(context).getString("countryName", context.getResources().getString(R.string.default_country_name)));
        }
        String countryCode = Preferences.getInstance(context).getString("countryCode", context.getResources().getString(R.string.default_country_code_number));
        if (countryCodeTextView != null) {
            countryCodeTextView.setText(countryCode);
        }
        ApiConstant.VALUE_COUNTRY_CODE = countryCode.replace("+", "") + "_";

    }

    /**
     * 判断GPS或者网络定位是否开启
     *
     * @param context
     * @return
     */
    public static boolean isGpsEnable(Context context) {
        // From API 23 a missing fine-location grant returns false even if only coarse location was
        // granted; otherwise the result is true when the network or GPS provider is enabled, and
        // any exception gives false.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        boolean isOpenGps = false;
        try {
            isOpenGps = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            Logger.e(TAG, "gps permission Denial! ", e);
        }
        return isOpenGps;
    }

    public static void removeLocationListener(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Stops the updates getLocation started; the shared listener is removed from every
        // provider it was registered with.
        locationManager.removeUpdates(mLocationListener);
    }

    public static Location getLocation(Context context) {
        // Returns the last known fix, preferring the network provider and falling back to GPS only
        // when the network gives none; the result may be null, and fresh fixes arrive later in the
        // shared listener, which stores them in "cache_location".
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Location location = null;
        try {
            boolean isOpenGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isOpenNetWorkGps = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!isOpenGps && !isOpenNetWorkGps) {
                StatisticsUtil.statisticError("Utils", "GPS/NetworkGps is disabled!");
            } else {
                if (isOpenNetWorkGps) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                            60000, 1, mLocationListener, context.getMainLooper());
                    Logger.d(TAG, "Network Enabled");
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                // GPS is registered and read only when the network provider yielded no location.
                if (isOpenGps && location == null) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            60000, 1, mLocationListener, context.getMainLooper());
                    Logger.d(TAG, "GPS Enabled");
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Get location failed! ", e);
        }
        return location;
    }

    public static void watchVideo(Context context, String vid) {
        // Opens the video with permission 0, the value the other watchVideo overloads treat as
        // flip-allowed.
        watchVideo(context, vid, 0);
    }

    public static void watchVideoByGame(Context context, String vid) {
        // The broadcast asks a running game player to close before the normal video launch.
        context.sendBroadcast(new Intent("action_close_current_video_player_game"));
        watchVideo(context, vid);
    }

    public static void watchVideo(Context context, VideoEntity2 entity) {
        // Permission 7 for a viewer whose user number differs from the entity's name gets only the
        // pay flag and video type; everyone else gets name, permission and, for living == 1, play
        // URL and orientation; getUserNumber() must be non-null for the comparison.
        Intent intent = new Intent(context, PlayerActivity.class);

        int permission = entity.getPermission();

        //收费房间
        if (permission == 7 && !Preferences.getInstance(context).getUserNumber().equals(entity.getName())) {
            intent.putExtra("extra_key_is_need_pay", true);
            intent.putExtra("extra_video_type", entity.getLiving());
        } else {
            // A fresh intent replaces the first one for the same component; no extras had been
            // added yet, so nothing is lost.
            intent = new Intent(context, PlayerActivity.class);
            intent.putExtra("extra_video_type", entity.getLiving());
            intent.putExtra("username", entity.getName());
            intent.putExtra("extra_video_permission", entity.getPermission());
            if (entity.getLiving() == 1) {
                intent.putExtra("extra_video_type", entity.getLiving());
                intent.putExtra("extra_video_url", entity.getPlayUrl());
                intent.putExtra("extra_video_horizontal", entity.getHorizontal());//视频的横竖屏标识
            }
        }
        // The broadcast goes out before startActivity so a player that is already open can close
        // first.
        context.sendBroadcast(new Intent("action_close_current_video_player"));
        intent.putExtra("extra_video_mode", entity.getMode());
        intent.putExtra("extra_video_id", entity.getVid());
        // FLAG_ACTIVITY_NEW_TASK lets non-activity contexts start the player.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // True exactly when mode is 4.
        intent.putExtra("extra_video_type_letv", entity.getMode() == 4);
        // The whole entity rides in the intent, so VideoEntity2 must be Serializable or Parcelable
        // for this putExtra overload to compile.
        intent.putExtra("video_to_watch", entity);
        context.startActivity(intent);
    }

    public static void watchVideo(Context context, String vid, int permission) {
        // An empty vid is only reported to statistics; the player is still launched.
        if (TextUtils.isEmpty(vid)) {
            StatisticsUtil.statisticError("Utils", "Want to watch video, but vid is empty !");
        }
        // Only vid, mode 0 and permission are set; the name is never set here, so the ownership
        // check in the next overload compares against whatever VideoEntity2 holds by default.
        VideoEntity2 videoEntity = new VideoEntity2();
        videoEntity.setVid(vid);
        videoEntity.setMode(0);
        videoEntity.setPermission(permission);
        Utils.watchVideo(context, videoEntity);
    }

    public static void watchVideo(Context context, VideoEntity2 entity, boolean isFromHotLive, long topicId, boolean isRollScreen, boolean isFromCategoryList) {

        Log.e("", "Utils.watchVideo..........");

        // Adds list-context extras to the basic launch: topic id, roll-screen, hot-live and
        // category flags; flipping between videos is allowed only for permission 0, and mode goes
        // into the intent only for rooms that are not paid.
        Intent intent = new Intent(context, PlayerActivity.class);
        //收费房间
        int permission = entity.getPermission();
        if (permission == 7 && !Preferences.getInstance(context).getUserNumber().equals(entity.getName())) {
            intent.putExtra("extra_key_is_need_pay", true);
            intent.putExtra("extra_video_type", entity.getLiving());
            intent.putExtra("extra_key_allow_flip_video", false);
            Log.e("", " ------ 1111: " + entity.getLiving());
        } else {
            // Any non-zero permission disables flipping, not just paid rooms.
            if (entity.getPermission() == 0) {
                intent.putExtra("extra_key_allow_flip_video", true);
            } else {
                intent.putExtra("extra_key_allow_flip_video", false);
            }
            intent.putExtra("extra_video_type", entity.getLiving());
            intent.putExtra("username", entity.getName());
            intent.putExtra("extra_video_mode", entity.getMode());

            if (entity.getLiving() == 1) {
                intent.putExtra("extra_video_type", entity.getLiving());
                intent.putExtra("extra_video_url", entity.getPlayUrl());
                intent.putExtra("extra_video_horizontal", entity.getHorizontal());//视频的横竖屏标识
            }
        }
        context.sendBroadcast(new Intent("action_close_current_video_player"));
        intent.putExtra("extra_topic_id", topicId);
        intent.putExtra("is_roll_screen", isRollScreen);
        intent.putExtra("extra_video_id", entity.getVid());
        intent.putExtra("extra_key_is_from_hot_live", isFromHotLive);
        intent.putExtra("extra_video_type_letv", entity.getMode() == 4);
        intent.putExtra("video_to_watch", entity);
        intent.putExtra("is_from_category_video_list", isFromCategoryList);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 获得看直播的Intent
     *
     * @param context
     * @param vid
     * @return
     */
    public static Intent getIntentFromVideo(Context context, String vid) {
        // Builds a player intent from a new VideoEntity holding only vid; it also sends the
        // close-player broadcast right away, while the intent is built, even if the caller starts
        // it later or not at all.
        VideoEntity videoEntity = new VideoEntity();
        videoEntity.setVid(vid);

        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("extra_video_type", videoEntity.getLiving());
        intent.putExtra("username", videoEntity.getName());
        intent.putExtra("extra_video_permission", videoEntity.getPermission());
        if (videoEntity.getLiving() == 1) {
            intent.putExtra("extra_video_type", videoEntity.getLiving());
            intent.putExtra("extra_video_url", videoEntity.getPlay_url());
            intent.putExtra("extra_video_horizontal", videoEntity.getHorizontal());//视频的横竖屏标识
        }
        context.sendBroadcast(new Intent("action_close_current_video_player"));
        intent.putExtra("extra_video_mode", videoEntity.getMode());
        intent.putExtra("extra_video_id", videoEntity.getVid());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_video_type_letv", videoEntity.getMode() == 4);

        return intent;
    }

    /**
     * 加入直播间
     *
     * @param context
     * @param liveRoomConfig
     */
    public static void joinLivingRoom(Context context, LiveRoomConfig liveRoomConfig) {
        // The context must be an Activity, because it is cast to set window flags.
        Intent intent = new Intent(context, PlayerActivity.class);
        context.sendBroadcast(new Intent("action_close_current_video_player"));
        intent.putExtra("EXTRA_LIVE_ROOM_CONFIG", liveRoomConfig);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The preceding setFlags call keeps only the bits inside the FLAG_FULLSCREEN mask from its
        // value, and FLAG_FORCE_NOT_FULLSCREEN has none of them, so it clears FLAG_FULLSCREEN and
        // sets nothing; isFullScreen then reports false for this activity.
        context.startActivity(intent);
    }

    /**
     * 观看视频
     *
     * @param context
     * @param videoEntity
     * @param isRollScreen 图片是否翻转垂直
     */
    public static void watchVideo(Context context, VideoEntity videoEntity, boolean isRollScreen) {

        // Same paid-room and flip rules as the VideoEntity2 version with the hot-live flag, but
        // the URL comes from getPlay_url and the entity itself is not attached to the intent.
        Intent intent = new Intent(context, PlayerActivity.class);
        //收费房间
        if (videoEntity.getPermission() == 7 && !Preferences.getInstance(context).getUserNumber().equals(videoEntity.getName())) {
            intent.putExtra("extra_key_is_need_pay", true);
            intent.putExtra("extra_video_type", videoEntity.getLiving());
            intent.putExtra("extra_key_allow_flip_video", false);
        } else {

            if (videoEntity.getPermission() == 0) {
                intent.putExtra("extra_key_allow_flip_video", true);
            } else {
                intent.putExtra("extra_key_allow_flip_video", false);
            }
            intent.putExtra("extra_video_type", videoEntity.getLiving());
            intent.putExtra("username", videoEntity.getName());
            intent.putExtra("extra_video_mode", videoEntity.getMode());
            if (videoEntity.getLiving() == 1) {
                intent.putExtra("extra_video_type", videoEntity.getLiving());
                intent.putExtra("extra_video_url", videoEntity.getPlay_url());
                intent.putExtra("extra_video_horizontal", videoEntity.getHorizontal());//视频的横竖屏标识
            }
        }
        context.sendBroadcast(new Intent("action_close_current_video_player"));
        intent.putExtra("extra_video_id", videoEntity.getVid());
        intent.putExtra("is_roll_screen", isRollScreen);
        intent.putExtra("extra_video_type_letv", videoEntity.getMode() == 4);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Linear search of the cached gift list; the first entry whose id matches wins, and null means
     * not found.
     */
    public static GiftAllBean.GiftsBean getCacheGoodEntity(Context context, int goodId) {
        GiftAllBean.GiftsBean result = null;
        List<GiftAllBean.GiftsBean> cacheList = getAllCachedGoods(context);
        for (GiftAllBean.GiftsBean item : cacheList) {
            if (item.getId() == goodId) {
                result = item;
                break;
            }
        }
        return result;
    }

    public static List<GiftAllBean.GiftsBean> getAllCachedGoods(Context context) {
        // A missing or unparsable "gift_list" value is reported and replaced with an empty list,
        // so callers never receive null.
        String cachedJson = Preferences.getInstance(context).getString("gift_list");
        List<GiftAllBean.GiftsBean> resultList = GsonUtil.fromJson(cachedJson, new TypeToken<List<GiftAllBean.GiftsBean>>() {
        }.getType());
        if (resultList == null) {
            StatisticsUtil.statisticError("Utils", "getAllCachedGoods() list is null");
            resultList = new ArrayList<GiftAllBean.GiftsBean>();
        }
        return resultList;
    }

    /**
     * 判断是否使用服务器的二级页url
     *
     * @return
     */
    public static UserImageEntity isShowServerImage(Context context, int shelfId) {

        // Returns the first cached image entry whose id equals shelfId, or null.
        List<UserImageEntity> images = getUserImageEntity(context);

        if (images != null) {
            for (UserImageEntity entity : images) {
                if (entity.id == shelfId) {
                    return entity;
                }
            }
        }
        return null;
    }

    public static List<GiftAllBean.GiftsBean> getTotalCacheGoods(Context context) {
        // Same result as getAllCachedGoods.
        return getAllCachedGoods(context);
    }

    /**
     * 获取所有的个人中心图片
     */
    public static List<UserImageEntity> getUserImageEntity(Context context) {
        // Copies parsed entries into a new list, so a missing or empty cache yields an empty list,
        // never null.
        String cachedJson = Preferences.getInstance(context).getString("key_param_image_json");
        List<UserImageEntity> resultList = new ArrayList<>();
        List<UserImageEntity> cacheList = GsonUtil.fromJson(cachedJson, new TypeToken<List<UserImageEntity>>() {
        }.getType());
        if (cacheList != null && cacheList.size() > 0) {
            resultList.addAll(cacheList);
        }
        return resultList;
    }

    /**
     * 获取所有的评论列表
     */
    public static List<String> getAllCommentList(Context context) {
        // Returns GsonUtil's result directly, without the empty-list fallback that the gift and
        // image readers apply.
        String cacheJson = Preferences.getInstance(context).getString("key_param_comment_json");
        return GsonUtil.fromJson(cacheJson, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * 获取所有的分享配置
     */
    public static List<ShareEntity> getAllShareList(Context context) {
        // Returned directly, like the comment list; getShareEntity checks the result for null
        // before looping.
        String cacheJson = Preferences.getInstance(context).getString("key_param_share_json");
        return GsonUtil.fromJson(cacheJson, new TypeToken<List<ShareEntity>>() {
        }.getType());
    }

    /**
     * Null arguments become ""; with no cached entry for type, both strings are the default title
     * and text formatted with the app name; otherwise "ELName" and "ELTitle" are filled in both
     * strings and "ELTime" and "ELSearchID" (from liveId) in the text only.
     */
    public static String[] getShareTitleAndDescript(Context context, int type, String name, String title, String liveId, String time, String vodId) {
        String[] results = new String[2];

        name = name == null ? "" : name;
        title = title == null ? "" : title;
        liveId = liveId == null ? "" : liveId;

        time = time == null ? "" : time;

        ShareEntity shareEntity = getShareEntity(context, type);

        //没有此条的话使用默认内容，内容为空则不填充
        if (shareEntity == null) {
            String appName = context.getString(R.string.app_name);
            String defaultTitle = context.getString(R.string.share_default_title, appName);
            String defaultText = context.getString(R.string.share_default_content, appName);
            results[0] = defaultTitle;
            results[1] = defaultText;
        } else {
            String shareTitle = shareEntity.title;
            String shareText = shareEntity.descript;
            // Both templates must be non-empty; if either is empty the array is returned as {null,
            // null}.
            if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareText)) {
                // For example, title "ELName is live: ELTitle" with name "Anchor" and title "Night
                // show" becomes "Anchor is live: Night show".
                shareTitle = shareTitle.replace("ELName", name).replace("ELTitle", title);
                shareText = shareText.replace("ELName", name).replace("ELTitle", title).replace("ELTime", time).replace("ELSearchID", liveId);
                results[0] = shareTitle;
                results[1] = shareText;
            }
        }

        return results;
    }

    /**
     * Returns the first cached entry whose type matches, or null when none matches or no list
     * could be read.
     */
    public static ShareEntity getShareEntity(Context context, int type) {
        ShareEntity result = null;
        List<ShareEntity> cacheList = getAllShareList(context);
        if (cacheList != null) {
            for (ShareEntity item : cacheList) {
                if (item.type == type) {
                    result = item;
                    break;
                }
            }
        }
        return result;
    }

    public static int randomInt(int n) {
        // Math.random() lies in [0, 1), so for positive n the result runs from 0 to n - 1, for
        // example n = 10 gives 0..9; n = 0 always gives 0.
        return (int) (Math.random() * n);
    }

    /**
     * Same rules as the seven-argument overload above.
     */
    public static String[] getShareTitleAndDescript(Context context, int type, String name, String title, String liveId, String time) {

        String[] results = new String[2];

        name = name == null ? "" : name;
        title = title == null ? "" : title;
        liveId = liveId == null ? "" : liveId;

        time = time == null ? "" : time;

        ShareEntity shareEntity = getShareEntity(context, type);

        //没有此条的话使用默认内容，内容为空则不填充
        if (shareEntity == null) {
            String appName = context.getString(R.string.app_name);
            String defaultTitle = context.getString(R.string.share_default_title, appName);
            String defaultText = context.getString(R.string.share_default_content, appName);
            results[0] = defaultTitle;
            results[1] = defaultText;
        } else {
            String shareTitle = shareEntity.title;
            String shareText = shareEntity.descript;
            if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareText)) {
                shareTitle = shareTitle.replace("ELName", name).replace("ELTitle", title);
                shareText = shareText.replace("ELName", name).replace("ELTitle", title).replace("ELTime", time).replace("ELSearchID", liveId);
                results[0] = shareTitle;
                results[1] = shareText;
            }
        }

        return results;
    }

    /**
     * Draws each character uniformly from 26 lowercase letters and 10 digits with a new Random per
     * call; a length of zero or less gives "".
     */
    public static String getRandomString(int length) {
        String baseString = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder randomString = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(baseString.length());
            randomString.append(baseString.charAt(number));
        }

        return randomString.toString();
    }

    /**
     * 跳转应用市场评论
     *
     * @param context
     */
    public static void gotoAppMarket(Context context) {
        // Opens this package's store page through a market: Uri in a new task; with no handler the
        // error is recorded and a toast is shown.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            StatisticsUtil.statisticError(e);
            SingleToast.show(context, R.string.msg_need_app_market);
        }
    }

    public static void addAuthAuth(String number) {
        // Empty numbers and numbers already listed are ignored.
        if (!TextUtils.isEmpty(number)) {
            if (!mAnchorList.contains(number)) {
                mAnchorList.add(number);
            }
        }
    }

    public static boolean checkIsAnchorAuth(String number) {
        // Empty numbers are false; otherwise the answer comes from the in-memory anchor list only.
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            return mAnchorList.contains(number);
        }
    }

    /**
     * 校验是否是管理员
     *
     * @param number
     * @return
     */
    public static boolean checkIsLiveManager(String number, Context context) {
        // Loads the list from preferences only while it is empty, so when no managers exist the
        // JSON is re-read on every call.
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        if (mPrivateManagerList.size() == 0) {
            String cacheJson = Preferences.getInstance(context).getString("key_param_private_manager_list_json");
            List<String> cacheList = GsonUtil.fromJson(cacheJson, new TypeToken<List<String>>() {
            }.getType());
            if (cacheList != null) {
                mPrivateManagerList.addAll(cacheList);
            }
        }
        return mPrivateManagerList.contains(number);
    }

    public static void removeAuthAnchor(String number) {
        // Empty numbers are ignored; one matching entry is removed from the in-memory list.
        if (TextUtils.isEmpty(number)) {
            return;
        }
        mAnchorList.remove(number);
    }

    /**
     * 移除管理员,并更新缓存
     *
     * @param number
     */
    public static void removeLiveManager(String number, Context context) {
        // Only a number present in memory triggers the preference update, so memory and stored
        // list change together.
        if (TextUtils.isEmpty(number)) {
            return;
        }
        if (mPrivateManagerList.contains(number)) {
            mPrivateManagerList.remove(number);
            updateLiveManagerCache(context, false, number);
        }
    }

    /**
     * 设置管理员,并更新缓存
     *
     * @param number
     * @param context
     */
    public static void addLiveManager(String number, Context context) {
        // Only a number not already in memory is added and written through to the stored list.
        if (TextUtils.isEmpty(number)) {
            return;
        }
        if (!mPrivateManagerList.contains(number)) {
            mPrivateManagerList.add(number);
            updateLiveManagerCache(context, true, number);
        }
    }

    public static void addLivingShutUp(String userNumber, String mId) {
        // Empty arguments are ignored; the room's list is created on first use, and later adds
        // append without a duplicate check.
        if (!TextUtils.isEmpty(userNumber) && !TextUtils.isEmpty(mId)) {
            if (!mShutUpMap.containsKey(mId)) {
                ArrayList<String> shutUpList = new ArrayList<>();
                shutUpList.add(userNumber);
                mShutUpMap.put(mId, shutUpList);
            } else {
                mShutUpMap.get(mId).add(userNumber);
            }
        }
    }

    public static boolean checkIsLivingShutUp(String userNumber, String mId) {
        // True only when both arguments are non-empty and the room's list contains the number.
        if (TextUtils.isEmpty(userNumber) || TextUtils.isEmpty(mId)) {
            return false;
        } else {
            if (mShutUpMap.containsKey(mId) && mShutUpMap.get(mId).contains(userNumber)) {
                return true;
            }
            return false;
        }
    }

    /**
     * 更新管理员缓存列表（移除或者添加）
     */
    public static void updateLiveManagerCache(Context context, boolean increase, String number) {
        // Read-modify-write of the stored JSON list: if nothing can be parsed, nothing is written;
        // adding does not check for duplicates, and removing drops the first match.
        String cacheJson = Preferences.getInstance(context).getString("key_param_private_manager_list_json");
        List<String> cacheList = GsonUtil.fromJson(cacheJson, new TypeToken<List<String>>() {
        }.getType());
        if (cacheList == null) {
            return;
        } else {
            if (!increase) {
                cacheList.remove(number);
            } else {
                cacheList.add(number);
            }
        }
        String jsonList = GsonUtil.toJson(cacheList);
        Preferences.getInstance(context).putString("key_param_private_manager_list_json", jsonList);
    }

    /**
     * 移除直播间禁言
     *
     * @param number
     * @param mId
     */
    public static void removeLivingShutUp(String number, String mId) {
        // Empty arguments or an unknown room do nothing; one occurrence of the number is removed.
        if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(mId)) {
            if (mShutUpMap.containsKey(mId)) {
                mShutUpMap.get(mId).remove(number);
            }
        }
    }

    /**
     * 初始化超级管理员数据（本次直播生效）
     *
     * @param superList
     * @param context
     */
    public static void initSuperManagerList(List<GuardListEntityArray.GuardEntity> superList, Context context) {
        // A null list leaves everything as is; otherwise the memory list is rebuilt without empty
        // names and saved only when non-empty, so an all-empty input keeps the old stored value,
        // which isSuperManager reloads when memory is empty.
        if (superList == null) {
            return;
        }
        mSuperManagerList.clear();
        for (GuardListEntityArray.GuardEntity item : superList) {
            String number = item.getName();
            if (!TextUtils.isEmpty(number)) {
                mSuperManagerList.add(number);
            }
        }

        if (mSuperManagerList.size() > 0) {
            String jsonString = GsonUtil.toJson(mSuperManagerList);
            Preferences.getInstance(context).putString("key_param_super_manager_list_json", jsonString);
        }
    }

    /**
     * 初始化管理员缓存（本地存储）
     *
     * @param list
     * @param context
     */
    public static void initLiveManagerCache(List<GuardListEntityArray.GuardEntity> list, Context context) {
        // Clears memory, then for each entry adds the name to memory through addLiveManager, which
        // also edits the stored list; the final write below replaces the stored list with exactly
        // these names.
        if (list == null) {
            return;
        } else {
            mPrivateManagerList.clear();

            List<String> cacheList = new ArrayList<>();
            for (GuardListEntityArray.GuardEntity item : list) {
                cacheList.add(item.getName());
                Utils.addLiveManager(item.getName(), context);
            }
            // This overwrite happens after the loop, so the per-name writes made by addLiveManager
            // are replaced by the full list.
            String jsonList = GsonUtil.toJson(cacheList);
            Preferences.getInstance(context).putString("key_param_private_manager_list_json", jsonList);
        }
    }

    /**
     * 校验字符串是否为数字
     *
     * @param orgStr
     * @return
     */
    public static boolean isNumber(String orgStr) {
        // matches() must cover the whole string and the pattern allows zero digits, so "123" and
        // "" are true, "12a" is false, and null throws.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(orgStr).matches();
    }

    /**
     * 校验是否为超级管理员
     *
     * @param number
     * @param context
     */
    public static boolean isSuperManager(Context context, String number) {
        // Searches the in-memory list when it is non-empty; otherwise it first loads the stored
        // JSON into memory, and later calls use that copy; empty numbers are false.
        if (!TextUtils.isEmpty(number)) {
            if (mSuperManagerList.size() > 0) {
                for (String item : Utils.mSuperManagerList) {
                    if (number.equals(item)) {
                        return true;
                    }
                }
            } else {
                String cacheJson = Preferences.getInstance(context).getString("key_param_super_manager_list_json");
                List<String> cacheList = GsonUtil.fromJson(cacheJson, new TypeToken<List<String>>() {
                }.getType());
                if (cacheList != null) {
                    mSuperManagerList.addAll(cacheList);
                    for (String item : mSuperManagerList) {
                        if (number.equals(item)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 隐藏状态栏
     *
     * @param view
     * @param hide true 隐藏 , false 显示
     */
    public static void hideStatusBar(View view, boolean hide) {
        // setSystemUiVisibility replaces the whole flag set, so hiding or showing also clears any
        // other system UI flags on the view; the window's FLAG_FULLSCREEN is not touched.
        if (null != view) {
            if (hide) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * 判断是否是VR视频
     *
     * @param type 视频类型
     * @param url  播放地址
     * @return
     */
    public static boolean isVrVideo(int type, String url) {
        return (type == 2) || ("".equals(url)) ||
                ("".equals(url));
    }

    public static boolean isContainChinese(String str) {
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * 判断当前活动的activity中是否有指定的activity
     *
     * @param context
     * @param cls     要判断的ActivityName
     * @return
     */
    public static boolean isExistActivity(Context context, Class cls) {
        // Checks only the base activity of up to 10 running tasks, so an activity deeper in a task
        // is not found; since API 21 getRunningTasks reports only the caller's own tasks.
        Intent intent = new Intent(context, cls);
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager()); //解析出意图要启动的组件
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10); // 获取最近10个任务栈
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    return true;
                }
            }
        }
        return false;
    }

    public static SpannableString getSpannableString(String keyWords, String keyGold, Context context) {
        try {
            String content = keyWords + " " + keyGold;
            SpannableString span = new SpannableString(content);
            // The span starts at keyWords.length(), so it colours the joining space and keyGold,
            // for example "Gold 100" with colour from index 4 to 8; any exception returns null.
            int color = context.getResources().getColor(R.color.home_page_header_bg);
            if (FlavorUtils.isQz()) {
                color = context.getResources().getColor(R.color.volite);
            }
            span.setSpan(new ForegroundColorSpan(color), keyWords.length(),
                    content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return span;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void fitScreen(Context context, ViewGroup viewGroup, View view, float widthScale, float heightScale, float topMarginScale, float bottomMarginScale, float leftMarginScale, float rightMarginScale) {//传入的是占屏幕的比例
        // Each non-zero scale is a fraction of the screen: heights and vertical margins use screen
        // height and widths and horizontal margins use screen width, so on 1080 by 1920 a width
        // scale of 0.5 gives 540 and a top margin scale of 0.1 gives 192; zero keeps the current
        // value.
        if (viewGroup instanceof RelativeLayout) {
            // The view's params must match the parent type tested here or the cast throws
            // ClassCastException; the params are changed in place and no layout request is made.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (heightScale != 0) {
                layoutParams.height = (int) (ViewUtil.getScreenHeight(context) * heightScale);
            }
            if (widthScale != 0) {
                layoutParams.width = (int) (ViewUtil.getScreenWidth(context) * widthScale);
            }
            if (topMarginScale != 0) {
                layoutParams.topMargin = (int) (ViewUtil.getScreenHeight(context) * topMarginScale);
            }
            if (bottomMarginScale != 0) {
                layoutParams.bottomMargin = (int) ((ViewUtil.getScreenHeight(context) * bottomMarginScale));
            }
            if (leftMarginScale != 0) {
                layoutParams.leftMargin = (int) (ViewUtil.getScreenWidth(context) * leftMarginScale);
            }
            if (rightMarginScale != 0) {
                layoutParams.rightMargin = (int) ((ViewUtil.getScreenWidth(context) * rightMarginScale));
            }
        } else if (viewGroup instanceof LinearLayout) {
            // Same rules for a LinearLayout parent.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (heightScale != 0) {
                layoutParams.height = (int) (ViewUtil.getScreenHeight(context) * heightScale);
            }
            if (widthScale != 0) {
                layoutParams.width = (int) (ViewUtil.getScreenWidth(context) * widthScale);
            }
            if (topMarginScale != 0) {
                layoutParams.topMargin = (int) (ViewUtil.getScreenHeight(context) * topMarginScale);
            }
            if (bottomMarginScale != 0) {
                layoutParams.bottomMargin = (int) ((ViewUtil.getScreenHeight(context) * bottomMarginScale));
            }
            if (leftMarginScale != 0) {
                layoutParams.leftMargin = (int) (ViewUtil.getScreenWidth(context) * leftMarginScale);
            }
            if (rightMarginScale != 0) {
                layoutParams.rightMargin = (int) ((ViewUtil.getScreenWidth(context) * rightMarginScale));
            }
        } else if (viewGroup instanceof FrameLayout) {
            // Same rules for a FrameLayout parent; any other parent type leaves the view
            // unchanged.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (heightScale != 0) {
                layoutParams.height = (int) (ViewUtil.getScreenHeight(context) * heightScale);
            }
            if (widthScale != 0) {
                layoutParams.width = (int) (ViewUtil.getScreenWidth(context) * widthScale);
            }
            if (topMarginScale != 0) {
                layoutParams.topMargin = (int) (ViewUtil.getScreenHeight(context) * topMarginScale);
            }
            if (bottomMarginScale != 0) {
                layoutParams.bottomMargin = (int) ((ViewUtil.getScreenHeight(context) * bottomMarginScale));
            }
            if (leftMarginScale != 0) {
                layoutParams.leftMargin = (int) (ViewUtil.getScreenWidth(context) * leftMarginScale);
            }
            if (rightMarginScale != 0) {
                layoutParams.rightMargin = (int) ((ViewUtil.getScreenWidth(context) * rightMarginScale));
            }
        }
    }

    public static void startFulScreenGame(Activity activity) {
        // An empty stored game URL shows a toast and stops; otherwise the web view process opens
        // the URL with the game-room title, type 14 and sharing hidden.
        String gameUrl = Preferences.getInstance(activity).getString("key_param_game_room_url");
        if (TextUtils.isEmpty(gameUrl)) {
            SingleToast.show(activity, activity.getString(R.string.game_url_error));
            return;
        }
        WebViewIntentUtils.startWebViewProcess(activity, WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                .withUrl(gameUrl).withTitle(activity.getString(R.string.game_room)).withType(14).withShowShare(false));
    }

    public static String asString(List<String> list) {
        // Joins without a separator, so ["a", "b"] gives "ab"; null elements are appended as
        // "null" and a null list throws.
        StringBuffer buf = new StringBuffer();
        for (String string : list) {
            buf.append(string);
        }
        return buf.toString();
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int Px2Dp(Context context, float pxValue) {
        // Adding 0.5 before truncating rounds to nearest, for example 101 px at density 2.0 gives
        // 50.5 + 0.5 = 51 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int Dp2Px(Context context, float dpValue) {
        // For example 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @param str
     * @return 字符串中第一段连续的数字，没有则为空串
     */
    public static String isNumeric(String str) {
        // Collects digits until the first non-digit after a run has started, so "Pay 120 coins 5"
        // gives "120" and "abc" gives ""; Character.isDigit also accepts non-ASCII digits.
        String digits = "";
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                digits += str.charAt(i);
            } else if (!TextUtils.isEmpty(digits)) {
                break;
            }
        }
        return digits;
    }

    /**
     * 判断notification是否开启
     *
     * @param context
     */
    public static boolean isNotificationEnabled(Context context) {
        //7.0及以上直接通过NotificationManagerCompat获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else {
            // Below Android N, reflection reads AppOpsManager's OP_POST_NOTIFICATION code and
            // calls checkOpNoThrow for this app's uid and package; any reflection failure is
            // treated as disabled.
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE,
                        Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The argument to Field.get is ignored because the field is static.
                int value = (int) opPostNotificationValue.get(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }
    /**
     * 设置字符Textview内容
     * @param context
     * @param textView
     * @param content
     * @param textColor 字体颜色
     * @param numbertextColor 数字颜色
     */
    public static void setColorBg(Context context, TextView textView, String content, int textColor, int numbertextColor,
                                  int numbertextSize) {
        // Splits content around its first digit run: the prefix and tail take textColor, the
        // digits take numbertextColor and, unless numbertextSize is -1, that size in dp; "Pay 120
        // coins" gives prefix 0..4, digits 4..7 and tail 7..13; any exception is logged and the
        // text is left unchanged.
        try {
            SpannableString spannable = new SpannableString(content);
            ForegroundColorSpan labelSpan = new ForegroundColorSpan(context.getResources().getColor(textColor));
            String money = Utils.isNumeric(content);
            // indexOf returns the start of the first digit run, since any earlier match would
            // itself be an earlier run; with no digits the string is "" and position is 0, so the
            // tail span covers the whole text.
            int position = content.indexOf(money);
            spannable.setSpan(labelSpan, 0, position, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan numLabelSpan = new ForegroundColorSpan(context.getResources().getColor(numbertextColor));
            spannable.setSpan(numLabelSpan, position, position + money.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (numbertextSize != -1) {
                AbsoluteSizeSpan size = new AbsoluteSizeSpan(numbertextSize, true);
                spannable.setSpan(size, position, position + money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (position + money.length() < content.length()) {
                ForegroundColorSpan diamondLabelSpan = new ForegroundColorSpan(context.getResources().getColor(textColor));
                spannable.setSpan(diamondLabelSpan, position + money.length(), content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setColorBg(Context context, TextView textView, String top, String bottom, int topColor,
                                  int bottomColor) {
        try {
            // The boundary is top.length(), so top "Level " and bottom "12" colour indices 0..6
            // and 6..8.
            SpannableString spannableString = new SpannableString(top + bottom);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(topColor)),
                    0, top.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(bottomColor)),
                    top.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同时改变颜色与字体大小
     */
    public static void setColorBg(Context context, TextView textView, String mainString, String[] subString,
                                  int[] colors, int[] styles, int[] sizes) {
        // Each substring is searched after the previous match's end, so repeats hit successive
        // occurrences; colors, styles and sizes must have at least subString.length entries, sizes
        // are in dp, and a substring not found makes setSpan throw, leaving the text unchanged.
        try {
            int searchFrom = 0;
            SpannableString spannable = new SpannableString(mainString);
            for (int i = 0; i < subString.length; i++) {
                int index = mainString.indexOf(subString[i], searchFrom);
                int end = index + subString[i].length();
                // For "Send 5 gifts, get 5 coins" with substrings "5" and "5", the first match is
                // at 5 and the second search starts at 6 and finds 18.
                searchFrom = end;
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(colors[i]));
                spannable.setSpan(colorSpan, index, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                StyleSpan styleSpan = new StyleSpan(styles[i]);
                spannable.setSpan(styleSpan, index, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(sizes[i], true);
                spannable.setSpan(sizeSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setColorBg(Context context, TextView textView, String top, String bottom, int topColor,
                                  int bottomColor, int topStyle, int bottomStyle) {
        try {
            // Like the two-colour overload, with a StyleSpan per part taking Typeface style
            // constants such as bold.
            SpannableString spannableString = new SpannableString(top + bottom);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(topColor)),
                    0, top.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(topStyle), 0, top.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(bottomColor)),
                    top.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(bottomStyle), top.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Drawable blur(Context context, int imageId, float radius) {
        // The resource is decoded and blurred through a RenderScript intrinsic into a second
        // bitmap; U8_4 expects ARGB_8888 pixels.
        Bitmap image = BitmapFactory.decodeResource(context.getResources(), imageId);
        Bitmap blurTemplate = Bitmap.createBitmap(image);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation blurInput = Allocation.createFromBitmap(rs, image);
        Allocation blurOutput = Allocation.createFromBitmap(rs, blurTemplate);
        // ScriptIntrinsicBlur accepts only radii greater than 0 and at most 25; other values
        // throw.
        blurScript.setRadius(radius);
        blurScript.setInput(blurInput);
        blurScript.forEach(blurOutput);
        // Results are copied back before rs.destroy(), because the allocations belong to that
        // RenderScript context.
        blurOutput.copyTo(blurTemplate);
        rs.destroy();
        return new BitmapDrawable(context.getResources(), blurTemplate);
    }

    public static String getcurrentTime() {
        // Uses the default time zone and no zero padding; MONTH is zero-based, hence the +1, so a
        // MONTH of 0 with day 5 ends in "-1-5".
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int monthNumber = month + 1;
        String today = year + "-" + monthNumber + "-" + day; //获取当天日期
        return today;
    }

    public static int[] getScreenWidthHight(Activity context) {
        // getRealMetrics includes system bars, and the array is width then height in the current
        // orientation.
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay()
            .getRealMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        final int[] ret = {screenWidth, screenHeight};
        return ret;
    }

    public static int[] getViewWidthHight(View view) {
        // UNSPECIFIED specs let the view report its preferred size with no parent limit, and the
        // call overwrites any earlier measurement; the array is width then height.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 获取宽高
        int measuredHeight = view.getMeasuredHeight();
        int measuredWidth = view.getMeasuredWidth();
        return new int[]{measuredWidth, measuredHeight};

    }

    //判断是否显示虚拟按键
    public static boolean checkDeviceHasNavigationBar1(Context context) {
        // True only when the device reports neither a permanent menu key nor a hardware back key.
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();

        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        return !hasMenuKey && !hasBackKey;
    }

    //判断是否使用虚拟按键
    public static boolean hasSoftKeys(WindowManager windowManager){
        // Compares the full display size with the size available to the app; any positive
        // difference in either dimension returns true, for example a real height of 2340 against
        // 2214 usable.
        Display d = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }
    /**
     * 判断是否存在NavigationBar
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // Starts from the framework boolean resource when it exists and then lets a system
        // property override it.
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "");
            // A property value of "1" forces false and "0" forces true; any other value, or a
            // reflection failure, keeps the resource value.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    /**
     * 获取屏幕真实高度（包含虚拟按键栏）
     */
    public static int getRealScreenHeight(WindowManager windowManager) {
        // Calls Display.getRealMetrics through reflection and returns 0 if the call fails.
        int realHeight = 0;
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            realHeight=displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realHeight;
    }



    /**
     * Null context, or a missing "status_bar_height" dimension, gives 0.
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * 获取导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        // Returns 0 when checkDeviceHasNavigationBar says there is no bar; if the dimension is
        // missing its id is 0 and getDimensionPixelSize throws Resources.NotFoundException.
        if (!checkDeviceHasNavigationBar(context)) {
            return 0;
        }
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static void downloadImageAndSave(String imageUrl, String flag) {
        // Only http and https URLs are downloaded, on the calling thread; the file is overwritten
        // on each call, and flag is set to the path only after a complete copy.
        String result = FileUtil.CACHE_DOWNLOAD_DIR + File.separator + imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        if (imageUrl.startsWith("http") || imageUrl.startsWith("https")) {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream os = null;
            try {
                URL url = new URL(imageUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                is = conn.getInputStream();
                byte[] buf = new byte[8192];
                int len;
                os = new FileOutputStream(result);
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
                Preferences.getInstance().putString(flag, result);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // mutate() gives the wrapped drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource; callers must use the returned drawable.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    public static <T> boolean isEmpty(List<T> list) {
        // True for null or size zero.
        return list == null || list.size() == 0;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        // Same rounding as Px2Dp: 101 px at density 2.0 gives 51.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font scale, so 33 px at 3.3 gives 10 + 0.5, truncated
        // to 10 sp.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }
}
