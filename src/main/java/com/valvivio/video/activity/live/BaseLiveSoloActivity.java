/*
 * Gates a live-streaming screen behind runtime audio, camera and storage permissions, polls
 * network availability, and creates an RTC manager on demand for subclasses. On creation it asks
 * for the permissions one at a time and defers initUIAndEvent until the first global layout. It
 * also starts a loop where checkNetWork posts a message every 3000 ms carrying the current network
 * state. handleMessage then either resets the failure count or counts the failure, calling
 * onConnectionStateFailed after three in a row. getRtcManager builds the manager from mRtcType on
 * first use, and onDestroy tears down the UI, destroys the manager and drops pending messages.
 */
package com.valvivio.video.activity.live;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.live.rtc.BaseRtcManager;
import com.valvivio.video.utils.NetworkUtil;
import com.valvivio.video.utils.PhoneUtils;

/**
 * 基类，拆出权限检查、网络检测和RTC管理器的初始化流程
 */
public abstract class BaseLiveSoloActivity extends BaseActivity {
    private BaseRtcManager mRtcManager;

    /**
     * RTC type handed to BaseRtcManager.getInstance; it is read only on the first getRtcManager
     * call, since later calls reuse the cached manager.
     */
    protected String mRtcType;
    /**
     * Request codes for the chained permission prompts (2, 3 and 4), offset from this base so
     * onRequestPermissionsResult can tell which prompt answered.
     */
    public static final int BASE_VALUE_PERMISSION = 0x0001;
    public static final int PERMISSION_REQ_ID_RECORD_AUDIO = BASE_VALUE_PERMISSION + 1;
    public static final int PERMISSION_REQ_ID_CAMERA = BASE_VALUE_PERMISSION + 2;
    public static final int PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = BASE_VALUE_PERMISSION + 3;

    private static final int MESSAGE_NET_OK = 0x01;
    private static final int MESSAGE_NET_ERROR = 0x02;

    /**
     * Number of consecutive offline checks; any online check resets it to zero.
     */
    private int netErrorCount = 0;
    private MyHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The && chain stops at the first permission not yet granted, so only one prompt is shown
        // here; the rest are asked from onRequestPermissionsResult as each is granted.
        checkSelfPermissions();

        final View contentView = findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener before calling initUIAndEvent makes it run once, after the
                // content view is first laid out, rather than on every later layout pass.
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                initUIAndEvent();
            }
        });
        // The handler must exist before checkNetWork, which posts to it.
        mHandler = new MyHandler(this);
        checkNetWork();

        PhoneUtils.changeAppLanguage(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(PhoneUtils.updateLanguageContext(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // UI teardown comes first, then the manager is destroyed, then pending network checks are
        // removed so none is handled after destruction.
        deInitUIAndEvent();
        releaseRtcManager();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Example: offline, offline, online leaves the count at 0; three offline checks in a row
        // (about 9 seconds) reach 3, report failure and stop polling, because no further check is
        // scheduled.
        if (msg.what == MESSAGE_NET_OK) {
            netErrorCount = 0;
            checkNetWork();
        } else {
            netErrorCount++;
            if (netErrorCount >= 3) {
                onConnectionStateFailed();
                mHandler.removeCallbacksAndMessages(null);
            } else {
                checkNetWork();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQ_ID_RECORD_AUDIO: {
                // An empty grantResults, as from a cancelled prompt, counts as a denial and closes
                // the activity. After audio is granted, camera is checked next, and storage is
                // checked straight away only if camera was already granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (checkSelfPermission(Manifest.permission.CAMERA, PERMISSION_REQ_ID_CAMERA)) {
                        checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    finish();
                }
                break;
            }
            case PERMISSION_REQ_ID_CAMERA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE);
                } else {
                    finish();
                }
                break;
            }
            case PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE: {
                // Storage is the last step, so a grant needs no further action and only a denial
                // matters.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    finish();
                }
                break;
            }
        }
    }

    private boolean checkSelfPermissions() {
        return checkSelfPermission(Manifest.permission.RECORD_AUDIO, PERMISSION_REQ_ID_RECORD_AUDIO)
                && checkSelfPermission(Manifest.permission.CAMERA, PERMISSION_REQ_ID_CAMERA)
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE);
    }

    private void checkNetWork() {
        // check local network availability again after a delay
        Log.e("TAGG", "checkNetWork");
        // The message's what is the network state sampled now; the handler acts on it 3000 ms
        // later.
        Message message = Message.obtain();
        if (!NetworkUtil.isNetworkAvailable(this)) {
            message.what = MESSAGE_NET_ERROR;
        } else {
            message.what = MESSAGE_NET_OK;
        }
        mHandler.sendMessageDelayed(message, 3000);
    }

    /**
     * Returns true if already granted; otherwise starts an asynchronous request under requestCode
     * and returns false, with the answer arriving later in onRequestPermissionsResult.
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    requestCode);
            return false;
        }
        if (!Manifest.permission.CAMERA.equals(permission)) {
        }

        return true;
    }

    /**
     * 此处提供长toast封装
     */
    public final void showLongToast(final String msg) {
        // Posting to the UI thread lets callers on background threads show the toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shares the activity's monitor with releaseRtcManager, so creating and destroying the cached
     * manager cannot run at the same time.
     */
    private synchronized void initRtcManager() {
        if (mRtcManager == null) {
            mRtcManager = BaseRtcManager.getInstance(mActivity, mRtcType);
        }
    }

    private synchronized void releaseRtcManager() {
        if (mRtcManager != null) {
            mRtcManager.destroy();
        }
    }

    /**
     * Creates the manager on the first call; later calls return the same instance.
     */
    protected BaseRtcManager getRtcManager() {
        initRtcManager();
        return mRtcManager;
    }

    /**
     * Called once three network checks in a row have found no connection.
     */
    public abstract void onConnectionStateFailed();

    protected abstract void initUIAndEvent();

    protected abstract void deInitUIAndEvent();

}
