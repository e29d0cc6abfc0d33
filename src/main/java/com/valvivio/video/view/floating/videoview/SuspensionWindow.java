/*
 * Shows a draggable video window over other apps using the KSYTextureView player, and keeps it in
 * step with the live room behind it. showSuspensionView inflates the layout, starts playback and
 * adds the window through WindowManager. It then starts a repeating chat-status poll and a one-off
 * PK status request. Both feed startSizeAnimator and toggleTheOtherPkVisibility, which switch the
 * window between a normal portrait size and a wider, shorter PK size, and show or hide a mask over
 * its right half. A playback error with no network waits on a connectivity broadcast and a
 * countdown. hideFloatingView tears down the window, the player, both receivers, the countdown and
 * the poll.
 */
package com.valvivio.video.view.floating.videoview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.abstract_impl.AbstractRxJavaObserver;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.pk.PkEndEntity;
import com.valvivio.video.bean.pk.PkEntity;
import com.valvivio.video.bean.pk.PkInInfoEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkToggleMode;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.ChatStatusEntity;
import com.valvivio.video.bean.socket.VideoModifyPrice;
import com.valvivio.video.bean.video.VideoSwitchEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.mvp.bean.ChatBean;
import com.valvivio.video.mvp.net.IApiChat;
import com.valvivio.video.mvp.net.base.ChatUrl;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.ChannelUtil;
import com.valvivio.video.utils.NetworkUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.rxjava.RxJavaObservableBuildUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Holds one floating window at a time. hideFloatingView resets viewFloating, ksyTextureView and
 * the disposables so that a later showSuspensionView can build them again from url and vid, while
 * layoutParams is kept and overwritten.
 */
class SuspensionWindow {
    /**
     * Divisor tested in calculateVideoPosition: a screen width that is an exact multiple of it
     * (540, 1080, 1620) takes the fixed-size branch.
     */
    public static final int NORMAL_WIDTH_FACTOR = 540;

    /**
     * Base height that is multiplied by the width scale in the offset formula of
     * calculateVideoPosition.
     */
    public static final float VIDEO_HEIGHT = 960;

    private final Context context;
    private ViewGroup viewFloating;
    private WindowManager.LayoutParams layoutParams;
    private final DisplayMetrics metrics;
    private KSYTextureView ksyTextureView;
    private final WindowManager windowManager;
    private String url;
    private KeyPressReceiver keyPressReceiver;
    private TextView tvPlayEndHint;
    private View progressBar;
    /**
     * Reconnect countdown. It is set in onSubscribe and cancelled either when rendering starts or
     * on teardown.
     */
    private Disposable disposableCountDown;
    /**
     * The connectivity broadcast action that NetWorkReceiver registers for and checks again in
     * onReceive.
     */
    private static final String CONNECTION_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Whether the window currently has the PK size. startSizeAnimator updates it only when the
     * size really changes.
     */
    private boolean mIsPkStarted;
    private ImageView hideView;
    /**
     * Sent as the cnt parameter of every chat-status request.
     */
    private int likeCount;
    private String vid;

