/*
 * Checks a server for a newer app build, shows an update dialog, downloads the APK to one fixed
 * cache file while showing progress in the dialog and in a notification, then checks its MD5 and
 * opens the system installer. A single process-wide instance keeps the last fetched
 * UpdateInfoEntity in mUpdateInfo. The dialog, the download, the MD5 check and the
 * isHaveUpdate/isForceUpdate queries all read it, so a check must succeed before they have data.
 * Control runs checkUpdateInfo, then showUpdateDialog, showDownloadDialog, downloadApk,
 * prepareInstallApk and installApk. When install permission is missing, the unknown-sources
 * settings screen is opened instead. Dialogs and installer intents go through the top activity
 * that CrashHandler reports, while mContext holds the application context.
 */
package com.valvivio.video.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ccvideo.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.UpdateInfoEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;

import java.io.File;

public class UpdateManager {
    private static final String TAG = "UpdateManager";
    /**
     * Request code for the unknown-app-sources settings screen started from prepareInstallApk, so
     * the top activity's result handler can tell that result apart.
     */
    public static final int INSTALL_CODE = 101;
    private static volatile UpdateManager mInstance;


    private static final String SAVE_PATH = FileUtil.CACHE_DOWNLOAD_DIR;

    /**
     * The one download target: each new update dialog deletes it, and showDownloadDialog takes its
     * existence as a finished download.
     */
    public static final String SAVE_FILE_NAME = SAVE_PATH + "/valvivio.apk";

    //当前版本信息
    private UpdateInfoEntity mUpdateInfo;

    private Preferences mPref;
    /**
     * Set to true when prepareInstallApk starts and set back to false only after installApk
     * launches the installer. It stays true when the file is missing, the MD5 does not match, or
     * the permission screen is shown instead.
     */
    private boolean mIsInstall;
    private Dialog mDialog;

    private static Context mContext;
    /**
     * Id returned by FileDownloader when the download starts; the paused callback passes it back
     * to the downloader.
     */
    private int downloadId;
    private NotificationManager notificationManager;
    private Notification mNotification;
    private Notification.Builder builder;


    /**
     * Sets mContext on every call, before the double-checked creation, because the private
     * constructor reads mContext to open Preferences. The volatile field lets other threads see a
     * fully built instance.
     */
    public static UpdateManager getInstance() {
        mContext = YZBApplication.getApp();
        if (mInstance == null) {
            synchronized (UpdateManager.class) {
                if (mInstance == null) {
                    mInstance = new UpdateManager();
                }
            }
        }
        return mInstance;
    }

    public Dialog getUpdateDialog() {
        return mDialog;
    }


    /**
     * Records statistics around a normal check: "update_show" when the server reports an update,
     * and "update_confirm" or "update_ignore" on dialog clicks. NotNow, which the cancel button
     * sends, records nothing.
     */
    public void checkUpdateAfterSplash() {
        // Captured before the request, so the isFinishing test looks at the activity that was on
        // top when the check began, not when the reply arrives.
        Activity activity = CrashHandler.getInstance().getTopActivity();
        checkUpdateInfo(new UpdateListener() {
            @Override
            public void onUpdateReturned(UpdateInfoEntity result) {
                if (result == null) {
                    return;
                }

                if (result.getUpdate()) {
                    if (!activity.isFinishing()) {
                        StatisticsUtil.statisticEvent("update_show");
                    }
                }
            }

        }, new UpdateDialogListener() {

            @Override
            public void onClick(int status) {
                switch (status) {
                    case UpdateStatus.Update:
                        StatisticsUtil.statisticEvent("update_confirm");
                        break;
                    case UpdateStatus.Ignore:
                        StatisticsUtil.statisticEvent("update_ignore");
                        break;
                }
            }
        });
    }

