/*
 * Runs an Agora RtcEngine on its own Looper thread so that engine work happens on a single thread.
 * The constructor sets the app type and reads a stored uid into an EngineConfig that it also
 * shares with AgoraEngineEventHandler. run() prepares the Looper, creates WorkerThreadHandler,
 * builds the engine and sets mReady, which waitForReady polls. joinChannel, leaveChannel,
 * configEngine, preview and exit first check the calling thread. Called from any other thread,
 * they pack their arguments into a Message; the handler then calls the same method again on the
 * worker thread, where it does the actual work.
 */
package com.valvivio.video.live.solo.agora;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.ccvideo.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.live.rtc.agora.AgoraEngineEventHandler;
import com.valvivio.video.utils.SingleToast;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * worker thread to interact with sdk
 */
public class WorkerThread extends Thread {

    private static final Logger log = LoggerFactory.getLogger(WorkerThread.class);

    /**
     * Message.what codes that WorkerThreadHandler dispatches; each one maps to a public method
     * that re-posts itself.
     */
    private static final int ACTION_WORKER_THREAD_QUIT = 0X1010; // quit this thread

    private static final int ACTION_WORKER_JOIN_CHANNEL = 0X2010;
    private static final int ACTION_WORKER_LEAVE_CHANNEL = 0X2011;

    private static final int ACTION_WORKER_CONFIG_ENGINE = 0X2012;
    private static final int ACTION_WORKER_PREVIEW = 0X2014;
    /**
     * The app types are bit values 1 and 2; they choose which stored Agora app key
     * ensureRtcEngineReadyLock reads.
     */
    public static final int APP_TYPE_SOLO = 1;
    public static final int APP_TYPE_PK_MIC = 1 << 1;
    private int mAppType = APP_TYPE_SOLO;

    private WorkerThreadHandler mWorkerHandler;

    /**
     * Set by run() once both the handler and the engine exist, and cleared by exit(); waitForReady
     * polls it.
     */
    private boolean mReady;

    /**
     * Set when engine creation throws inside run(), so that waitForReady stops polling.
     */
    private volatile boolean mInitFailed;

    private final Context mContext;

    //RtcEngine 官方Api
    private RtcEngine mRtcEngine;

    //自定义配置文件管理类
    private EngineConfig mEngineConfig;

    private final AgoraEngineEventHandler mEngineEventHandler;

    public WorkerThread(Context context, int appType) {
        super();
        mContext = context;
        // A zero or negative appType keeps the solo default.
        if (appType > 0) {
            mAppType = appType;
        }
        mEngineConfig = new EngineConfig();
        // Falls back to uid 0 when nothing is stored under that key.
        mEngineConfig.mUid = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pOCXx_uid", 0);
        mEngineEventHandler = new AgoraEngineEventHandler(mContext, mEngineConfig);
    }