    SuspensionWindow(Context context) {
        // Only the application context is kept for the window, the receivers and the toasts. Each
        // new instance registers another FloatWindowLifecycle on the Application.
        this.context = context.getApplicationContext();
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new FloatWindowLifecycle());
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Screen metrics are read once here, so every size below is based on the width and height
        // at construction time.
        this.metrics = context.getResources().getDisplayMetrics();
    }

    /**
     * Entry point that stores the video data, then builds and shows the window.
     */
    public void showSuspensionView(String url, String vid, boolean isPkStarted, int likeCount) {
        setVideoInfo(url, vid, isPkStarted, likeCount);
        showSuspensionView();
    }

    /**
     * Only stores the values. Nothing visible changes until showSuspensionView runs, and that
     * method returns early if url or vid is empty.
     */
    public void setVideoInfo(String url, String vid, boolean isPkStarted, int likeCount) {
        this.url = url;
        this.vid = vid;
        this.mIsPkStarted = isPkStarted;
        this.likeCount = likeCount;
    }

    /**
     * Window height in PK mode, truncated from the float. A 1080-pixel-wide screen gives 351.
     */
    private int getPkHeight() {
        return (int) calculateVideoPosition()[1];
    }

    public void showSuspensionView() {
        // Without both a stream url and a video id, no window, receiver or poll is created.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(vid)) return;
        Log.i("Chosen", "Pk\u662f\u5426\u5df2\u7ecf\u5f00\u59cb\u4e86" + mIsPkStarted);
        // Registered before the window is added and unregistered by hideFloatingView. The null
        // check inside makes a second call harmless.
        registerKeyPressReceiver();
        viewFloating = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_floating_video_view, null, false);
        // The touch listener moves the window and consumes the release after a drag, so the click
        // listener below fires only for a tap.
        viewFloating.setOnTouchListener(touchListener);
        viewFloating.findViewById(R.id.iv_close_floating_video).setOnClickListener(v -> {
            hideFloatingView();
        });
        viewFloating.setOnClickListener(v -> {
            // Tapping the window opens the video for vid through Utils.watchVideo.
            Utils.watchVideo(v.getContext(), vid);
        });
        progressBar = viewFloating.findViewById(R.id.progress_bar);
        tvPlayEndHint = viewFloating.findViewById(R.id.tv_play_end_hint);
        hideView = viewFloating.findViewById(R.id.iv_pk_mask);
        ksyTextureView = viewFloating.findViewById(R.id.texture_view);
        try {
            // Playback is started from the prepared listener set below, not here.
            ksyTextureView.setDataSource(url);
            ksyTextureView.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ksyTextureView.setOnPreparedListener(mp -> {
            // scale to fit with cropping
            ksyTextureView.setVideoScalingMode(2);
            ksyTextureView.start();
        });
        // In PK mode the video is shifted before the window is added.
        if (mIsPkStarted){
            offsetVideo(true);
        }
        ksyTextureView.setOnInfoListener((mp, what, extra) -> {
            Log.i("Chosen", "surfaceView\u6536\u5230\u4e86\u6d88\u606f\uff1a" + what + "====" + extra);
            switch (what) {
                case 701:
                    // buffering started
                    if (ksyTextureView != null && ksyTextureView.isPlaying()) {
                        ksyTextureView.pause();
                    }
                    break;
                case 702:
                    // buffering finished
                    if (ksyTextureView != null && !ksyTextureView.isPlaying()) {
                        ksyTextureView.start();
                    }
                    break;
                case 3:
                    // rendering started
                    if (disposableCountDown != null) {
                        disposableCountDown.dispose();
                        disposableCountDown = null;
                    }

                    Log.i("Chosen", "\u5f00\u59cb\u6e32\u67d3\uff0c\u662f\u5426\u5df2\u7ecf\u5f00\u59cb\u4e86pk\uff1a" + mIsPkStarted);
                    // Hides both the loading indicator and the end hint.
                    toggleProgressBarAndHintViewVisibility(false, false);
                    break;
                default:
                    break;
            }
            return true;
        });
        ksyTextureView.setOnErrorListener((mediaPlayer, what, extra) -> {
            Log.i("Chosen", "\u76d1\u542c\u5230\u5f02\u5e38\u4e86====" + what + "====" + extra);
            // For this error code the window waits only when the network is actually down. With
            // the network up, and for every other code, the window is torn down at once.
            if (what == -1004) {
                boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
                if (!networkAvailable) {
                    toggleProgressBarAndHintViewVisibility(true, false);
                    // wait for the network to come back, give up after the countdown
                    registerNetworkReceiver();
                    startCountDown();
                } else {
                    hideFloatingView();
                }
            } else {
                hideFloatingView();
            }
            return false;
        });

        // layoutParams survives hideFloatingView, so a second show reuses the object and
        // overwrites its size, position and type.
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
        }
        // On a 1080-pixel-wide screen the PK size is 540x351 and the normal size is 360x540.
        if (mIsPkStarted) {
            layoutParams.width = getPkWidth();
            layoutParams.height = getPkHeight();
        } else {
            layoutParams.width = getNormalWidth();
            layoutParams.height = getNormalHeight();
        }
        // The window starts at the right edge. y places it one and a half window heights above the
        // bottom, e.g. 1920 - 540 * 3 / 2 = 1110 for the normal size on a 1920-pixel-high screen.
        layoutParams.x = metrics.widthPixels;
        layoutParams.y = metrics.heightPixels - layoutParams.height * 3 / 2;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // Window type by API level: 26 and up uses TYPE_APPLICATION_OVERLAY, 24 to 25 uses
        // TYPE_PHONE, 19 to 23 uses TYPE_TOAST, and older releases use TYPE_PHONE.
        if (context instanceof Activity) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            if (Build.VERSION.SDK_INT >= 26) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        // The window never takes key focus, and touches outside it reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.format = PixelFormat.RGBA_8888;
        // The status poll and PK request start only after the window is attached, because
        // startSizeAnimator returns early while the view has no window token.
        windowManager.addView(viewFloating, layoutParams);
        startLoopChatStatus();
        getPkStatus();
    }

    private int getNormalWidth() {
        // A third of the screen width, e.g. 360 on a 1080-pixel-wide screen.
        return metrics.widthPixels / 3;
    }

    private int getPkWidth() {
        // Half the screen width, e.g. 540 on a 1080-pixel-wide screen.
        return metrics.widthPixels / 2;
    }

    /**
     * Resizes the attached window in one step to the PK size or the normal size, then shifts the
     * video to match. Nothing happens when the view is detached or already has the target size,
     * and mIsPkStarted is then left unchanged. The normal branch sets scaling mode 2 again after
     * the resize. Any exception is caught and printed.
     */
    private void startSizeAnimator(boolean isPkStarted) {
        try {
            Log.i("Chosen", "\u5c3a\u5bf8\u5207\u6362");
            if (viewFloating == null || viewFloating.getWindowToken() == null) return;

            if (isPkStarted) {
                if (layoutParams.width == getPkWidth() && layoutParams.height == getPkHeight())
                    return;
                layoutParams.width = getPkWidth();
                layoutParams.height = getPkHeight();
                windowManager.updateViewLayout(viewFloating, layoutParams);
                Log.i("Chosen", "\u53d8\u4e3a\u6a2a\u5c4f");
            } else {
                if (layoutParams.width == getNormalWidth() && layoutParams.height == getNormalHeight()) return;
                layoutParams.width = getNormalWidth();
                layoutParams.height = getNormalHeight();
                windowManager.updateViewLayout(viewFloating, layoutParams);
                ksyTextureView.setVideoScalingMode(2);
                Log.i("Chosen", "\u53d8\u4e3a\u7ad6\u5c4f");
            }

            // Recorded only after a real change, followed by setting the texture view margin for
            // the new mode.
            this.mIsPkStarted = isPkStarted;
            offsetVideo(isPkStarted);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private int getNormalHeight() {
        // One and a half times the normal width, e.g. 360 * 1.5 = 540.
        return (int)(getNormalWidth() * 1.5);
    }

    /**
     * Computes the video frame used in PK mode.
     * 0 -- offset of the video
     * 1 -- height of the video
     */
    private float[] calculateVideoPosition() {
        // Worked values: width 1080 is a multiple of 540, giving height 351 and offset (576 - 351)
        // / 2 = 112.5. Width 720 is not a multiple, so scale is 720 / 1080 and the height is 351 *
        // 720 / 1080 = 234. The offset is then (960 * 2/3 - 2/3 * 384 - 234) / 2 = (640 - 256 -
        // 234) / 2 = 75.
        float[] array = new float[2];
        int widthPixels = metrics.widthPixels;
        // Any multiple of 540, including 540 itself, gets these unscaled values.
        if (widthPixels % NORMAL_WIDTH_FACTOR == 0) {
            array[1] = 351.0F;
            array[0] = (576.0F - array[1]) / 2.0F;
        } else {
            float width = widthPixels;
            array[1] = 351.0F * width / 1080.0F;
            float scale = width / 1080.0F;
            array[0] = (VIDEO_HEIGHT * scale - scale * 384.0F - array[1]) / 2.0F;
        }
        return array;
    }

    /**
     * @param isPkStarted
     * true -- PK mode, the video is shifted down
     * false -- normal mode, the video is put back
     */
    private void offsetVideo(boolean isPkStarted) {
        // Does nothing once the player has been released.
        if (ksyTextureView != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ksyTextureView.getLayoutParams();
            if (isPkStarted){
                // The cast applies to the offset before negation and doubling. An offset of 112.5
                // becomes 112 and the margin -224; on a 720-pixel-wide screen, 75 gives -150.
                layoutParams.bottomMargin = - (int) getVideoOffset() * 2;
            }else {
                layoutParams.bottomMargin = 0;
            }
            ksyTextureView.setLayoutParams(layoutParams);
        }
    }

    // true shows the loading indicator
    private void toggleProgressBarAndHintViewVisibility(boolean isShowProgressBar, boolean isShowPlayHintView) {
        // Visibility is set only when it differs, so repeated calls from the info listener leave
        // the views untouched.
        if (isShowProgressBar) {
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (progressBar.getVisibility() != View.GONE) {
                progressBar.setVisibility(View.GONE);
            }
        }
        if (isShowPlayHintView) {
            if (tvPlayEndHint.getVisibility() != View.VISIBLE) {
                tvPlayEndHint.setVisibility(View.VISIBLE);
            }
        } else {
            if (tvPlayEndHint.getVisibility() != View.GONE) {
                tvPlayEndHint.setVisibility(View.GONE);
            }
        }
    }

    private float getVideoOffset() {

        return calculateVideoPosition()[0];
    }

    /**
     * Hides the window without removing it, while the receivers and the poll keep running. The
     * player is paused only when needStopPlay is set and the video is playing. showFloatContainer
     * reverses this.
     */
    public void hideFloatContainer(boolean needStopPlay) {
        Log.i("Chosen", "hideFloatContainer");
        if (viewFloating != null && viewFloating.getVisibility() != View.GONE) {
            viewFloating.setVisibility(View.GONE);
        }
        if (needStopPlay && ksyTextureView != null && ksyTextureView.isPlaying()) {
            Log.i("Chosen", "\u6682\u505c\u64ad\u653e");
            ksyTextureView.pause();
        }
    }

    /**
     * Full teardown: unregisters both receivers, removes the window, stops and releases the
     * player, cancels the countdown, clears the room data and stops the status poll. It is called
     * from the close button, the error listener, the countdown end, a room status of 0 and price
     * changes. Because videoEntity is cleared, a later show starts no poll until setRoomData is
     * called again.
     */
    public void hideFloatingView() {
        Log.i("Chosen", "hideFloatingView");
        // An exception aborts the remaining steps inside the try, but disposeLoop after the block
        // still runs.
        try {
            unregisterNetWorkReceiver();
            unregisterKeyPressReceiver();
            if (viewFloating != null) {
                windowManager.removeView(viewFloating);
                // Nulling the references makes the null checks elsewhere treat the window as gone,
                // and lets showSuspensionView build fresh ones.
                viewFloating = null;
            }
            if (ksyTextureView != null) {
                ksyTextureView.stop();
                ksyTextureView.release();
                ksyTextureView = null;
            }
            if (disposableCountDown != null) {
                if (!disposableCountDown.isDisposed()) {
                    disposableCountDown.dispose();
                }
                disposableCountDown = null;
            }

            videoEntity = null;

        } catch (Exception e) {
            e.printStackTrace();
        }

        disposeLoop();
    }

    // countdown before giving up on reconnecting
    private void startCountDown() {
        // The disposable saved in onSubscribe lets rendering start or hideFloatingView cancel the
        // countdown. If the countdown completes first, the window is closed.
        RxJavaObservableBuildUtil.buildIntervalTaskWithCount(15, 0, 1, TimeUnit.SECONDS, new AbstractRxJavaObserver<Long>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposableCountDown = disposable;
            }

            @Override
            public void onNext(Long aLong) {
                super.onNext(aLong);
                Log.i("Chosen", "\u5f00\u542f\u8fde\u63a5\u5012\u8ba1\u65f6" + aLong);
            }

            @Override
            public void onComplete() {
                Log.i("Chosen", "\u5012\u8ba1\u65f6\u7ed3\u675f");
                hideFloatingView();
            }
        });
    }

    public void showFloatContainer() {
        Log.i("Chosen", "showFloatContainer");
        // Only restores visibility and resumes a paused player. It cannot recreate a window that
        // hideFloatingView removed.
        if (viewFloating != null && viewFloating.getVisibility() != View.VISIBLE) {
            viewFloating.setVisibility(View.VISIBLE);
        }
        if (ksyTextureView != null && !ksyTextureView.isPlaying()) {
            ksyTextureView.start();
        }
    }

    /**
     * Non-null exactly while the receiver is registered.
     */
    private NetWorkReceiver netWorkReceiver;

    private void registerNetworkReceiver() {
        // The guard means repeated errors register at most one receiver.
        if (netWorkReceiver == null) {
            Log.i("Chosen", "\u6ce8\u518c\u7f51\u7edc\u5e7f\u64ad");
            netWorkReceiver = new NetWorkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(CONNECTION_CHANGE);
            context.registerReceiver(netWorkReceiver, filter);
        }
    }

    private void unregisterNetWorkReceiver() {
        if (netWorkReceiver != null) {
            Log.i("Chosen", "\u53d6\u6d88\u5e7f\u64ad\u6ce8\u518c");
            // Nulling afterwards keeps a second call from unregistering twice.
            context.unregisterReceiver(netWorkReceiver);
            netWorkReceiver = null;
        }
    }

    private void registerKeyPressReceiver() {
        if (keyPressReceiver == null) {
            keyPressReceiver = new KeyPressReceiver();
            IntentFilter filter = new IntentFilter();
            // Registered once for as long as the window exists.
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(keyPressReceiver, filter);
        }
    }

    private void unregisterKeyPressReceiver() {
        if (keyPressReceiver != null) {
            context.unregisterReceiver(keyPressReceiver);
            keyPressReceiver = null;
        }
    }

    /**
     * Waits for connectivity after a playback error and restarts the stream once a network is
     * available.
     */
    private class NetWorkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(CONNECTION_CHANGE, action)) {
                actionConnectionChange();
            }
        }

        private void actionConnectionChange() {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // On an available network the player is reset and prepared again with the same url.
            // The countdown keeps running until the info listener sees rendering start, so a
            // reconnect that does not render in time still ends in teardown.
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                Log.i("Chosen", "\u7f51\u7edc\u8fde\u63a5\u53ef\u7528");
                try {
                    ksyTextureView.softReset();
                    ksyTextureView.reset();
                    ksyTextureView.setDataSource(url);
                    ksyTextureView.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The receiver removes itself after one reconnect attempt. A later error registers
                // it again.
                unregisterNetWorkReceiver();
            } else {
                Log.i("Chosen", "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528");
            }
        }
    }

    /**
     * Room data for the status poll, including the chat server host and port. hideFloatingView
     * clears it.
     */
    private VideoEntity2 videoEntity;
    /**
     * Subscription of the repeating status poll, disposed by disposeLoop.
     */
    private Disposable loopDisposable;

    public void setRoomData(VideoEntity2 videoEntity) {
        // Must be called before showSuspensionView for the poll to start.
        this.videoEntity = videoEntity;
    }

    private void startLoopChatStatus() {
        // Without room data no poll runs, though the window still plays.
        if (videoEntity == null) return;
        chatServerInit(videoEntity.getHcsIp(), videoEntity.getHcsPort(), videoEntity.getVid());
    }

    /**
     * Request parameters shared by every poll iteration. fillRequestChatStatusData overwrites all
     * eight keys each time.
     */
    private final Map<String, String> hashMap = new ArrayMap<>();

    private void getStatus(final String hcsIp, final String hcsPort, String cnt, String lt,
                              final long aid, final long cid, final long gid, final long hid){
        // The map is filled before the request is built, so the first request carries the starting
        // values from chatServerInit.
        fillRequestChatStatusData(lt, aid, cid, gid, hid);
        if (hcsIp != null && hcsPort != null) {
            // Host and port are joined into an http base URL ending in a slash. It is written to
            // ChatUrl only when it differs from the current one.
            final String HOSTS = "http://" + hcsIp + ":" + hcsPort + "/";
            if (!HOSTS.equals(ChatUrl.INSTANCE.getCHAT_HOSTS())) {
                ChatUrl.INSTANCE.setCHAT_HOSTS(HOSTS);
            }

            try {
                // delay followed by repeat forms a loop. Each response is delivered two seconds
                // late, and once the request completes, repeat subscribes to the chain again until
                // loopDisposable is disposed.
                IApiChat.INSTANCE.getStatus(hashMap)
                        .delay(2, TimeUnit.SECONDS)
                        .repeat()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AbstractRxJavaObserver<ChatBean<ChatStatusEntity>>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                // Saved here so that disposeLoop can end the loop from any
                                // callback or from hideFloatingView.
                                loopDisposable = disposable;
                            }

                            @Override
                            public void onNext(ChatBean<ChatStatusEntity> chatBean) {
                                if (chatBean != null) {
                                    ChatStatusEntity response = chatBean.getRi();
                                    if (response != null) {
                                        try {
                                            // The returned values are written back into the same
                                            // shared map that the request was built from.
                                            fillRequestChatStatusData(response.getUt(), response.getAid(), response.getCid(), response.getGid(), response.getHid());
                                            ChatStatusEntity.LiveStatus status = response.getSi();
                                            if (status != null) {
                                                onStatusUpdate(status.getLv(), status.getSt(), status.vs);
                                            }

                                            List<ChatMessageEntity> messages = response.getMl();
                                            if (messages != null && messages.size() > 0) {
                                                onMessage(messages);
                                            }
                                        } catch (Exception e) {
                                            disposeLoop();
                                        }
                                        // A usable response keeps the loop alive. A null body, a
                                        // null ri, or any exception while handling it ends the
                                        // poll.
                                        return;
                                    }
                                }
                                disposeLoop();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // A failed request also ends the loop, since repeat does not
                                // resubscribe after an error.
                                disposeLoop();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void fillRequestChatStatusData(String lt, long aid, long cid, long gid, long hid) {
        // likeCount is sent as cnt on every call. Each number is turned into a decimal string,
        // e.g. -1 becomes "-1".
        hashMap.put("sid", YZBApplication.getSessionId());
        hashMap.put("vid", vid);
        hashMap.put("cnt", likeCount + "");
        hashMap.put("lt", lt);
        hashMap.put("aid", "" + aid);
        hashMap.put("cid", "" + cid);
        hashMap.put("gid", "" + gid);
        hashMap.put("hid", "" + hid);
    }

    private final void chatServerInit(String hcsIp, String hcsPort, String vid) {
        // Starting values for the first request: lt "0", aid and cid 0, gid and hid -1.
        getStatus(hcsIp, hcsPort, vid, "0", 0L, 0L, -1L, -1L);
    }

    private void getPkStatus() {
        // One-off request for the current PK state, retried up to three times and tagged with this
        // instance.
        OkGo.<PkInInfoEntity>get(ApiConstant.getGetPkIniinfo())
                .tag(this)
                .params("vid", vid)
                .retryCount(3)
                .execute(new RetInfoCallback<PkInInfoEntity>() {
                    @Override
                    public void onSuccess(Response<PkInInfoEntity> response) {
                        if (response != null) {
                            PkInInfoEntity pkEntity = response.body();
                            if (pkEntity != null) {
                                PkEntity pk = pkEntity.getPk();

                                if (pk != null) {
                                    // The mask follows the PK flag only when pk is present.
                                    toggleTheOtherPkVisibility(pk.isHidePk());
                                }
                                // The PK size is chosen only when pk is present and mode is 0. A
                                // body without pk, or a null body, gives the normal size, while a
                                // null response changes nothing.
                                startSizeAnimator(pk != null && pkEntity.getMode() == 0);
                            } else {
                                startSizeAnimator(false);
                            }
                        }
                    }
                });
    }

    private void onStatusUpdate(int status, int streamStatue, int vs) {
        // A positive vs makes the update ignored. Otherwise a status of 0 closes the window.
        if (vs > 0) {
            return;
        }

        if (status == 0) {
            Log.i("Chosen", "\u66f4\u65b0\u623f\u95f4\u72b6\u6001\u3002\u3002\u3002\u3002" + status + "=====" + vs);
            hideFloatingView();
        }
    }

    private void disposeLoop() {
        // The field is nulled only after disposing a live subscription; an already disposed one
        // keeps its reference.
        if (loopDisposable != null && !loopDisposable.isDisposed()) {
            loopDisposable.dispose();
            loopDisposable = null;
        }
    }

    /**
     * Closes the window first, then shows the hint as a single toast through the application.
     */
    private void videoFreeToPay(int hintRes) {
        hideFloatingView();
        SingleToast.show(YZBApplication.getApp(), hintRes);
    }

    private void onMessage(List<ChatMessageEntity> messages) {
        Log.i("Chosen", "\u6536\u5230\u7684\u900f\u4f20\u6d88\u606f");
        if (messages == null) return;
        // Each item can carry several fields, and all are applied in order. A later field in the
        // same item overrides an earlier size choice: pk_info followed by pk_toggle_mode with mode
        // 1 leaves the normal size.
        for (ChatMessageEntity item : messages) {
            if (item == null) {
                continue;
            }
            PkInfoEntity pkInfo = item.getPk_info();
            if (pkInfo != null) {
                // A revenge round keeps the current size, and only the mask is updated.
                if (!pkInfo.isRevenge()) {
                    startSizeAnimator(true);
                }
                toggleTheOtherPkVisibility(pkInfo.isHidePk());
            }
            PkEndEntity pkEnd = item.getPk_end();
            if (pkEnd != null) {
                // When a revenge round follows, the PK size is kept, but the mask is hidden either
                // way.
                if (!pkEnd.isGotoRevenge()) {
                    startSizeAnimator(false);
                }
                toggleTheOtherPkVisibility(false);
            }
            if (item.getPk_end_exception() != null) {
                startSizeAnimator(false);
            }
            PkToggleMode pkToggleMode = item.getPk_toggle_mode();
            if (pkToggleMode != null) {
                // Mode 0 selects the PK size, matching getPkStatus.
                startSizeAnimator(pkToggleMode.getMode() == 0);
            }
            // video price switch notification
            VideoSwitchEntity vsEntity = item.getVideoswitch();
            if (vsEntity != null) {
                // Any price switch notice closes the window. The price only decides which hint is
                // shown.
                if (vsEntity.getPrice() > 0) {
                    videoFreeToPay(R.string.hint_video_free_to_pay);
                } else {
                    videoFreeToPay(R.string.hint_video_pay_to_free);
                }
            }
            VideoModifyPrice videoModifyPrice = item.video_modify_price;
            // Only a raise closes the window; a lower or equal price is ignored.
            if (videoModifyPrice != null && videoModifyPrice.currentPrice > videoModifyPrice.originPrice) {
                videoFreeToPay(R.string.hint_video_free_to_pay);
            }
        }
    }

    private void toggleTheOtherPkVisibility(boolean isGone) {
        // The mask appears only when the channel check passes and the PK flag asks for it. It
        // covers the right half of the window at full height, using the current layoutParams size.
        if (ChannelUtil.shouldShowMingLianMask() && isGone){
            Log.i("Chosen", "\u663e\u793a\u9690\u85cf\u56fe\u7247");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutParams.width / 2, layoutParams.height);
            params.gravity = Gravity.RIGHT;
            hideView.setLayoutParams(params);
            Glide.with(hideView.getContext()).load(R.mipmap.hide_pk).into(hideView);
            hideView.setVisibility(View.VISIBLE);
        }else {
            hideView.setVisibility(View.GONE);
            Log.i("Chosen", "\u9690\u85cf\u56fe\u7247");
        }
    }

    // drags the floating window with the finger
    @SuppressLint("ClickableViewAccessibility")
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        // moveX and moveY hold the last raw position seen, and startX and startY hold the position
        // at touch down.
        float moveX, moveY;
        float startX, startY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x, y;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    moveX = startX = event.getRawX();
                    moveY = startY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    x = event.getRawX();
                    y = event.getRawY();
                    // Raw screen coordinates are used because view-relative ones would change as
                    // the window moves under the finger. A move from x 300 to 320 adds 20 to
                    // layoutParams.x.
                    layoutParams.x += x - moveX;
                    layoutParams.y += y - moveY;
                    if (viewFloating != null) {
                        windowManager.updateViewLayout(viewFloating, layoutParams);
                    }
                    moveX = x;
                    moveY = y;
                    break;
                case MotionEvent.ACTION_UP:
                    // a drag consumes the event so it is not taken as a click
                    if (Math.abs(startX - moveX) > 5 || Math.abs(startY - moveY) > 5) {
                        return true;
                    }
                    break;
            }
            // Returning false for down and move lets the view still track the press, which the
            // click listener needs.
            return false;
        }
    };

}
