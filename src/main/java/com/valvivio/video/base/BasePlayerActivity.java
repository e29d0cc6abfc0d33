/*
 * Base for player screens. It applies the saved app language to the base context and on create,
 * and it sets FLAG_SECURE to block screenshots and screen recording. It reports pause and resume
 * to Umeng analytics and owns an RxJava CompositeDisposable that is cleared on destroy. It also
 * keeps one shared loading dialog and a lazily created BaseRtcManager, whose init and release are
 * synchronized. onBackPressed sends screens opened from a push or a share back to the home tab
 * instead of the previous screen.
 */
package com.valvivio.video.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.share.qq.QQShareManager;
import com.valvivio.share.qq.QQZoneShareManager;
import com.valvivio.video.live.rtc.BaseRtcManager;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.PhoneUtils;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BasePlayerActivity extends AppCompatActivity {

    protected CompositeDisposable mCompositeDisposable;
    protected int mAppT;

    protected Activity mActivity;
    private Dialog mLoadingDialog;
    private BaseActivity.MyHandler mHandler;
    private int testNetCount = 0;
    private BaseRtcManager mRtcManager;
    /**
     * Engine type given to BaseRtcManager.getInstance. It must be set before the first
     * initRtcManager call, because later changes do not affect a manager that already exists.
     */
    protected String mRtcEngineType = "";

    public static final int PERMISSION_REQ_ID_RECORD_AUDIO = 2;
    public static final int PERMISSION_REQ_ID_CAMERA = 3;
    public static final int PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = 4;
    public static final int BASE_VALUE_PERMISSION = 1;

    private static final int MESSAGE_NET_OK = 0x0001;
    private static final int MESSAGE_NET_ERROR = 0x0002;

    protected boolean mDestroyActivity;

    public final static String EXTRA_IS_PUSH = "extra_is_push";

    protected int mOtherUserId = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Swapping in the language-updated context lets resources resolve in the chosen locale
        // from the very start.
        newBase = PhoneUtils.updateLanguageContext(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        //增加录屏 截图的限制
        disableWindowCapture();
        //如果已经更换语言，更新App语言的国际化配置
        PhoneUtils.changeAppLanguage(this);

        // onDestroy clears this and sets it to null, so code that adds disposables after destroy
        // has to check for null.
        mCompositeDisposable = new CompositeDisposable();
    }

    protected void disableWindowCapture() {
        Window window = getWindow();
        if (window != null) {
            // Passing FLAG_SECURE as both value and mask turns only that flag on and keeps the
            // other window flags.
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    protected void enableWindowCapture() {
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        isDestroyed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Glide.with rejects a destroyed activity, so requests are resumed only while the activity
        // is alive.
        if (!isDestroyed()) {
            Glide.with(this).resumeRequests();
        }
    }

    protected void showLoadingDialog(int resId, boolean isHideOutside, boolean isCanBack) {
        String text = getString(resId);
        showLoadingDialog(text, isHideOutside, isCanBack);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }

        mDestroyActivity = true;
        dismissLoadingDialog();
        releaseRtcManager();
        // A failure while releasing the QQ share managers is only logged, so it does not propagate
        // out of onDestroy.
        try {
            QQZoneShareManager.release();
            QQShareManager.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //========dialog==================================================================
    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected void showLoadingDialog(String text, boolean isHideOutside, boolean isCanBack) {
        // The dialog is created once, using the first text. Later calls reuse it and update only
        // the cancel flags, so a different text passed afterwards is not shown.
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtil.getProcessDialog(this, text, isHideOutside, isCanBack);
        }
        mLoadingDialog.setCancelable(isCanBack);
        mLoadingDialog.setCanceledOnTouchOutside(isHideOutside);
        mLoadingDialog.show();
    }
//===========================================================================================


    @Override
    public void onBackPressed() {
        // From a push, this screen finishes and a new home tab is started; from a share, home is
        // restarted with a cleared task; otherwise the default back behaviour applies.
        if (getIntent().getBooleanExtra(EXTRA_IS_PUSH, false)) {
            finish();
            Intent intent = new Intent(this, HomeTabActivity.class);
            this.startActivity(intent);
        } else if (getIntent().getBooleanExtra("extra_is_share", false)) {//点击分享回到首页
            reStartHomepage();
        } else {
            super.onBackPressed();
        }
    }

    public void hideKeyBoardFromWindowToken(IBinder token) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    public void setStatusHeight(View view) {
        int statusBarHeight = getStatusBarHeight();
        // A height of 0 means the resource was not found, and the view is left unchanged.
        if (statusBarHeight > 0) {
            if (view != null) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = statusBarHeight;
                view.setLayoutParams(params);
            }
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // 获得状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    synchronized protected void releaseRtcManager() {
        if (mRtcManager != null) {
            // Only the Tencent engine leaves a running channel explicitly before destroy; other
            // engines go straight to destroy.
            if (mRtcManager.isTencent() && mRtcManager.isRtcRunning()) {
                mRtcManager.leaveChannel(false);
            }
            mRtcManager.destroy();
            mRtcManager = null;
        }

    }

    synchronized protected void initRtcManager() {
        if (mRtcManager == null) {
            mRtcManager = BaseRtcManager.getInstance(mActivity, mRtcEngineType);
        }
    }

    public void initUIAndEvent(String code) {
        initRtcManager();
    }

    /**
     * Creates the manager on first access, so a call after deInitUIAndEvent gets a new instance.
     */
    public BaseRtcManager getRtcManager() {
        initRtcManager();
        return mRtcManager;
    }

    public void deInitUIAndEvent() {
        releaseRtcManager();
    }
//=========================================================================================

    /**
     * 隐藏键盘
     */
    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a focused view with a window token; without one, the keyboard is left as it is.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null && imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void reStartHomepage() {
        Intent intent = new Intent(mActivity, HomeTabActivity.class);
        // NEW_TASK combined with CLEAR_TASK removes every activity in the task, so the home tab
        // becomes the only screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