    /**
     * 初始化通知栏
     */
    private void initNotification() {
        // Builds a notification at 0% of a 100 max. Any exception is swallowed, so the download in
        // downloadApk still starts when the notification cannot be built.
        try {
            notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            builder = new Notification.Builder(mContext.getApplicationContext());
            builder.setContentTitle("正在更新...").setSmallIcon(R.mipmap.app_logo)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.app_logo))
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setAutoCancel(false)
                    .setContentText("下载进度:" + 0 + "%")
                    .setProgress(100, 0, false);
            // From API 26 on, a notification needs a channel: its id is set on the builder and the
            // channel is registered before build(). Registering an existing channel again changes
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //Android 8-O 通知
                builder.setChannelId("download");
                NotificationChannel notificationChannel = new NotificationChannel("download", "download apk", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            mNotification = builder.build();
        } catch (Exception e) {

        }
    }

    public static class DownloadStatus {
        public static final int Intercept = 1;
        public static final int Downloading = 2;
        public static final int Complete = 3;
    }

    /**
     * Status codes passed to UpdateDialogListener.onClick; the dialog here sends Update from the
     * OK button and NotNow from the cancel button.
     */
    public static class UpdateStatus {
        public static final int No = 0;
        public static final int Yes = 1;
        public static final int NoneWifi = 2;
        public static final int Timeout = 3;
        public static final int Update = 4;
        public static final int NotNow = 5;
        public static final int Ignore = 6;
    }

    /**
     * Relies on getInstance having set mContext before construction.
     */
    private UpdateManager() {
        mPref = Preferences.getInstance(mContext);
    }

    /**
     * Returns at once on the Google channel, with no callback at all. Otherwise it posts
     * versionCode "240", tagged with this instance so OkGo requests can be matched by tag. The
     * reply drives both the dialog and the listener.
     */
    public void checkUpdateInfo(UpdateListener listener, final UpdateDialogListener dialogListener) {
        if (ChannelUtil.isGoogleChannel(mContext)) {
            return;
        }
        OkGo.<UpdateInfoEntity>post(ApiConstant.getLotusCheckUpdate())
                .tag(this)
                .params("versionCode", "240", new boolean[0])
                .executeLotus(new LotusCallback<UpdateInfoEntity>() {
                    @Override
                    public void onSuccess(Response<UpdateInfoEntity> response) {
                        UpdateInfoEntity result = response.body();
                        if (result != null) {
                            mUpdateInfo = result;
                            // The force flag is stored before the dialog is built, and the dialog
                            // reads isForceUpdate to decide whether to hide the cancel button.
                            mPref.putBoolean("is_force_update",
                                    result.getForceUpdate());
                            if (result.getUpdate()) {
                                showUpdateDialog(dialogListener);
                            }
                        }
                    }

                    @Override
                    public void onLotusError(int code, String message) {
                        super.onLotusError(code, message);
                    }

                    @Override
                    public void onError(Response<UpdateInfoEntity> response) {
                        super.onError(response);
                    }

                    // Runs after success or failure. Because mUpdateInfo is never cleared, a
                    // failed check still reports the info from an earlier successful check.
                    // onError fires only when no check has ever succeeded.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (listener != null && mUpdateInfo != null) {
                            listener.onUpdateReturned(mUpdateInfo);
                        } else if (listener != null) {
                            listener.onError();
                        }
                    }
                });
    }


    /**
     * @param dialogListener 弹窗按钮点击回调
     */
    private void showUpdateDialog(final UpdateDialogListener dialogListener) {
        // The inflated view becomes the dialog's content, so no parent is passed.
        View updateView = LayoutInflater.from(mContext).inflate(R.layout.app_update_dialog, null);
        TextView textUpdateVersionName = updateView.findViewById(R.id.app_update_version_name_tv);//版本号
        TextView textUpdateContent = updateView.findViewById(R.id.app_update_content_tv);//升级日志
        TextView tv_updateTip = updateView.findViewById(R.id.tv_updateTip);
        TextView prTv=(TextView) updateView.findViewById(R.id.prTv);
        ProgressBar progressBar=(ProgressBar)updateView.findViewById(com.qzlemontea.R.id.progressBar);
        View progressBarlayout=(View)updateView.findViewById(R.id.progressBarlayout);

        // Version and log are filled only when info exists, and the tip line is shown only for a
        // non-empty log.
        if (mUpdateInfo != null) {
            textUpdateVersionName.setText(mContext.getString(R.string.app_new_version_name,
                    mUpdateInfo.getUpdateVersion()));
            textUpdateContent.setText(mUpdateInfo.getUpdateLog());
            if (!TextUtils.isEmpty(mUpdateInfo.getUpdateLog())) {
                tv_updateTip.setVisibility(View.VISIBLE);
            }

        }
        final Button appUpdateIdOk = (Button) updateView.findViewById(R.id.app_update_id_ok);//确定
        Button appUpdateIdCancel = (Button) updateView.findViewById(R.id.app_update_id_cancel);//取消升级
        mDialog = DialogUtil.getCustomDialog(CrashHandler.getInstance().getTopActivity(), updateView, false, false, -1);
        mDialog.setOnKeyListener(null);
        // Removes an APK left from an earlier run before any download. Without this,
        // showDownloadDialog would find the old file and offer to install it as if it were
        // complete.
        fileDelete();
        // OK hides itself and shows the progress layout, then starts the download. The button
        // comes back on error or completion. When tapped after completion it reaches
        // showDownloadDialog again, finds the file and goes straight to installing.
        appUpdateIdOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.onClick(UpdateStatus.Update);
                }
                progressBarlayout.setVisibility(View.VISIBLE);
                appUpdateIdOk.setVisibility(View.GONE);
                showDownloadDialog(progressBar,prTv,appUpdateIdOk);
            }
        });
        // On a forced update the cancel button is hidden, so the dialog offers only the update
        // path.
        if (isForceUpdate()) {
            appUpdateIdCancel.setVisibility(View.GONE);
        } else {
            appUpdateIdCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (dialogListener != null) {
                        dialogListener.onClick(UpdateStatus.NotNow);
                    }
                }
            });

        }

        // Shows the dialog only when it is not already up and the top activity is not finishing.
        if (mDialog != null && !mDialog.isShowing() && !CrashHandler.getInstance().getTopActivity().isFinishing()) {
            mDialog.show();
        }

    }


    /**
     * The result of delete() is ignored; a file that cannot be removed stays and is treated as
     * downloaded.
     */
    private void fileDelete() {
        File file = new File(SAVE_FILE_NAME);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * With the file present it shows 100% and relabels the button "安装更新" before installing;
     * otherwise it downloads.
     */
    public void showDownloadDialog(ProgressBar progressBar,TextView textView,Button button) {
        File file = new File(SAVE_FILE_NAME);
        if (file.exists()) {
            setProgressBar(100,progressBar,textView);
            button.setText("安装更新");
            button.setVisibility(View.VISIBLE);
            prepareInstallApk();
        } else {
            downloadApk(progressBar,textView,button);
        }
    }

    private void setProgressBar(int progress,ProgressBar progressBar, TextView textView) {
        // With the max fixed at 100, the progress value and the text both read as a percentage.
        progressBar.setMax(100);
        progressBar.setProgress(progress);
        textView.setText(progress+"%");
    }

    /**
     * Does nothing when there is no info or no URL, leaving the progress layout shown and the OK
     * button hidden.
     */
    private void downloadApk(ProgressBar progressBar, TextView prTv,Button appUpdateIdOk) {
        //在这里下载
        if (mUpdateInfo != null && !TextUtils.isEmpty(mUpdateInfo.getUpdateUrl())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                SingleToast.show(mContext,mContext.getString(R.string.downding_app));
            }
            initNotification();
            downloadId = FileDownloader.getImpl().create(mUpdateInfo.getUpdateUrl())
                    .setPath(SAVE_FILE_NAME)
                    .setListener(new FileDownloadSampleListener() {
                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            super.progress(task, soFarBytes, totalBytes);
                            // Multiplying by 100f keeps the math in float, because soFarBytes *
                            // 100 as an int would overflow past about 21 MB. Example: 2,500,000 of
                            // 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
                            int progress = (int) ((soFarBytes * 100f) / totalBytes);
                            builder.setProgress(100, progress, false);
                            builder.setContentText("下载进度:" + progress + "%");
                            mNotification = builder.build();
                            // Notification id 1 is reused on each update and cancelled in
                            // completed, so only one download notification exists.
                            notificationManager.notify(1, mNotification);
                            setProgressBar(progress,progressBar, prTv);

                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            super.error(task, e);
                            SingleToast.show(mContext,mContext.getString(R.string.download_error));
                            appUpdateIdOk.setVisibility(View.VISIBLE);
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            super.paused(task, soFarBytes, totalBytes);
                            FileDownloader.getImpl().pause(downloadId);
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            super.completed(task);
                            setProgressBar(100,progressBar, prTv);
                            appUpdateIdOk.setVisibility(View.VISIBLE);
                            appUpdateIdOk.setText("安装更新");
                            notificationManager.cancel(1);
                            prepareInstallApk();
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                            super.warn(task);
                        }
                    })
                    .start();
        }

    }


    /**
     * 安装
     */
    public void installApk(File file) {
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //适配android7.0
            Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        CrashHandler.getInstance().getTopActivity().startActivity(intent);
        mIsInstall = false;
    }


    /**
     * 安装
     */
    private void prepareInstallApk() {
        mIsInstall = true;
        File file = new File(SAVE_FILE_NAME);
        if (file.exists()) {
            if (mUpdateInfo != null && Utils.checkMd5(file, mUpdateInfo.getNewMd5())) {
                //安装apk

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean haveInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
                    if (haveInstallPermission) {
                        //有权限，开始安装应用程序
                        installApk(file);
                    } else {
                        /** 8.0手机以上，如果应用没有权限，请求授权 **/
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + mContext.getPackageName()));
                        CrashHandler.getInstance().getTopActivity().startActivityForResult(intent, INSTALL_CODE);

                    }
                } else {
                    installApk(file);
                }
            }
        }
    }

    public void release() {
    }

    /**
     * onError has an empty default and is called from checkUpdateInfo's onFinish only when no info
     * has been fetched.
     */
    public abstract static class UpdateListener {

        public abstract void onUpdateReturned(UpdateInfoEntity result);

        public void onError() {//checkupdate阶段发生的错误
        }
    }

    public abstract static class UpdateDialogListener {
        abstract public void onClick(int status);
    }

    /**
     * Both queries reflect the most recent successful check and return false before any check
     * succeeds.
     */
    public boolean isHaveUpdate() {
        return mUpdateInfo != null && mUpdateInfo.getUpdate();
    }

    public boolean isForceUpdate() {
        return mUpdateInfo != null && mUpdateInfo.getForceUpdate();
    }

    public boolean isInstall() {
        return mIsInstall;
    }


}
