/*
 * Base activity for the app's screens. onCreate enables the up button, optionally tints the status
 * bar, reads the share flag, calls getIntentExtra, registers with AppManager and applies the app
 * language. onDestroy stops Glide, leaves EventBus, unbinds ButterKnife views, closes the loading
 * dialog, optionally cancels ApiHelper requests, releases the QQ share managers and deregisters
 * from AppManager. Pause and resume forward to Glide's request pausing. Back presses from push or
 * share launches restart the home screen in a fresh task. Further helpers cover status bar color
 * and flags, dialing, keyboard hiding, a soft-referencing Handler and list de-duplication.
 */
package com.valvivio.video.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.keyboard.utils.EmoticonsUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.share.qq.QQShareManager;
import com.valvivio.share.qq.QQZoneShareManager;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.push.PushHelper;
import com.valvivio.video.utils.AppManager;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.utils.UpdateManager;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.ViewUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @effect：activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * A boolean extra. When it is true, back finishes this screen and restarts the home activity.
     */
    public static final String EXTRA_IS_SHARE_PAGE = "extra_is_share";
    /**
     * A boolean extra for push launches. Back restarts home only if PushHelper's isTopActivity
     * check for HomeTabActivity also returns false.
     */
    public static final String EXTRA_IS_PUSH = "extra_is_push";
    public static final String DATA = "data";

    /**
     * Read only in onCreate, so it must already be set when super.onCreate runs to get tinting
     * without a visible action bar.
     */
    protected boolean mIsActionBarColorStatusBar = false;
    /**
     * Subclasses that clear this flag keep their ApiHelper requests alive past onDestroy.
     */
    protected boolean mIsCancelRequestAfterDestroy = true; // 默认在onDestroy时停止请求

    protected boolean mFromSharePage;
    /**
     * Assigned in onCreate. getStatusBarHeight, setStatusBarColor and reStartHomepage go through
     * it, so they must not run before onCreate.
     */
    public Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;

        mPushHelper = PushHelper.getInstance(this);

        mFromSharePage = getIntent().getBooleanExtra(EXTRA_IS_SHARE_PAGE, false);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Tinting is set up only on KitKat and later, when the window is not fullscreen and
            // either the action bar is showing or mIsActionBarColorStatusBar is true.
            if (!Utils.isFullScreen(this) && ((actionBar != null && actionBar.isShowing()) || mIsActionBarColorStatusBar)) {
                mTintManager = new SystemBarTintManager(this);
                // enable status bar tint
                mTintManager.setStatusBarTintEnabled(true);
            }

        }

        // Runs after mFromSharePage is read and again from onNewIntent, so overrides must tolerate
        // repeated calls.
        getIntentExtra();
        AppManager.getAppManager().addActivity(mActivity);
        PhoneUtils.changeAppLanguage(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the chosen language so that resources resolve in that
        // language from the start.
        super.attachBaseContext(PhoneUtils.updateLanguageContext(newBase));     // 设置语言
    }

    /**
     * 是否设置statusbar
     *
     * @param showStatusbar false为不设置
     */
    public void setStatusBar(boolean showStatusbar) {
        this.showStatusbar = showStatusbar;
    }


    /**
     * 显示或隐藏ActionBar
     */
    protected void showActionBar(boolean show) {
        if (getSupportActionBar() != null) {
            if (show) {
                getSupportActionBar().show();
            } else {
                getSupportActionBar().hide();
            }
        }
    }

    private void setFitsSystemWindows(View rootView, boolean fits) {
        if (rootView != null) {
            rootView.setFitsSystemWindows(fits);
        }
    }

    /**
     * 设置StatusBar 背景色
     * Used to set the color of the status bar
     *
     * @param useSizes If this is set to true the status bar is made translucent
     *                 instead of being colored
     * @param color    The color the StatusBar will be set to
     */
    public void setStatusBarBgColor(boolean useSizes, int color) {
        // Only works on Android Lollipop and above:
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;

        if (useSizes) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().setStatusBarColor(color);
        }
    }

    private boolean showStatusbar = true;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntentExtra();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and keeps every other window flag. The
        // attributes are then reapplied so the window takes the change.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * 获取intent中的参数
     */
    protected void getIntentExtra() {

    }

    /**
     * Built lazily by the first showLoadingDialog call and reused afterwards.
     */
    protected Dialog mLoadingDialog;

    protected void showLoadingDialog(String message, boolean cancelable, boolean cancelOutside) {
        // No dialog is shown once the activity is finishing, because its window is going away.
        if (isFinishing()) {
            return;
        }
        // Only the first call builds the dialog. Later calls show the same instance, so their
        // message and cancel arguments have no effect.
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtil.getProcessDialog(this, message, cancelable, cancelOutside);
            mLoadingDialog.setCancelable(cancelOutside);
            mLoadingDialog.setCanceledOnTouchOutside(cancelable);
        }
        mLoadingDialog.show();
    }

    public void showLoadingDialog(int resId, boolean cancelable, boolean cancelOutside) {
        showLoadingDialog(getString(resId), cancelable, cancelOutside);
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }



    protected void call(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // Accepts a bare number or a tel: URI. A bare "12345" becomes tel:12345. ACTION_DIAL opens
        // the dialer with the number filled in but does not place the call.
        if (phone != null && phone.startsWith("tel:")) {
            intent.setData(Uri.parse(phone));
        } else {
            intent.setData(Uri.parse("tel:" + phone));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private SystemBarTintManager mTintManager;
    private PushHelper mPushHelper;
    /**
     * Scans every installed package for the exact name in the loop. Any exception, for example
     * from the package query, is swallowed and reported as false.
     */
    public boolean isWeixinAvailable() {
        final PackageManager packageManager = getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = null;
        try {
            pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息

            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    if (pn.equals("com.tencent.mm")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    public int getStatusBarHeight() {
        // Falls back to 25dp in pixels when the platform's status_bar_height dimension is not
        // found, which shows up as identifier 0.
        int defaultSize = ViewUtil.dp2Px(mActivity, 25);
        int result = defaultSize;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取保存在本地中的用户名
     */
    public String getIMUser() {
        return Preferences.getInstance(this).getIMUser();
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        // Up navigation to the declared parent skips the transition animation. The intent is null
        // when no parent is declared.
        Intent intent = super.getSupportParentActivityIntent();
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        return intent;
    }

    /**
     * 设置statusBar height
     */
    public void setStatusHeight(View view) {
        int height = getStatusBarHeight();
        if (height > 0 && view != null) {
            // The view must already have layout params, otherwise this line fails.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    public void onViewClick(View v) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Glide rejects requests made with a destroyed activity, so each forwarding call checks
        // isDestroyed first.
        if (!isDestroyed()) {
            Glide.with(this).pauseRequests();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isDestroyed()) {
            Glide.with(this).resumeRequests();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (!isDestroyed()) {
                Glide.with(this).onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding happens only when a subclass overrides allowButterKnife to return true. It runs
        // right after inflation so that the bound views exist.
        if (allowButterKnife()) {
            mUnbinder = ButterKnife.bind(this);
        }
    }

    protected boolean allowButterKnife() {
        return false;
    }

    private Unbinder mUnbinder;


    @Override
    protected void onDestroy() {
        try {
            if (!isDestroyed()) {
                // Wrapped so that a Glide failure cannot stop the rest of the teardown.
                Glide.with(this).onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        // Unregisters only if this activity registered itself, for example in a subclass.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        // Dismissal, request cancelling and share release share one try. An exception in any of
        // them is logged and skips the remaining steps in the block, but AppManager removal still
        // runs.
        try {
            dismissLoadingDialog();

            if (mIsCancelRequestAfterDestroy) {
                ApiHelper.getInstance(BaseActivity.this).cancelRequest();
            }
            QQZoneShareManager.release();
            QQShareManager.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pairs with the addActivity call in onCreate.
        AppManager.getAppManager().clearCurrentActivity(mActivity);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button finishes this activity directly. Every other item returns false.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                break;
        }
        return false;
    }


    public void hideInputMethod(EditText editText) {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager != null && editText != null) {
            //隐藏软键盘
            manager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //隐藏软键盘
    public void hideInputMethod() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hiding needs the window token of the currently focused view, so nothing happens when no
        // view has focus.
        if (getCurrentFocus() != null && manager != null && getCurrentFocus().getWindowToken() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public void onBackPressed() {
        boolean isPush = getIntent().getBooleanExtra(EXTRA_IS_PUSH, false);
        // True when PushHelper's check, given the top task, this package and the HomeTabActivity
        // class name, returns false.
        boolean isTopActivity = !mPushHelper.isTopActivity(mPushHelper.getTopTask(mActivity), BaseActivity.this.getPackageName(), HomeTabActivity.class.getName());
        // A push launch restarts home only when that check holds, and a share-page launch always
        // does. Otherwise back behaves as usual.
        if (isPush && isTopActivity) {
            finish();
            reStartHomepage();
        } else if (mFromSharePage) {
            finish();
            reStartHomepage();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // 判空，若为true则重新加载数据库
        if (EmoticonsUtils.emojiMap.size() == 0) {
            // The emoticon map is static and may be empty after a state restore, so the database
            // is reloaded only in that case.
            EmoticonsUtils.initEmoticonsDB(getApplication(), false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101: 允许安装未知来源应用后返回
        if (requestCode == UpdateManager.INSTALL_CODE && resultCode == RESULT_OK) {
            // Installation resumes with the APK stored at UpdateManager.SAVE_FILE_NAME.
            UpdateManager.getInstance().installApk(new File(UpdateManager.SAVE_FILE_NAME));
        }
    }

    protected void reStartHomepage() {
        Intent intent = new Intent(mActivity, HomeTabActivity.class);
        // CLEAR_TASK combined with NEW_TASK empties the current task, so the home activity starts
        // as its only screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 设置状态栏字体显示为深色
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void setFullLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                // setSystemUiVisibility replaces all earlier flags. Here the content draws under
                // the status bar and the status bar icons turn dark.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * 设置全屏显示
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void setFullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                // Replaces the flags, which drops any light-status-bar flag set earlier.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * 设置状态栏字体显示为深色
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                // Replaces the flags, which drops LAYOUT_FULLSCREEN if setFullLightStatusBar or
                // setFullscreen set it.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * 设置statusbar颜色
     * */
    protected void setStatusBarColor(int color) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // color is a color resource id, not a color value, because it is resolved through
            // ContextCompat.getColor.
            mActivity.getWindow().setStatusBarColor(ContextCompat.getColor(mActivity, color));
        }
    }

    /**
     * statusBar = 白色
     */
    public void setWhiteBarColor() {
        // 1.去掉Title
        // 2.statusBar颜色设置白色
        // 3.statusBar背景图标，设置灰色
        showActionBar(false);
        // The action bar is hidden first, then the bar is made white, then its icons are darkened
        // so they stay visible on white.
        setStatusBarColor(R.color.white);
        setLightStatusBar();
    }


    /**
     * 操作handler信息
     */
    protected void handleMessage(Message msg) {

    }

    /**
     * Holds its target through a SoftReference, so a queued message does not keep the activity
     * strongly reachable. T must be a BaseActivity because of the cast in handleMessage.
     */
    public static class MyHandler<T> extends Handler {
        private SoftReference<T> softReference;

        public MyHandler(T t) {
            softReference = new SoftReference<T>(t);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            T t = softReference.get();
            // Once the target has been collected, its pending messages are dropped silently.
            if (t == null) {
                return;
            }
            ((BaseActivity) t).handleMessage(msg);
        }

    }

    /**
     * Same in-place pass as in the list fragment. It keeps the first VideoEntity for each vid and
     * the first UserEntity for each name, walking j downward so that removals never shift
     * unvisited indices. Names [x,y,x] become [x,y].
     */
    protected void removeDuplicateData(List listDatas) {
        for (int i = 0; i < listDatas.size() - 1; i++) {
            for (int j = listDatas.size() - 1; j > i; j--) {
                if (listDatas.get(j) instanceof VideoEntity) {
                    VideoEntity live1 = (VideoEntity) listDatas.get(j);
                    VideoEntity live2 = (VideoEntity) listDatas.get(i);
                    if (live1.getVid() != null && live2.getVid() != null) {
                        if (live1.getVid().equals(live2.getVid())) {
                            listDatas.remove(j);
                        }
                    }
                } else if (listDatas.get(j) instanceof UserEntity) {
                    UserEntity user1 = (UserEntity) listDatas.get(j);
                    UserEntity user2 = (UserEntity) listDatas.get(i);
                    if (user1.getName() != null && user2.getName() != null) {
                        if (user1.getName().equals(user2.getName())) {
                            listDatas.remove(j);
                        }
                    }
                }
            }
        }
    }

}