    /**
     * Polls every 20 ms until run() has built the handler and the engine, or engine creation has
     * failed. Call it after start() and before any method that posts to mWorkerHandler. An
     * interrupt ends the wait even if the thread is not ready.
     */
    public final void waitForReady() {
        while (!mReady && !mInitFailed) {
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }

            log.debug("wait for " + WorkerThread.class.getSimpleName());
        }
    }

    @Override
    public void run() {
        log.trace("start to run");
        // prepare must come before the handler is built, because a Handler created without a
        // Looper argument binds to the current thread's Looper.
        Looper.prepare();
        mWorkerHandler = new WorkerThreadHandler(this);
        // init agora engine 声网业务处理
        try {
            // Building the engine here, on the worker thread, means later calls from handler
            // messages just return the cached instance.
            ensureRtcEngineReadyLock();
        } catch (RuntimeException e) {
            // Marked before rethrowing so waitForReady returns; the exception then ends run(), and
            // the thread never enters its loop.
            mInitFailed = true;
            throw e;
        }
        mReady = true;
        // enter thread looper
        Looper.loop();
    }

    public final void joinChannel(String token, String channel, int optionalUid) {
        // From another thread the call is only queued and returns at once; the handler calls
        // joinChannel again on the worker thread, where this branch is skipped.
        if (Thread.currentThread() != this) {
            log.warn("joinChannel() - worker thread asynchronously " + channel + " " + optionalUid);
            com.valvivio.video.utils.Logger.e("workerthread", "Thread.currentThread() != this");
            Message envelope = new Message();
            envelope.what = ACTION_WORKER_JOIN_CHANNEL;
            // The token and channel travel in obj as a two-element array and the uid in arg1;
            // handleMessage unpacks them in the same order.
            envelope.obj = new String[]{token, channel};
            envelope.arg1 = optionalUid;

            mWorkerHandler.sendMessage(envelope);
            return;
        }
        RtcEngine engine = ensureRtcEngineReadyLock();
        // Agora's joinChannel takes the token, the channel name, an optional info string and the
        // uid; its int result is only logged here.
        int diaVideoEncoderConfiguration = engine.joinChannel(token, channel, "OpenLive", optionalUid);
        com.valvivio.video.utils.Logger.e("workerthread", "join channel error: " + diaVideoEncoderConfiguration);
        // keep them for following configuration
        mEngineConfig.mChannel = channel;
        log.debug("joinChannel " + channel + " " + optionalUid);
    }

    public final void leaveChannel(String channel, boolean async) {
        // Unlike the one-argument overload, this one queues only when async is true; with async
        // false it leaves the channel directly on the calling thread.
        if (Thread.currentThread() != this && async) {
            log.warn("leaveChannel() - worker thread asynchronously " + channel);
            Message envelope = new Message();
            envelope.what = ACTION_WORKER_LEAVE_CHANNEL;
            envelope.obj = channel;

            mWorkerHandler.sendMessage(envelope);
            return;
        }

        RtcEngine engine = mRtcEngine;
        if (null != engine) {
            engine.leaveChannel();
        }

        // The role is read before reset so the log line shows the role that was in use.
        final int clientRole = mEngineConfig.mClientRole;
        mEngineConfig.reset();
        log.debug("leaveChannel " + channel + " " + clientRole);
    }

    /**
     * Always queues when called off the worker thread; handleMessage uses this overload for leave
     * messages.
     */
    public final void leaveChannel(String channel) {
        if (Thread.currentThread() != this) {
            log.warn("leaveChannel() - worker thread asynchronously " + channel);
            Message envelope = new Message();
            envelope.what = ACTION_WORKER_LEAVE_CHANNEL;
            envelope.obj = channel;
            mWorkerHandler.sendMessage(envelope);
            return;
        }

        RtcEngine engine = mRtcEngine;
        if (null != engine) {
            engine.leaveChannel();
        }

        final int clientRole = mEngineConfig.mClientRole;
        mEngineConfig.reset();
        log.debug("leaveChannel " + channel + " " + clientRole);
    }


    public final void configEngine(int clientRole) {
        if (Thread.currentThread() != this) {
            Message envelope = new Message();
            envelope.what = ACTION_WORKER_CONFIG_ENGINE;
            // The role is boxed in an Object array, and handleMessage casts element 0 back to
            // Integer.
            envelope.obj = new Object[]{clientRole};

            mWorkerHandler.sendMessage(envelope);

            return;
        }
        RtcEngine engine = ensureRtcEngineReadyLock();

        mEngineConfig.mClientRole = clientRole;

        // Fixed settings: 540x960 encoding at 24 fps, standard bitrate and adaptive orientation,
        // then music-standard audio for an entertainment chatroom scenario, the given client role
        // and in-ear monitoring.
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
                new VideoEncoderConfiguration.VideoDimensions(540, 960),
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
        );


        engine.setVideoEncoderConfiguration(configuration);
        engine.setAudioProfile(Constants.AUDIO_PROFILE_MUSIC_STANDARD, Constants.AUDIO_SCENARIO_CHATROOM_ENTERTAINMENT);
        engine.setClientRole(clientRole);
        engine.enableInEarMonitoring(true);

        log.debug("configEngine " + clientRole + " " + mEngineConfig.mVideoProfile);
    }

    public final EngineConfig getEngineConfig() {
        return mEngineConfig;
    }

    /**
     * Like addRemoteRender and setLocalRender, this calls mRtcEngine directly on the caller's
     * thread and needs the engine to exist already, so call it after waitForReady.
     */
    public void setVideoSource(IVideoSource videoSource) {
        mRtcEngine.setVideoSource(videoSource);
    }

    public final void preview(boolean start, SurfaceView view, int uid) {
        if (Thread.currentThread() != this) {
            // Masking with 0xFFFFFFFFL logs the uid as unsigned; for example, -1 prints as
            // 4294967295.
            log.warn("preview() - worker thread asynchronously " + start + " " + view + " " + (uid & 0xFFFFFFFFL));
            Message envelope = new Message();
            envelope.what = ACTION_WORKER_PREVIEW;
            // handleMessage casts these back to Boolean, SurfaceView and Integer by position, so
            // the array order must match.
            envelope.obj = new Object[]{start, view, uid};
            mWorkerHandler.sendMessage(envelope);
            return;
        }
        RtcEngine engine = ensureRtcEngineReadyLock();
        if (start) {
            // RENDER_MODE_HIDDEN fills the view while keeping the aspect ratio, cropping whatever
            // overflows.
            engine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            engine.startPreview();
        } else {
            engine.stopPreview();
        }
    }

    public void addRemoteRender(int uid, IVideoSink remote) {
        mRtcEngine.setRemoteVideoRenderer(uid, remote);
    }


    public void setLocalRender(IVideoSink local) {
        mRtcEngine.setLocalVideoRenderer(local);
    }


    public AgoraEngineEventHandler eventHandler() {
        return mEngineEventHandler;
    }

    /**
     * Creates the engine once and returns the cached instance afterwards; it takes no lock, and
     * run() and the worker-thread branches are its only callers.
     */
    private RtcEngine ensureRtcEngineReadyLock() {
        if (mRtcEngine == null) {
            String appKey = "";
            // The app type picks the preference that holds the key; any other type leaves the key
            // empty.
            if (APP_TYPE_SOLO == mAppType) {
                appKey = YZBApplication.getSp().getString("key_param_agora_app_key", "");
            } else if (APP_TYPE_PK_MIC == mAppType) {
                appKey = YZBApplication.getSp().getString("key_param_agora_app_key_pk_mic", "");
            }
            // An empty key only shows a toast; creation is still attempted, and if it fails, the
            // RuntimeException is what run() turns into mInitFailed.
            if (TextUtils.isEmpty(appKey)) {
                SingleToast.show(YZBApplication.getApp(), R.string.solo_init_error);
            }
            try {
                mRtcEngine = RtcEngine.create(mContext, appKey, mEngineEventHandler.mRtcEventHandler);
            } catch (Exception e) {
                log.error(Log.getStackTraceString(e));
                com.valvivio.video.utils.Logger.e("workerthread", "init rtc engine fail");
                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
            }
            // 直播频道模式
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);

            mRtcEngine.enableVideo();

            // The engine writes its log to <external storage>/<package name>/log/agora-rtc.log.
            mRtcEngine.setLogFile(Environment.getExternalStorageDirectory()
                    + File.separator + mContext.getPackageName() + "/log/agora-rtc.log");
            //双流传输模式
            mRtcEngine.enableDualStreamMode(true);
        }
        return mRtcEngine;
    }

    public void rtcDestroy() {
        if (mRtcEngine != null) {
            // RtcEngine.destroy is static and tears down the SDK's single engine; nulling the
            // field lets ensureRtcEngineReadyLock create a new one later.
            RtcEngine.destroy();
            mRtcEngine = null;
        }
    }

    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    public final void exit() {
        // From another thread exit only queues the quit code; the teardown below runs when the
        // handler calls exit on the worker thread.
        if (Thread.currentThread() != this) {
            log.warn("exit() - exit app thread asynchronously");
            mWorkerHandler.sendEmptyMessage(ACTION_WORKER_THREAD_QUIT);

            return;
        }

        // Pending messages are dropped first, so a queued join, leave or preview cannot run after
        // teardown.
        mWorkerHandler.removeCallbacksAndMessages(null);
        // release interrupts this thread and drops the handler's reference to it; any message
        // still delivered is then logged and ignored.
        mWorkerHandler.release();
        mWorkerHandler = null;

        mEngineEventHandler.destroy();

        mReady = false;

        log.debug("exit() > start");
        // exit thread looper
        if (Looper.myLooper() != null) {
            // Quitting the Looper makes Looper.loop() in run() return, which lets the thread
            // finish.
            Looper.myLooper().quit();
        }
        log.debug("exit() > end");
    }

    private static final class WorkerThreadHandler extends Handler {

        private WorkerThread mWorkerThread;

        WorkerThreadHandler(WorkerThread thread) {
            mWorkerThread = thread;
        }

        public void release() {
            mWorkerThread.interrupt();
            mWorkerThread = null;
        }

        @Override
        public void handleMessage(Message msg) {
            // After release the thread reference is null, so late messages are logged and dropped.
            if (mWorkerThread == null) {
                log.warn("handler is already released! " + msg.what);
                return;
            }

            // Each case unpacks msg.obj in the layout its sender built and calls the matching
            // method, which now runs on the worker thread and does the work itself; any other code
            // is ignored.
            switch (msg.what) {
                case ACTION_WORKER_THREAD_QUIT://退出当前线程任务 0X1010
                    mWorkerThread.exit();//输出日志，并且解绑了大部分事件与事件处理的监听器
                    break;
                case ACTION_WORKER_JOIN_CHANNEL://加入频道 0X2010
                    String[] info = (String[]) msg.obj;
                    mWorkerThread.joinChannel(info[0], info[1], msg.arg1);//加入频道
                    break;
                case ACTION_WORKER_LEAVE_CHANNEL://离开频道 0X2011
                    String channel = (String) msg.obj;
                    mWorkerThread.leaveChannel(channel);
                    break;

                case ACTION_WORKER_CONFIG_ENGINE://配置引擎
                    Object[] data = (Object[]) msg.obj;
                    mWorkerThread.configEngine((Integer) data[0]);
                    break;

                case ACTION_WORKER_PREVIEW://本地预览
                    Object[] pData = (Object[]) msg.obj;
                    mWorkerThread.preview((Boolean) pData[0], (SurfaceView) pData[1], (Integer) pData[2]);

                    break;
            }
        }
    }
}
