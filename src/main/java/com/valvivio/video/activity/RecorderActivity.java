/*
 * Runs the anchor side of a live broadcast on top of PlayerActivity's room UI. It opens a camera
 * preview, asks the server to start a live for the prepared vid, joins the room chat and pushes
 * the stream to mLiveUrl through the LivePushManager singleton. Startup runs onCreate →
 * initUIComponents → initRecorderParam → live → onLiveStartResponse → startRecorder, and a
 * successful push starts a thread that posts a status-0 heartbeat every 10 seconds. PK battles and
 * mic links pause the plain push and route frames through an RTC engine (Tencent or Agora);
 * deInitUIAndEvent and leaveChannel move the preview back and resume the push. Switching the room
 * between public and paid re-runs prepare and live under a new vid and reports the change with
 * videoPaySwitch, while liveStop ends the broadcast and shows the end view or hands over to the
 * solo screen.
 */
package com.valvivio.video.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.activity_new.dialog.AnchorTaskDialog;
import com.valvivio.video.activity_new.dialog.ChangeLivePermissionDialog;
import com.valvivio.video.activity_new.dialog.ChangeLivingPriceDialog;
import com.valvivio.video.activity_new.dialog.CustomContentDialog;
import com.valvivio.video.activity_new.dialog.GrabBenchAnchorDialog;
import com.valvivio.video.activity_new.dialog.GrabBenchSettingDialog;
import com.valvivio.video.activity_new.dialog.LiveRoomMoreDialog;
import com.valvivio.video.activity_new.dialog.PublishRedPackDialog;
import com.valvivio.video.adapter.RecorderMoreDialogAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.GrabBenchPermission;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.ShowMoreBean;
import com.valvivio.video.bean.TaskMessageEntity;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkMatchEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.JoinOk;
import com.valvivio.video.bean.solo2.AnchorAcceptSoloEntity2;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.bean.video2.LiveParams;
import com.valvivio.video.bean.video2.LivePrepareEntity;
import com.valvivio.video.bean.video2.LiveStartEntity;
import com.valvivio.video.bean.video2.LiveStopEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.dialog.HornRunwayDialog;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.pk.CustomRotateAnim;
import com.valvivio.video.live.pk.PkManager;
import com.valvivio.video.live.pk.PkViewManager;
import com.valvivio.video.live.pk.dialog.PkExitDialog;
import com.valvivio.video.live.rtc.BaseRtcManager;
import com.valvivio.video.live.rtc.tencent.ITencentConsumeFrame;
import com.valvivio.video.live.rtmp.LivePushManager;
import com.valvivio.video.live.rtmp.TBeautyFragment;
import com.valvivio.video.live.rtmp.inter.IPushListener;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.SimpleObserver;
import com.valvivio.video.mvp.view.dialog.RecordGiftDialog;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.oss.OssUploadManager;
import com.valvivio.video.oss.OssUploadResult;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.ImageUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.NumberUtil;
import com.valvivio.video.utils.ShareDialogUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.ViewUtil;
import com.valvivio.video.utils.qualitymonitor.QualityMonitor;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.mediaio.TextureSource;
import io.agora.rtc.video.AgoraImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends PlayerActivity and uses its inherited fields (mCurrentVideo, mHandler, mPref,
 * mLiveConfig and the room views), adding the pushing, PK and mic-link roles of the anchor.
 */
public class RecorderActivity extends PlayerActivity {

    private static final String TAG = RecorderActivity.class.getSimpleName();
    /**
     * Request code handled in onActivityResult: a returned intent carrying a new config replaces
     * mLiveConfig and reruns initRecorderParam, which starts a live with that config.
     */
    private static final int ACTIVITY_FOR_RESULT_REQUEST_CODE = 10;
    private static final int ACTIVITY_FOR_RESULT_SEARCH_MUSIC = 11;
    private static final int START_ANIMATION = 10123;
    private static final int STOP_ANIMATION = 10122;

    private static final int UPLOAD_STREAM_BUFFER_TIME_LENGTH_QUIT = 30000;
    private static final int UPLOAD_STREAM_BUFFER_TIME_LENGTH_NOTICE = 9000;
    private static final int UPLOAD_STREAM_BUFFER_TIME_LENGTH_NORMAL = 15000;
    private static final int LIVING_STREAM_BUFFER_LENGTH_NORMAL = 2000;
    private static final int LIVING_STREAM_BUFFER_LENGTH_CHECK_INTERVAL = 5000;

    private static final int VIDEO_FRAME_DURATION_THRES = 12000;

    private static final int CAMERA_ZOOM_BASE = 5;

    /**
     * Tag under which the beauty panel fragment is added, so showBeautyEffectFragment can reuse
     * the one instance and onPause can find it to drop its listener.
     */
    public static final String TAG_BEAUTY_FRAGMENT = "tag_beauty_fragment";

    /**
     * Minimum gap in milliseconds between camera switches. The options check box and the
     * more-dialog flip item share mLastSwitchCameraTime, so a tap within 500 ms of a switch from
     * either place is ignored.
     */
    private static final int LIMIT_SWITCH_CAMERA_INTERVAL = 500;
    private static final int LIMIT_SWITCH_BEAUTY_INTERVAL = 500;

    private SurfaceView mSurfaceViewOther;
    private SurfaceView mSurfaceViewMine;
    private TXCloudVideoView mTXCloudVideoViewOther;

    /**
     * Video id of the current live; replaced by the newly prepared vid when the room is switched
     * between public and paid through livePrepare.
     */
    private String mVid;
    /**
     * Vid of the first prepared live, set only in initRecorderParam; videoPaySwitch and
     * setPermissionVideo send it as the source room of a permission or pay change.
     */
    private String oldVid;
    private String mLiveTitle;
    /**
     * Push address handed to every startPusher and addPushUrl call; livePrepare overwrites it with
     * the new push url when the room type changes.
     */
    private String mLiveUrl;
    private List<TopicEntity> mTopicEntities;
    /**
     * Optional cover image chosen before the live; set only for a fresh, non-continued live and
     * uploaded after the start response if the file still exists.
     */
    private File mCustomThumbFile;
    private int mMaxZoomValue;
    private int mZoomValue;

    /**
     * Becomes true in liveStop. While false, back presses ask for confirmation, and
     * deInitUIAndEvent and leaveChannel restart the plain push after an RTC session ends.
     */
    private boolean mStoppedByUser = false;
    /**
     * Set by the pusher's success callback; onResume reports the start action only when both this
     * and mIsSharing are true.
     */
    private boolean mIsPushing = false;
    private boolean mStoppedByNetwork = false;//是否因网络原因停止直播
    private boolean mIsNeedReconnect = false;
    /**
     * Elapsed live time copied from mStartTime when pushing stops and stored on mCurrentVideo for
     * the end view.
     */
    private long mVideoSentLength;
    private int mLiveStreamState;
    private boolean mIsSendChatMessage;
    /**
     * Set by shareVideo just before the share sheet opens; onResume uses it to report one start
     * action on return and then clears it.
     */
    private boolean mIsSharing;
    /**
     * When true, onLiveStartResponse returns before touching the video or starting the push.
     */
    boolean isPermissionDenied;
    private boolean isFrontCamera;
    /**
     * Set after the first successful price change; the price item in the more dialog then refuses
     * further changes for the rest of this activity.
     */
    private boolean isChangedPrice;

    /**
     * Resolution values forwarded unchanged to QualityMonitor.reportStartLiveAction from onResume.
     */
    private int defaultRearWidth;
    private int defaultRearHeight;
    private int defaultFrontWidth;
    private int defaultFrontHeight;

    private Handler mMainHandler;
    private View mRecorderView;
    private ImageView beautiful;
    private ImageView mIvLetter;//私信
    private ImageView mIvMore;//更多
    private RelativeLayout mOptionsRightView;
    private RelativeLayout mOptionsLeftView;
    private View mOptionsView;
    private FrameLayout.LayoutParams mOptionsViewLayoutParams;
    private View mPkLayout;
    private ViewStub mPkViewStub;
    private PkViewManager pkViewManager;
    private PkMatchEntity pkMatchEntity;
    RecordGiftDialog recordGiftDialog;
    private IVideoFrameConsumer mIVideoFrameConsumer;

    private int mUserIdMine;
    private int mUserIdOther;

    /**
     * Camera preview view: a GLSurfaceView when LivePushManager reports Ksy, otherwise a
     * TXCloudVideoView. It sits in tx_view_parent during a plain push, is moved into pkViewManager
     * for a PK and moved back in deInitUIAndEvent.
     */
    private View txCloudVideoView;
    private CustomContentDialog mOpenCloseDialog;
    private FrameLayout tx_view_parent;
    private AppCompatImageView mIvTaskUnRead;

    private Dialog mNetWorkNotSignalDialog;
    private Dialog mNetWorkBadDialog;

    private boolean mHasTorchOpened = false;
    //更多操作
    private LiveRoomMoreDialog mShowMoreDialog;
    /**
     * Mirror state toggled by the mirror button; starts true, and each tap sends the flipped
     * value, so two taps send false and then true.
     */
    private boolean mLiveMirror = true;
    /**
     * Restart history, emptied each time a push succeeds.
     */
    private List<Long> mReStartTimeLists = new ArrayList<>();
    /**
     * Size of tx_view_parent captured after layout; deInitUIAndEvent restores the preview
     * resolution to it when the preview leaves the PK view.
     */
    int bigSurfaceViewWidth;
    int bigSurfaceViewHeight;

    /**
     * Set by liveStopForSolo; while true, a server-side end in onStatusUpdate does not open the
     * network dialog.
     */
    private boolean mIsStartSolo = false;
    int surfaceViewHeight = 0;
    private boolean mHasStarted = true;
    /**
     * Marks an RTC session as started for the push: deInitUIAndEvent clears it, onUserJoined sets
     * it, and liveStop only calls deInitUIAndEvent while it is true. It starts true, so the first
     * liveStop always runs the teardown.
     */
    private boolean mPushStarted = true;

    private MyReceive receive;
    /**
     * Receiver registered in onCreate for the action "RecorderActivity"; any such broadcast only
     * refreshes the more-button icon.
     */
    class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            showMoreRed();
        }
    }

    /**
     * Picks the red or plain more icon from the "is_ignore_update" preference, and returns quietly
     * if called before initUIComponents has found the view.
     */
    private void showMoreRed() {
        if(mIvMore==null) return;
        if (mPref.getBoolean("is_ignore_update", false))
            mIvMore.setImageResource(R.drawable.living_icon_more_red);
        else
            mIvMore.setImageResource(R.drawable.living_icon_more);
    }

    private int mLiveStatus = 0;

    /**
     * Starts true, hiding the public/paid conversion item. showMoreDialog clears it when the app
     * allows converting the current limit type; PK states, confirming a conversion and mic-link
     * results change it again, and a failed videoPaySwitch clears it.
     */
    private boolean isHideConvert = true;
    private boolean isHideMic;

    /**
     * Whether the room is paid, restored from "last_live_interrupt_pay" at creation;
     * videoPaySwitch also reads it as the direction of a pending conversion.
     */
    private boolean convertStatusPay = false;
    private PkExitDialog mExitPkDialog;
    private ChangeLivePermissionDialog mChangeLivePermissionDialog;
    private ChangeLivingPriceDialog priceDialog;
    private long mLastSwitchCameraTime;
    private long mLastSwitchBeautyTime;

    /**
     * Shared click handler for the options bar and the top close button. Every click first hides
     * the user popup, then dispatches on the view id; ids without a case do nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideUserPopupView();
            switch (view.getId()) {
                case R.id.anchor_task_iv:
                    // Opening the task panel clears its unread dot; the dialog is normally created
                    // in initRecorderParam, and this only builds one if none exists yet.
                    mIvTaskUnRead.setVisibility(View.INVISIBLE);
                    if (anchorTaskDialog == null) {
                        anchorTaskDialog = new AnchorTaskDialog(RecorderActivity.this, mVid);
                    }
                    anchorTaskDialog.show();
                    hideMoreBtnLayout();
                    break;
                case R.id.iv_mirror:
                    // The local flag is flipped first so the value sent to the pusher is the new
                    // one.
                    mLiveMirror = !mLiveMirror;
                    LivePushManager.getInstance().setMirror(mLiveMirror);
                    break;
                case R.id.live_close_iv:
                    StatisticsUtil.statisticEvent("live_stop");
                    // The close button never stops directly; showConfirmStopDialog chooses between
                    // the PK exit dialog and the plain confirmation.
                    showConfirmStopDialog();
                    break;
                case R.id.live_comment_iv:
                    showCommentTextBox();
                    break;
                case R.id.live_game_iv:
                    startGrabBenchPermission();
                    break;
                case R.id.live_letter:
                    showRecordingChatViewDialog(null, YZBApplication.getUser_2().getNew_imuser(), false);
                    break;
                case R.id.live_lottery:
                    if (mCurrentVideo != null) {
                        mLotteryDrawView.show(mCurrentVideo.getVid());
                    }
                    break;
                case R.id.live_options_left_arrow_iv:
                    showOptionsView(mOptionsRightView, mOptionsLeftView);
                    break;
                case R.id.live_options_right_arrow_iv:
                    showMoreDialog();
                    break;
                case R.id.live_send_red_pack_iv:
                    if (publishRedPackDialog == null) {
                        // The red-pack dialog is built once, with the vid known at the first tap:
                        // mVideoId, or the current video's vid when mVideoId is empty.
                        String vid = TextUtils.isEmpty(mVideoId) && mCurrentVideo != null
                                ? mCurrentVideo.getVid() : mVideoId;
                        publishRedPackDialog = new PublishRedPackDialog(RecorderActivity.this, vid);
                    }
                    publishRedPackDialog.show();
                    break;
                case R.id.live_share_iv:
                    StatisticsUtil.statisticEvent("live_share");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared check-change handler for the beauty, flash, mute and switch-camera boxes; each change
     * first hides the user popup.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            hideUserPopupView();
            switch (buttonView.getId()) {
                case R.id.live_beauty_cb:
                    // A toggle within 500 ms of the last beauty toggle is dropped; the box keeps
                    // its new checked state and only the panel stays closed.
                    if (System.currentTimeMillis() - mLastSwitchBeautyTime < LIMIT_SWITCH_BEAUTY_INTERVAL) {
                        return;
                    }
                    mLastSwitchBeautyTime = System.currentTimeMillis();
                    showBeautyEffectFragment();
                    break;
                case R.id.live_flash_cb:
                    StatisticsUtil.statisticEvent("live_flash");
                    LivePushManager.getInstance().turnOnFlashLight();
                    break;
                case R.id.live_mute_cb:
                    StatisticsUtil.statisticEvent("live_mute");
                    LivePushManager.getInstance().setMute();
                    break;
                case R.id.live_switch_camera_cb:
                    StatisticsUtil.statisticEvent("live_switch");
                    if (System.currentTimeMillis() - mLastSwitchCameraTime < LIMIT_SWITCH_CAMERA_INTERVAL) {
                        // A too-fast camera toggle is undone. The listener is detached while the
                        // box is set back, because setChecked would otherwise call this method
                        // again and count as another switch.
                        buttonView.setOnCheckedChangeListener(null);
                        buttonView.setChecked(!isChecked);
                        buttonView.setOnCheckedChangeListener(this);
                        return;
                    }
                    mLastSwitchCameraTime = System.currentTimeMillis();
                    CheckBox flash = findViewById(R.id.live_flash_cb);
                    // Flash is usable only while the box is unchecked, matching initUIComponents
                    // where a checked box means the front camera. Moving to checked also unchecks
                    // the flash box, which, if it was checked, runs the flash case once more.
                    flash.setEnabled(!isChecked);
                    Logger.e("live_switch_camera_cb", "" + isChecked);
                    if (isChecked) {
                        flash.setChecked(false);
                    }
                    LivePushManager.getInstance().switchCamera();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These anchor values are set before super.onCreate, so mCurrentVideo, mImUser and the
        // recording flag already hold the user's own data while the base class creates the room.
        mIsRecording = true;
        mStoppedByUser = false;
        mIsNeedReconnect = false;
        mCurrentVideo = new VideoEntity2();
        String imuser = YZBApplication.getUser_2().getNew_imuser();
        mCurrentVideo.setImuser(imuser);
        mImUser = imuser;
        mCurrentVideo.setName(YZBApplication.getUser_2().getName());

        super.onCreate(savedInstanceState);
        // The launching intent must carry "extra_live_config_bean"; without it the isAudioOnly
        // call right after throws.
        mLiveConfig = (LivePrepareConfig) getIntent().getSerializableExtra("extra_live_config_bean");
        mIsAudioOnlyMode = mLiveConfig.isAudioOnly();

        mMainHandler = new MyHandler(this);

        // Inflates the recorder views and starts the camera preview before any server call, so the
        // anchor sees the camera while the live is being started.
        initUIComponents();

        if (mLiveRoomConfig == null) {
            mLiveRoomConfig = new LiveRoomConfig();
        }
        mLiveRoomConfig.setLive(true);
        // Marks the live as running both in preferences and on the application object; onDestroy
        // and the stop request's success clear the application flag.
        mPref.putBoolean("key_record_activity_is_live", true);
        YZBApplication.getApp().setRecordActivityLive(true);
        if (mGoodBuyIv != null) {
            mGoodBuyIv.setVisibility(View.GONE);
        }

        // A live-room config only joins the room with an empty vid and never calls
        // initRecorderParam, so no push is set up in that case.
        if (mLiveRoomConfig.isLiveRoom()) {
            join("");
        } else {
            initRecorderParam();
        }

        receive = new MyReceive();
        IntentFilter filter = new IntentFilter("RecorderActivity");
        registerReceiver(receive, filter);

        // Restores whether the interrupted previous live was paid; videoPaySwitch uses it to
        // decide the next direction.
        convertStatusPay = mPref.getBoolean("last_live_interrupt_pay", false);
    }


    @Override
    protected void onResume() {
        super.onResume();

        dismissLoadingDialog();

        // Resumes the pusher when the activity comes back to the foreground.
        LivePushManager.getInstance().onResume();


        // Returning from a share sheet while pushing reports the start action once; mIsSharing is
        // cleared so later resumes do not report again.
        if (mIsSharing && mIsPushing) {
            QualityMonitor.reportStartLiveAction(this, "livestart", mLiveUrl, mVid, defaultRearWidth, defaultRearHeight, defaultFrontWidth, defaultFrontHeight, getExtra());
            mIsSharing = false;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Resources are released only when the activity is finishing, so a plain trip to the
        // background keeps the push running.
        if (isFinishing()) {
            LivePushManager.getInstance().onPause();
            TBeautyFragment tBeautyFragment = (TBeautyFragment) getSupportFragmentManager().findFragmentByTag(TAG_BEAUTY_FRAGMENT);
            if (tBeautyFragment != null) {
                // The beauty fragment's listener is cut before release, so the fragment no longer
                // holds it once the push manager is released.
                tBeautyFragment.iBeautyListener = null;
            }
            LivePushManager.getInstance().release();
            if (liveHeartThread != null) {
                // The flag is cleared before the interrupt, so the heartbeat loop, woken from its
                // sleep, sees false and exits.
                isStartLiveHeart = false;
                liveHeartThread.interrupt();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver was never registered; the catch keeps the rest
        // of the teardown running.
        try {
            unregisterReceiver(receive);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The PK manager is stopped, released and dropped so no PK work outlives the activity.
        if (mPkManager != null) {
            mPkManager.stopDisposable();
            mPkManager.release();
            mPkManager = null;
        }
        if (pkViewManager != null) {
            pkViewManager.stopDisposable();
        }

        // Pending messages on both handlers are removed and the handlers nulled, so no delayed
        // refresh or mic-prompt message runs after destruction.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(MSG_REFRESH_START_TIME);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        YZBApplication.getApp().setRecordActivityLive(false);
        if (mOpenCloseDialog != null) mOpenCloseDialog.unBinder();

        // Dialogs still showing are dismissed so their windows are not leaked with the activity,
        // and both references are nulled.
        if (mConfirmStopDialog != null && mConfirmStopDialog.isShowing()) {
            mConfirmStopDialog.dismiss();
        }
        mConfirmStopDialog = null;
        if (mRecordFailedDialog != null && mRecordFailedDialog.isShowing()) {
            mRecordFailedDialog.dismiss();
        }
        mRecordFailedDialog = null;

        if (mChangeLivePermissionDialog != null) mChangeLivePermissionDialog.setUnbinder();

        // A running bench countdown is cleaned up and its dialog dismissed.
        if(grabBenchAnchorDialog != null){
            grabBenchAnchorDialog.cleanAndFinish();
            grabBenchAnchorDialog.dismiss();
            grabBenchAnchorDialog = null;
        }
    }


    private GrabBenchAnchorDialog grabBenchAnchorDialog;

    /**
     * Asks the server for the bench (seat grab) state of this live and shows the matching dialog.
     * Status 0 means none is running: the settings dialog opens and, once a bench starts, an
     * anchor dialog is built from its start and end times and counts down. Status 1 resumes an
     * existing dialog's countdown. Status 2 and any other value show results, reusing the dialog
     * or building one from the returned bench.
     */
    private void startGrabBenchPermission() {
        ApiHelper.startGrabBenchPermission(this, mCurrentVideo.getName(), getVid(),new LotusCallback<GrabBenchPermission>() {
            @Override
            public void onSuccess(Response<GrabBenchPermission> response) {
                if (response.body() != null) {
                    if(response.body().getStatus() == 0){
                        String vid = getVid();
                        GrabBenchSettingDialog grabBenchSettingDialog
                                = new GrabBenchSettingDialog(RecorderActivity.this, vid);
                        grabBenchSettingDialog.setStartGrabBenchSuccess(new GrabBenchSettingDialog.StartGrabBenchSuccess() {
                            @Override
                            public void startGrabBench(GrabBenchPermission.BenchBean bench) {
                                grabBenchAnchorDialog = new GrabBenchAnchorDialog(RecorderActivity.this, bench.getStartTime(), bench.getEndTime());
                                grabBenchAnchorDialog.setInfo(bench.getBenchNoList());
                                grabBenchAnchorDialog.startCountDown();
                                grabBenchAnchorDialog.show();
                            }
                        });
                        grabBenchSettingDialog.show();
                    } else if(response.body().getStatus() == 1){
                        if(grabBenchAnchorDialog != null){
                            grabBenchAnchorDialog.startCountDown();
                            grabBenchAnchorDialog.show();
                        }
                    } else if(response.body().getStatus() == 2){
                        if(grabBenchAnchorDialog != null){
                            grabBenchAnchorDialog.setResult(response.body().getBench().getBenchNoList());
                            grabBenchAnchorDialog.show();
                        } else {
                            if(response.body().getBench() != null){
                                grabBenchAnchorDialog = new GrabBenchAnchorDialog(RecorderActivity.this, response.body().getBench().getStartTime(), response.body().getBench().getEndTime());
                                // For status 2 a new dialog gets systemTimeHalfway before the
                                // result is set; the last branch builds it without that call.
                                grabBenchAnchorDialog.systemTimeHalfway();
                                grabBenchAnchorDialog.setResult(response.body().getBench().getBenchNoList());
                                grabBenchAnchorDialog.show();
                            }
                        }
                    } else{
                        if(grabBenchAnchorDialog != null){
                            grabBenchAnchorDialog.setResult(response.body().getBench().getBenchNoList());
                            grabBenchAnchorDialog.show();
                        } else {
                            if(response.body().getBench() != null){
                                grabBenchAnchorDialog = new GrabBenchAnchorDialog(RecorderActivity.this, response.body().getBench().getStartTime(), response.body().getBench().getEndTime());
                                grabBenchAnchorDialog.setResult(response.body().getBench().getBenchNoList());
                                grabBenchAnchorDialog.show();
                            }
                        }
                    }

                }
            }
        });
    }

    @Override
    protected void releaseWakeLock() {
        super.releaseWakeLock();
    }

    /**
     * Returns the config's extra text, or the literal "null" when it has none, so every
     * QualityMonitor report carries a non-null value.
     */
    private String getExtra() {
        String extra = "";
        if (mLiveConfig.getExtra() == null) {
            extra = "null";
        } else {
            extra = mLiveConfig.getExtra();
        }
        return extra;
    }

    /**
     * Loads the live parameters from mLiveConfig and starts the live. For a continued record,
     * title, share type, cover and private-chat target are left unset. An empty vid finishes the
     * activity before any pusher or server call.
     */
    private void initRecorderParam() {
        mIsAudioOnlyMode = mLiveConfig.isAudioOnly();
        mVideoId = mVid = mLiveConfig.getVid();
        oldVid = mLiveConfig.getVid();
        mLiveUrl = mLiveConfig.getLiveUrl();
        if (!mLiveConfig.isContinueRecord()) {
            mLiveTitle = mLiveConfig.getLiveTitle();
            mShareType = mLiveConfig.getShareType();
            if (!TextUtils.isEmpty(mLiveConfig.getCustomThumbPath())) {
                mCustomThumbFile = new File(mLiveConfig.getCustomThumbPath());
            }
            //判断是否发送信息给单独的联系人
            String chatImuser = mLiveConfig.getChatImUsername();
            mIsSendChatMessage = !TextUtils.isEmpty(chatImuser);
        }
        if (TextUtils.isEmpty(mVid)) {
            finish();
            return;
        }
        try {
            // Failures while registering the pusher callbacks are printed and ignored, so the live
            // request below still goes out.
            initKsyStreamer();
        } catch (Exception e) {
            e.printStackTrace();
        }

        anchorTaskDialog = new AnchorTaskDialog(this, mVid);
        // Task progress drives the bottom counter. Example: 3 finished of 5 shows "3/5" with the
        // bar at 3 of max 5; at 5 of 5 the text is replaced by a fixed label.
        anchorTaskDialog.taskListener((finished, total) -> {
            if (anchorTaskProgressBar != null) {
                anchorTaskProgressBar.setMax(total);
                anchorTaskCountTV.setText(finished + "/" + total);
                anchorTaskProgressBar.setProgress(finished);
            }
            if (finished == total && anchorTaskCountTV != null) {
                anchorTaskCountTV.setText("已完成");
            }
        });

        // Not a switch (last argument false), so the start response goes through chatServerInit
        // and the normal push start.
        live(mLiveConfig.getVid(), mLiveConfig.isContinueRecord(), false);
        showLivingInfo();
    }



    /**
     * Registers the pusher callbacks: success starts the heartbeat, a disconnect pushes again to
     * the same url, and an encoder error reports the reason and shows a dialog that finishes the
     * activity.
     */
    private void initKsyStreamer() {
        LivePushManager.getInstance().setLivePushListener(new IPushListener() {

            @Override
            public void pushSuccess() {
                Logger.e("ssss", "推流成功");
                QualityMonitor.reportPublishStatus(RecorderActivity.this, mVid, getExtra(), "successed");
                // A successful push clears the restart history and marks the push as live before
                // startLiveHeart, which starts the thread only once.
                if (mReStartTimeLists != null) mReStartTimeLists.clear();
                mIsPushing = true;
                startLiveHeart();
            }

            @Override
            public void pushDisconnect() {
                // 断开后重新推流
                LivePushManager.getInstance().startPusher(mLiveUrl);
            }

            @Override
            public void encodeError() {
                Logger.e(TAG, "State error create AudioRecord: encodeError");
                QualityMonitor.reportLiveStopReason(RecorderActivity.this, mVid, getExtra(), "audiorecorderror");
                // The dialog is built through runOnUiThread, since the encoder callback is not
                // assumed to arrive on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getOneButtonDialog(RecorderActivity.this, getResources().getString(R.string.title_audio_record_error), false, false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RecorderActivity.this.finish();
                            }
                        }).show();
                    }
                });
            }
        });
        // For Ksy the preview size is read in a posted runnable, which runs after layout when
        // tx_view_parent has been measured; read earlier, both sizes are 0. The same size is kept
        // for restoring after a PK.
        if(LivePushManager.getInstance().isKsy())
            tx_view_parent.post(new Runnable() {
                @Override
                public void run() {
                    bigSurfaceViewWidth = tx_view_parent.getMeasuredWidth();
                    bigSurfaceViewHeight = tx_view_parent.getMeasuredHeight();
                    LivePushManager.getInstance().setPreviewResolution(bigSurfaceViewWidth, bigSurfaceViewHeight);
                }
            });
    }

    /**
     * Inflates the recorder stub, creates the preview view matching the push backend and starts
     * the camera preview, then wires the options bar buttons and check boxes to the shared
     * listeners.
     */
    private void initUIComponents() {
        if (mBubbleView != null) {
            mBubbleView.setEnabled(false);
        }
        mRecorderView = ((ViewStub) findViewById(R.id.recorder_view_stub)).inflate();
        tx_view_parent = mRecorderView.findViewById(R.id.tx_view_parent);
        SurfaceView sv = mRecorderView.findViewById(R.id.surface_view);
        // The surface view is placed on top of the window's other surfaces.
        sv.setZOrderOnTop(true);
        sv.setZOrderMediaOverlay(true);
        // The push manager is initialized before isKsy is read, since the preview view type
        // depends on it.
        LivePushManager.getInstance().init();

        if(LivePushManager.getInstance().isKsy()){
            txCloudVideoView = new GLSurfaceView(this);
        } else {
            txCloudVideoView = new TXCloudVideoView(this) ;
        }

        txCloudVideoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        tx_view_parent.addView(txCloudVideoView);

        LivePushManager.getInstance().startCameraPreview(txCloudVideoView);
        bytedanceContainer = findViewById(R.id.player_beauty_container);
        if (mViewFlipper != null) {
            // Touching the flipper hides the beauty board but returns false, so the flipper still
            // handles the gesture.
            mViewFlipper.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    showOrHideBoard(false);
                    return false;
                }
            });
        }
        mPkViewStub = mRecorderView.findViewById(R.id.view_stub_pk);
        mOptionsView = findViewById(R.id.live_options_ll);
        mOptionsView.setVisibility(View.VISIBLE);
        mOptionsViewLayoutParams = (FrameLayout.LayoutParams) mOptionsView.getLayoutParams();

        // The options bar consumes every touch (returns true) after hiding the lottery view, so
        // touches do not fall through to views behind it.
        mOptionsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mLotteryDrawView.hide();
                return true;
            }
        });


        mIvGame = mOptionsView.findViewById(R.id.live_game_iv);
        mIvGame.setOnClickListener(mOnClickListener);
        mOptionsView.findViewById(R.id.live_comment_iv).setOnClickListener(mOnClickListener);
        mOptionsView.findViewById(R.id.live_share_iv).setOnClickListener(mOnClickListener);
        mOptionsView.findViewById(R.id.live_mute_cb).setOnClickListener(mOnClickListener);
        mOptionsView.findViewById(R.id.iv_mirror).setOnClickListener(mOnClickListener);
        mOptionsView.findViewById(R.id.live_lottery).setOnClickListener(mOnClickListener);
        mOptionsView.findViewById(R.id.live_share_iv).setVisibility(View.GONE);
        mIvLetter = mOptionsView.findViewById(R.id.live_letter);
        mIvMore = mOptionsView.findViewById(R.id.live_options_right_arrow_iv);
        mIvTaskUnRead = mOptionsView.findViewById(R.id.iv_anchor_task_unread);
        //修改私信icon，添加红点
        if (mIvLetter != null){
            mIvLetter.setOnClickListener(mOnClickListener);
        }

        // Letter and more icons use their marked variants when "is_ignore_update" is set;
        // refreshMessageBtnState and showMoreRed apply the same rule later.
        if (mPref.getBoolean("is_ignore_update", false)) {
            Drawable drawable = getResources().getDrawable(R.drawable.living_icon_letter_new);
            mIvLetter.setImageDrawable(drawable);
            mIvMore.setImageResource(R.drawable.living_icon_more_red);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.living_icon_letter);
            mIvLetter.setImageDrawable(drawable);
            mIvMore.setImageResource(R.drawable.living_icon_more);
        }

        mIvMore = mOptionsView.findViewById(R.id.live_options_right_arrow_iv);
        ImageView ivTask = mOptionsView.findViewById(R.id.anchor_task_iv);
        if (ivTask != null){
            ivTask.setOnClickListener(mOnClickListener);
        }
        mIvMore.setOnClickListener(mOnClickListener);
        CheckBox flash = mOptionsView.findViewById(R.id.live_flash_cb);
        CheckBox switchCamera = mOptionsView.findViewById(R.id.live_switch_camera_cb);
        if (mLiveConfig != null) {
            // The initial camera state is set before the listener is attached, so this setChecked
            // does not trigger a camera switch; flash starts disabled for the front camera.
            switchCamera.setChecked(mLiveConfig.isUseFrontCamera());
            flash.setEnabled(!mLiveConfig.isUseFrontCamera());
        }
        flash.setOnCheckedChangeListener(mOnCheckedChangeListener);
        switchCamera.setOnCheckedChangeListener(mOnCheckedChangeListener);
        CheckBox mute = mOptionsView.findViewById(R.id.live_mute_cb);
        mute.setOnCheckedChangeListener(mOnCheckedChangeListener);
        CheckBox beauty = mOptionsView.findViewById(R.id.live_beauty_cb);
        beauty.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // Audio-only lives hide the flash, camera and beauty controls.
        if (mIsAudioOnlyMode) {
            flash.setVisibility(View.GONE);
            switchCamera.setVisibility(View.GONE);
            beauty.setVisibility(View.GONE);
        }

        View ivRedPack = mOptionsView.findViewById(R.id.live_send_red_pack_iv);
        if (mLiveConfig != null) {
            // The red-pack button works only for limit type 0 or 7, and is invisible for other
            // types or when there is no config.
            boolean isPublic = mLiveConfig.getVideoLimitType() == 0;
            boolean isAlbum = mLiveConfig.getVideoLimitType() == 7;
            if (isPublic | isAlbum) {
                ivRedPack.setOnClickListener(mOnClickListener);
            } else {
                ivRedPack.setVisibility(View.INVISIBLE);
            }
        } else {
            ivRedPack.setVisibility(View.INVISIBLE);
        }
        CheckBox cbBeauty = mOptionsView.findViewById(R.id.live_beauty_cb);
        cbBeauty.setOnCheckedChangeListener(mOnCheckedChangeListener);
        if (mLiveConfig != null) {
            // Setting the same checked state again does not fire the now attached listener, since
            // CompoundButton only notifies on a change.
            switchCamera.setChecked(mLiveConfig.isUseFrontCamera());
            flash.setEnabled(!mLiveConfig.isUseFrontCamera());
        }
        ImageView ivLeftArrow = mOptionsView.findViewById(R.id.live_options_left_arrow_iv);
        if (ivLeftArrow != null) ivLeftArrow.setOnClickListener(mOnClickListener);
        ImageView iv_game = mOptionsView.findViewById(R.id.iv_game);
        if (iv_game != null) iv_game.setOnClickListener(mOnClickListener);
        mOptionsRightView = findViewById(R.id.live_options_right_ll);
        mOptionsLeftView = findViewById(R.id.live_options_left_ll);
    }


    /**
     * Refreshes the letter and more icons after the base class updates its message state, with the
     * same "is_ignore_update" rule as initUIComponents.
     */
    @Override
    protected void refreshMessageBtnState() {
        super.refreshMessageBtnState();
        Drawable drawable;
        Drawable drawableMore;
        if (mPref.getBoolean("is_ignore_update", false)) {
            drawable = getResources().getDrawable(R.drawable.living_icon_letter_new);
            drawableMore = getResources().getDrawable(R.drawable.living_icon_more_red);
        } else {
            drawable = getResources().getDrawable(R.drawable.living_icon_letter);
            drawableMore = getResources().getDrawable(R.drawable.living_icon_more);
        }
        if (mIvLetter != null) mIvLetter.setImageDrawable(drawable);
        if (mIvMore != null) mIvMore.setImageDrawable(drawableMore);
    }


    /**
     * Asks the server to start or switch the live for vid. isContinue marks a resumed live and
     * isChangePermissionOrPay a public/paid switch under a new vid. On success it joins the room
     * with vid and hands the entity to onLiveStartResponse; on error it shows the failure dialog.
     */
    private void live(String vid, boolean isContinue, boolean isChangePermissionOrPay) {
        StatisticsUtil.statisticEvent("start_recorder");
        String title = mLiveTitle;
        LiveParams params = new LiveParams();
        params.setVid(vid);
        // Activity, notice and price come from config strings through parseNumber; GPS is sent as
        // "1" or "0" from isShowLocation.
        params.setActivityId(NumberUtil.parseNumber(mLiveConfig.getActivityId()));
        params.setNoticeId(NumberUtil.parseNumber(mLiveConfig.getNoticeId()));
        params.setTitle(title);
        params.setPermission(mLiveConfig.getVideoLimitType());
        params.setQuality("normal");
        params.setGps(mLiveConfig.isShowLocation() ? "1" : "0");
        params.setPrice(NumberUtil.parseNumber(mLiveConfig.getPayMoney()));
        params.setSwitch(isChangePermissionOrPay);
        params.setSendMessage(mLiveConfig.isSendMessage());
        ApiHelper.live(this, params, new LotusCallback<LiveStartEntity>() {
            @Override
            public void onSuccess(Response<LiveStartEntity> response) {
                LiveStartEntity entity = response.body();
                // A response that arrives after finish, or has no body, is ignored.
                if (isFinishing() || entity == null) {
                    return;
                }

                // For a switch the new vid becomes current before videoPaySwitch, which sends both
                // oldVid and mVid; join then uses the same new vid.
                if (isChangePermissionOrPay) {
                    mVid = vid;
                    mLiveConfig.setVid(mVid);
                    mVideoId = mVid;
                    videoPaySwitch();
                }
                join(vid);
                onLiveStartResponse(entity, isChangePermissionOrPay);
            }

            @Override
            public void onError(Response<LiveStartEntity> response) {
                super.onError(response);
                showRecordFailedDialog();

                // A failed resumed live drops the stored interrupt keys, so the same vid is not
                // stored for another resume.
                if (isContinue) {
                    mPref.remove("last_live_interrupt_vid");
                    mPref.remove("last_live_is_audio_mode");
                    mPref.remove("last_live_interrupt_push_url");
                }
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });
    }

    /**
     * Shorthand for a non-continued start; loadLiveParam uses it with isChangePermissionOrPay
     * true.
     */
    private void live(String vid, boolean isChangePermissionOrPay) {
        live(vid, false, isChangePermissionOrPay);
    }

    /**
     * Once the anchor has joined its own room, marks the video as living, applies the mic
     * permission from the join data and the solo-prepare state, hides the shop button when there
     * is no anchor mall, and loads the guard, gift rank and room info for the user.
     */
    @Override
    protected void onAnchorJoinRoom(VideoEntity2 entity) {
        super.onAnchorJoinRoom(entity);
        mCurrentVideo.setLiving(1);
        allowMicFromLiveStart = entity.isAllowMic();
        refreshMicPermission(YZBApplication.getApp().isPrepareSolo());
        if (TextUtils.isEmpty(entity.getAnchor_mall())) {
            mGoodBuyIv.setVisibility(View.GONE);
        } else {
            mCurrentVideo.setAnchor_mall(entity.getAnchor_mall());
        }

        //调用守护者接口
        getGuardInfo(mPref.getUserNumber());

        requestGiftRank(true, mPref.getUserNumber());

        getRoomInfo(entity.getVid(), mPref.getUserNumber());
    }


    /**
     * Uploads mCustomThumbFile as this vid's cover without a progress UI; on success the result
     * goes to the overload that posts the cover url, unless the activity is finishing. Progress
     * and error callbacks do nothing.
     */
    private void uploadVideoThumb() {
        OssUploadManager.get(mActivity, "videoThumb")
                .progress(false)
                .vid(mCurrentVideo.getVid())
                .uploadType(1)
                .file(mCustomThumbFile)
                .upload(new OssUploadManager.UICallback() {
                    @Override
                    public void onSuccess(PutObjectResult putObjectResult) {
                        if (!isFinishing()) {
                            uploadVideoThumb(putObjectResult, mCurrentVideo.getVid());
                        }
                    }

                    @Override
                    public void showProgress() {

                    }

                    @Override
                    public void hideProgress() {

                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    /**
     * Applies a live start response: fills mCurrentVideo from the entity and config, starts or
     * refreshes the chat connection, starts pushing, and stores or clears the interrupt keys. A
     * switch keeps the chat connection and stops the pusher first, so startRecorder pushes to the
     * new url.
     */
    private void onLiveStartResponse(LiveStartEntity entity, boolean isChanagePermissionOrPay) {
        if (isPermissionDenied) {
            return;
        }

        if (entity == null || isFinishing()) {
            return;
        }

        // The vid comes from mVid, which live's success handler has already updated for a switch.
        mCurrentVideo.setVid(this.mVid);
        mCurrentVideo.setLiving(1);
        mCurrentVideo.setName(mPref.getUserNumber());
        mCurrentVideo.setNickname(mPref.getUserNickname());

        mCurrentVideo.setMode(mIsAudioOnlyMode ? 1 : 0);
        mCurrentVideo.setHcsIp(entity.getHcsIp());
        mCurrentVideo.setHcsPort(entity.getHcsPort());
        mCurrentVideo.setTitle(mLiveTitle);
        mCurrentVideo.setLocation(getString(R.string.unknown));
        mCurrentVideo.setShareUrl(entity.getShareUrl());
        mCurrentVideo.setLiving(1);
        if (mNameTv != null) {
            mNameTv.setText("ID:" + mCurrentVideo.getName());
        }
        if (!TextUtils.isEmpty(mLiveConfig.getTopicTitle())) {
            mCurrentVideo.setTopicId(mLiveConfig.getTopicId());
            mCurrentVideo.setTopicTitle(mLiveConfig.getTopicTitle());
            setTopic(mLiveConfig.getTopicTitle(), true);
        }

        // A resumed live drops the cached best IP so it is fetched again next time.
        if (mLiveConfig.isContinueRecord()) {
            //当连续断播时，清除最优IP，下次再重新获取
            mLiveConfig.setIsUseBestIP(false);
            mLiveConfig.setBestIP("");
        }

        // Only a fresh start initializes the chat server; a switch only points the existing chat
        // helper at the updated video.
        if (!isChanagePermissionOrPay) chatServerInit(false);
        else {
            mChatHelper.setCurrentVideo(mCurrentVideo);
            Logger.e("ssss", "onLiveStartResponse stopPusher()");
            LivePushManager.getInstance().stopPusher();
        }

        startRecorder(true);
        // A resumed live stores the new share url and push url in the config; a fresh one uploads
        // the custom cover if it still exists.
        if (mLiveConfig.isContinueRecord()) {
            mLiveConfig.setLiveShareUrl(entity.getShareUrl());
            mLiveConfig.setLiveUrl(mLiveUrl);
        } else {
            if (mCustomThumbFile != null && mCustomThumbFile.exists()) {
                uploadVideoThumb();
            }
        }
        String chatImuser = mLiveConfig.getChatImUsername();
        // Interrupt keys are touched only when no private chat user is set: a fresh live stores
        // vid, push url and audio mode, a resumed one removes them.
        if (TextUtils.isEmpty(chatImuser)) {
            if (mLiveConfig.isContinueRecord()) {
                mPref.remove("last_live_interrupt_vid");
                mPref.remove("last_live_is_audio_mode");
                mPref.remove("last_live_interrupt_push_url");
            } else {
                mPref.putString("last_live_interrupt_vid", mVid);
                mPref.putString("last_live_interrupt_push_url", mLiveUrl);
                mPref.putBoolean("last_live_is_audio_mode", mLiveConfig.isAudioOnly());
            }
        }
    }

    /**
     * Shows a non-cancelable sharing dialog, then shares with empty title, description and url;
     * the shareVideo override fills in the real values.
     */
    private void shareLiveLiving(String thumb) {
        showLoadingDialog(R.string.loading_sharing, false, true);
        shareVideo("", "", "", thumb);
    }

    /**
     * Reads the cover url from the OSS server callback body and posts it for vid; an unparsable
     * body or an empty url posts nothing, and the reply is ignored.
     */
    private void uploadVideoThumb(PutObjectResult putObjectResult, String vid) {
        OssUploadResult result = GsonUtil.fromJson(putObjectResult.getServerCallbackReturnBody(), OssUploadResult.class);
        if (result != null) {
            String thumbUrl = result.getUrl();
            if (!TextUtils.isEmpty(thumbUrl)) {
                ApiHelper.videoThumb(mActivity, vid, thumbUrl, new LotusCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {

                    }
                });
            }
        }
    }

    /**
     * Runs only when the config names a private chat user. With no image url on a video live it
     * returns early, leaving mIsSendChatMessage set and the loading dialog up; otherwise it clears
     * the flag and dismisses the dialog.
     */
    private void sendChattingUser(String imgUrl) {
        String chatImuser = mLiveConfig.getChatImUsername();
        if (TextUtils.isEmpty(chatImuser)) {
            return;
        }

        if (TextUtils.isEmpty(imgUrl) && !mLiveConfig.isAudioOnly()) {
            String filePath = FileUtil.CACHE_SHARE_DIR + File.separator + System.currentTimeMillis();
            return;
        }

        mIsSendChatMessage = false;
        dismissLoadingDialog();
    }

    /**
     * Runs after the push starts on a fresh live, and returns unless a share type was chosen or a
     * private message is pending. The thumbnail is the custom cover path when the file exists,
     * else the user's logo url; a positive share type shares with recorder share type 8.
     */
    private void shareLiveFromPrepare() {
        if (mShareType <= 0 && !mIsSendChatMessage) return;
        if (isFinishing()) return;
        String thumbPath = null;
        if (mCustomThumbFile != null && mCustomThumbFile.exists()) {
            thumbPath = mCustomThumbFile.getAbsolutePath();
        } else {
            thumbPath = YZBApplication.getUser_2().getLogourl();
        }

        if (mShareType > 0) {
            mRecorderShareType = 8;
            shareLiveLiving(thumbPath);
        }
        if (mIsSendChatMessage) {
            sendChattingUser(thumbPath);
        }
    }

    /**
     * Server status callback. The live is ended here when the code is 0 or the status is 3, and no
     * viewers remain. Example: code 1, status 3, userCount 0 ends it; status 3 with userCount 2
     * does nothing. A finishing activity or an end view already on screen skips it.
     */
    @Override
    public void onStatusUpdate(int code, int status, int userCount) {
        if (!isFinishing() && !isPlayEndViewShow()) {
            if ((code == 0 || status == 3) && userCount <= 0) {
                Logger.i(TAG, "receive live end from server, stopAsync streamer");
                stopTime();
                Logger.e(TAG, "stopStreamer() by live end from server");
                QualityMonitor.reportLiveStopReason(RecorderActivity.this, mVid, getExtra(), "serverstop");
                // Device status 4 is reported before the pusher and the start-time refresh stop;
                // mStoppedByUser stays false on this path.
                liveStatus(4);
                Logger.e("ssss", "onStatusUpdate stopPusher()");
                LivePushManager.getInstance().stopPusher();
                mHandler.removeMessages(MSG_REFRESH_START_TIME);

                if (!mIsStartSolo) showNetworkInvalidDialog();
            }
        }
    }


    /**
     * Ignores the caller's title, description and url: the url is the config's live share url and
     * the text comes from Utils.getShareTitleAndDescript with mRecorderShareType; a null url or
     * thumb becomes an empty string.
     */
    @Override
    protected void shareVideo(String title, String desc, String url, String shareThumbUrl) {
        String shareUrl = mLiveConfig.getLiveShareUrl();
        if (shareUrl == null) {
            shareUrl = "";
        }
        if (shareThumbUrl == null) {
            shareThumbUrl = "";
        }
        // Marks a share in progress so onResume can report the live start on return.
        mIsSharing = true;
        String[] content = Utils.getShareTitleAndDescript(this, mRecorderShareType, mCurrentVideo.getNickname(), mCurrentVideo.getTitle(), mCurrentVideo.getName(), "");
        super.shareVideo(content[0], content[1], shareUrl, shareThumbUrl);
    }


    /**
     * Starts pushing to mLiveUrl, holds the wake lock and starts the live-time refresh. A url that
     * StringUtil.isEmptyZero rejects shows a toast and finishes. When called from a live start it
     * also runs the prepared share or private message.
     */
    private void startRecorder(boolean isFromLive) {
        if (StringUtil.isEmptyZero(mLiveUrl)) {
            SingleToast.show(this, R.string.push_url_empty);
            finish();
            return;
        }
        Logger.e("ssss", "startPusher 1194");
        LivePushManager.getInstance().startPusher(mLiveUrl);
        acquireWakeLock();
        // Removing before sending keeps exactly one such message queued, even on restarts.
        mHandler.removeMessages(MSG_REFRESH_START_TIME);
        mHandler.sendEmptyMessage(MSG_REFRESH_START_TIME);
        if (isFromLive)
            shareLiveFromPrepare();
    }

    /**
     * After joining the chat room, stops the live when the server says it is not live, or reports
     * status 3 for a live that is not resumed; a resumed live with status 3 keeps running.
     */
    @Override
    public void onJoinOK(JoinOk joinOkEntity) {
        super.onJoinOK(joinOkEntity);
        if (isFinishing()) return;
        if (joinOkEntity.getVideo_status() != null) {
            if (joinOkEntity.getVideo_status().getLive() == 0 || (joinOkEntity.getVideo_status().getStatus() == 3 && !mLiveConfig.isContinueRecord())) {
                dismissLoadingDialog();
                QualityMonitor.reportLiveStopReason(this, mVid, getExtra(), "serverstop");
                Logger.e("ssss", "onJoinOK 1 " + joinOkEntity.getVideo_status().getLive());
                Logger.e("ssss", "onJoinOK 2 " + joinOkEntity.getVideo_status().getStatus());
                Logger.e("ssss", "onJoinOK 3 " + !mLiveConfig.isContinueRecord());
                liveStop();
                releaseWakeLock();
            }
        }
    }


    @Override
    protected void hideLivingView() {
        if (mRecorderView != null) {
            mRecorderView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void invisibleBottomBar() {
        mOptionsView.setVisibility(View.INVISIBLE);
    }

    /**
     * Stops pushing and the start-time refresh and keeps the elapsed time in mVideoSentLength.
     */
    private void stopRecorder() {
        Logger.e("ssss", "stopRecorder stopPusher()");
        LivePushManager.getInstance().stopPusher();
        mVideoSentLength = mStartTime;
        mHandler.removeMessages(MSG_REFRESH_START_TIME);
    }


    /**
     * Ends this live so the anchor can move into a solo call: reports a normal stop, drops the
     * interrupt keys, sets mIsStartSolo and shows a loading dialog; liveStop with the entity then
     * opens LiveSoloActivity instead of the end view.
     */
    public void liveStopForSolo(AnchorAcceptSoloEntity2 anchorAcceptSoloEntity) {
        QualityMonitor.reportLiveStopReason(this, mVid, getExtra(), "normal");
        mPref.remove("last_live_interrupt_vid");
        mPref.remove("last_live_is_audio_mode");
        mPref.remove("last_live_interrupt_push_url");

        hindKeyboard();
        mIsStartSolo = true;
        showLoadingDialog(R.string.is_start_live_end, false, true);
        liveStop(anchorAcceptSoloEntity);
    }


    public void liveStop() {
        liveStop(null);
    }

    /**
     * Stops the broadcast. mStoppedByUser is set before stopPusher and deInitUIAndEvent, so
     * neither deInitUIAndEvent nor a later leaveChannel restarts the push. The server stop request
     * then leads to the end view or, with a solo entity, the move to LiveSoloActivity.
     */
    public void liveStop(AnchorAcceptSoloEntity2 anchorAcceptSoloEntity) {
        mMicManager.onExitLiveRoom();
        if (pkViewManager != null) {
            pkViewManager.stopDisposable();
        }
        chatServerDestroy();

        if (mNetWorkNotSignalDialog != null && mNetWorkNotSignalDialog.isShowing()) {
            mNetWorkNotSignalDialog.dismiss();
        }
        if (mNetWorkBadDialog != null && mNetWorkBadDialog.isShowing()) {
            mNetWorkBadDialog.dismiss();
        }
        releaseWakeLock();
        mIsNeedReconnect = false;

        mStoppedByUser = true;
        mVideoSentLength = mStartTime;
        Logger.e("ssss", "liveStop stopPusher()");
        LivePushManager.getInstance().stopPusher();
        // deInitUIAndEvent runs only while an RTC session is marked started; it clears
        // mPushStarted itself.
        if (mPushStarted)
            deInitUIAndEvent();
        if (mCurrentVideo == null) {
            finish();
            return;
        }
        // Local counts are stored first so the end view has values even if the stop request
        // returns no body.
        mCurrentVideo.setTitle(mLiveTitle);
        mCurrentVideo.setWatchCount(mWatchCount);
        mCurrentVideo.setLikeCount(mLikeCount);
        mCurrentVideo.setCommentCount(mCommentCount);
        mCurrentVideo.setSentTimeLength(mVideoSentLength);

        if (mIsAudioOnlyMode) {
            mAudioRecordingAnimationDrawable.stop();
        }
        mHandler.removeMessages(MSG_REFRESH_START_TIME);

        ApiHelper.stop(this, mVid, new LotusCallback<LiveStopEntity>() {
            @Override
            public void onSuccess(Response<LiveStopEntity> response) {
                LiveStopEntity entity = response.body();
                if (isFinishing()) return;
                // Success reports device status 3 and replaces the counts with the server's final
                // ones.
                liveStatus(3);
                if (entity != null) {
                    mCurrentVideo.setWatchCount(entity.getWatchCount());
                    mCurrentVideo.setLikeCount(entity.getLikeCount());
                    mCurrentVideo.setCommentCount(entity.getCommentCount());
                    mCurrentVideo.setAllowSaveAsPay(entity.isAllowSaveAsPay());
                }
                YZBApplication.getApp().setRecordActivityLive(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // When the stop request finishes, a finishing activity does nothing more.
                // Otherwise the end view is shown unless a solo entity was given, and the solo
                // path opens LiveSoloActivity with the entity marked as anchor and finishes.
                if (isFinishing()) {
                    return;
                }
                if (anchorAcceptSoloEntity == null) showPlayEndView(mCurrentVideo);
                // Only a fresh live increments the user's living count.
                if (!mLiveConfig.isContinueRecord()) {
                    YZBApplication.getUser_2().setLiving_count(YZBApplication.getUser_2().getLiving_count() + 1);
                }
                if (anchorAcceptSoloEntity != null) {
                    dismissLoadingDialog();
                    Intent liveSoloIntent = new Intent(RecorderActivity.this, LiveSoloActivity.class);
                    anchorAcceptSoloEntity.setAnchor(true);
                    liveSoloIntent.putExtra("data", anchorAcceptSoloEntity);
                    startActivity(liveSoloIntent);
                    finish();
                } else {
                    // Without a solo hand-over, the solo for this vid is cancelled and the stored
                    // solo id dropped on success.
                    ApiHelper.soloAnchorCancel(this, mVid, new LotusCallback<String>() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            mPref.remove("key_solo_id");
                        }

                        @Override
                        public void onLotusError(int code, String message) {
                            super.onLotusError(code, message);
                        }
                    });
                }
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });
    }


    /**
     * Posts deviceStatus for mVid to the live heartbeat endpoint, tagged with this activity.
     * Values used here: 0 as the periodic heartbeat, 3 after a successful stop, 4 when the server
     * ended the live. Only success is logged.
     */
    private void liveStatus(int deviceStatus) {
        PostRequest<String> request = OkGo.<String>post(ApiConstant.getLotusLiveHeatbeats()).tag(this);
        request.params("deviceStatus", deviceStatus).params("vid", mVid).executeLotus(new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                Logger.e("ssss", " liveStatus " + deviceStatus);
            }
        });
    }

    Thread liveHeartThread;
    /**
     * volatile so the loop thread sees the false written by onPause on the main thread.
     */
    volatile boolean isStartLiveHeart = false;

    private void sendLiveHeartbeatMessage() {
    }

    /**
     * Creates the heartbeat thread on first call and starts it only while the flag is false;
     * pushSuccess fires again after reconnects, and the flag keeps a second start from happening
     * while the loop runs.
     */
    private void startLiveHeart() {
        if (liveHeartThread == null)
            liveHeartThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop exits only once isStartLiveHeart is false. onPause clears the flag
                    // and then interrupts the thread to cut short the 10-second sleep.
                    while (isStartLiveHeart) {
                        try {
                            // Each round enqueues one status-0 request and then waits 10 seconds;
                            // an interrupt ends the wait early and the loop checks the flag again.
                            liveStatus(0);
                            Thread.sleep(10000L);
                        } catch (InterruptedException e) {
                            Logger.e("ssss", "中断 liveHeartThread");
                            e.printStackTrace();
                        }
                    }
                }
            });
        Logger.e("ssss", "开始心跳");
        if (!isStartLiveHeart) {
            isStartLiveHeart = true;
            liveHeartThread.start();
        }
    }

    private void stopTime() {

    }

    private void updateRecorderState(int state) {

    }

    public void onTTTSubscride(int state) {

    }

    /**
     * Both dialogs are built once and reshown on later calls.
     */
    private Dialog mConfirmStopDialog;
    private Dialog mRecordFailedDialog;

    /**
     * Asks the anchor to confirm ending the live; an active PK or revenge round gets the PK exit
     * dialog instead.
     */
    private void showConfirmStopDialog() {

        // PK states DOING and REVENGE_DOING get the PK exit dialog, which closes the PK before
        // stopping. SETTLE and REVENGE_WAITING are closed after liveStop in the normal dialog below.
        if (mPkManager != null && (mPkManager.getmCurrentState() == PkManager.STATE_PK_DOING || mPkManager.getmCurrentState() == PkManager.STATE_REVENGE_DOING)) {

            // An exit dialog already showing is dismissed before being shown again. It is built
            // once, so the punish time passed in is the one read at the first open.
            if (mExitPkDialog != null && mExitPkDialog.isShowing()) mExitPkDialog.dismiss();

            if (mExitPkDialog == null)
                mExitPkDialog = new PkExitDialog(RecorderActivity.this, getPunishTime(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        mPkManager.closePk();
                        QualityMonitor.reportLiveStopReason(RecorderActivity.this, mVid, getExtra(), "normal");
                        liveStop();
                        mPref.remove("last_live_interrupt_vid");
                        mPref.remove("last_live_is_audio_mode");
                        mPref.remove("last_live_interrupt_push_url");
                        hindKeyboard();
                    }
                });
            mExitPkDialog.show();
        } else {
            // The plain confirmation is reused when it exists.
            if (mConfirmStopDialog != null) {
                mConfirmStopDialog.show();
                return;
            }
            mConfirmStopDialog = new AlertDialog.Builder(this).setTitle(R.string.title_confirm_stop_live).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming first stops and drops both marquee views and hides the beauty
                    // board, then reports a normal stop, runs liveStop and clears the interrupt
                    // keys.
                    if (marqueeView != null) {
                        marqueeView.stopAnimation();
                        marqueeView = null;
                    }
                    if (hornMarqueeView != null) {
                        hornMarqueeView.setText("");
                        hornMarqueeView.stopScroll();
                        hornMarqueeView.setVisibility(View.GONE);
                        hornMarqueeView = null;
                    }
                    showOrHideBoard(false);
                    QualityMonitor.reportLiveStopReason(RecorderActivity.this, mVid, getExtra(), "normal");
                    liveStop();
                    mPref.remove("last_live_interrupt_vid");
                    mPref.remove("last_live_is_audio_mode");
                    mPref.remove("last_live_interrupt_push_url");
                    hindKeyboard();
                    if(mPkManager != null && (mPkManager.getmCurrentState() == PkManager.STATE_PK_SETTLE || mPkManager.getmCurrentState() == PkManager.STATE_PK_REVENGE_WAITING)){
                        mPkManager.closePk();
                    }
                }
            }).setNegativeButton(R.string.cancel, null).setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The dialog is not cancelable, so a back-key release is handled here to
                    // dismiss it; other key events are left unhandled.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            }).setCancelable(false).create();
            mConfirmStopDialog.show();
        }
    }


    private void showRecordFailedDialog() {
        showRecordFailedDialog("");
    }

    /**
     * Shows the room info views and the options bar, wires the close button, and fills avatar, VIP
     * mark and nickname from the current user with counts at zero. A null user returns before the
     * user fields and before hiding the audio-only beauty view.
     */
    private void showLivingInfo() {
        showAllInfoViews(true);
        if (mTopInfoAreaView != null) {
            mTopInfoAreaView.findViewById(R.id.live_close_iv).setOnClickListener(mOnClickListener);
        }
        showRecordOptionView();

        User user = YZBApplication.getUser_2();
        if (user == null) {
            return;
        }

        if (!TextUtils.isEmpty(user.getLogourl())) {
            ImageUtil.load(this, mUserLogoIv, user.getLogourl());
        }
        if (mUserLogoIv != null) {
            mUserLogoIv.setIsVip(user.getVip());
        }
        // The nickname shown is the remark UserUtil returns for the user's own name and nickname.
        String nickName = UserUtil.getUserRemark(getApplicationContext(), user.getName(), user.getNickname());
        if (mNicknameTv != null) {
            mNicknameTv.setText(nickName);
        }
        updateWatchLikeCounts(0, 0, 0);
        resetSendEdit();
        if (mIsAudioOnlyMode) {
            findViewById(R.id.camera_preview_beauty).setVisibility(View.GONE);
        }
    }

    /**
     * Shows a one-button failure dialog whose button finishes the activity; an empty message uses
     * the default recorder-error title. Once built, the same dialog and text are reshown on later
     * calls.
     */
    private void showRecordFailedDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (mRecordFailedDialog != null) {
            mRecordFailedDialog.show();
            return;
        }
        String title = getString(R.string.title_recorder_error);
        mRecordFailedDialog = DialogUtil.getOneButtonDialog(this, TextUtils.isEmpty(message) ? title : message, false, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RecorderActivity.this.finish();
                mIsSharing = false;
                dialog.dismiss();
            }
        });
        mRecordFailedDialog.show();
    }


    /**
     * Each touch hides the lottery view; every branch then defers to the base class, so the
     * two-finger case only adds a log line.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mLotteryDrawView.hide();
        if (mIsAudioOnlyMode) {
            return super.onTouchEvent(event);
        }
        if (event.getPointerCount() == 2) {
            Logger.d(TAG, "detected zoom");
            return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Hides the options bar in a live-room config and shows it otherwise.
     */
    public void showRecordOptionView() {
        if (!mLiveRoomConfig.isLiveRoom()) {
            mOptionsView.setVisibility(View.VISIBLE);
        } else {
            mOptionsView.setVisibility(View.GONE);
        }
    }


    /**
     * Before the live is stopped, back opens the stop confirmation; after liveStop it acts
     * normally.
     */
    @Override
    public void onBackPressed() {
        if (!mStoppedByUser) {
            showConfirmStopDialog();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only this request code is handled, and a null intent leaves the config as it is.
            case ACTIVITY_FOR_RESULT_REQUEST_CODE:
                if (data != null) {
                    mLiveConfig = (LivePrepareConfig) data.getSerializableExtra("extra_live_config_bean");
                    mIsAudioOnlyMode = mLiveConfig.isAudioOnly();
                    initRecorderParam();
                }
                break;
        }
    }

    @Override
    protected void resetLayoutWhenKeyboardClosed() {
        super.resetLayoutWhenKeyboardClosed();
    }

    @Override
    protected void updateLayoutWhenKeyboardShown(View showView) {
        super.updateLayoutWhenKeyboardShown(showView);
    }

    /**
     * Puts the options bar back 12 dp above the bottom, rounded. Example: density 3.0 gives 36 +
     * 0.5 = 36.5, cast to 36 px.
     */
    @Override
    protected void moveDownBottomBar() {
        mOptionsViewLayoutParams.bottomMargin = (int) (getResources().getDisplayMetrics().density * 12 + 0.5f);
        mOptionsView.setLayoutParams(mOptionsViewLayoutParams);
        mOptionsView.setVisibility(View.VISIBLE);
    }

    /**
     * Raises the options bar by the screen width divided by 1.4 plus 4 dp. Example: a 1080 px wide
     * screen gives 771.4, cast to 771 px, plus 4 dp.
     */
    @Override
    public void moveUpOptionsView() {
        mOptionsViewLayoutParams.bottomMargin = (int) (ViewUtil.getScreenWidth(this) / 1.4) + ViewUtil.dp2Px(this, 4);
        mOptionsView.setLayoutParams(mOptionsViewLayoutParams);
        mOptionsView.setVisibility(View.VISIBLE);
    }

    /**
     * Cross-fades two bars: hideView fades from 1 to 0 in 500 ms; when that ends the views swap
     * visibility and showView starts at alpha 0.5, then fades to 1 in another 500 ms. before()
     * keeps the two steps in that order.
     */
    private void showOptionsView(View showView, final View hideView) {
        ObjectAnimator hide = ObjectAnimator.ofPropertyValuesHolder(hideView, PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
        hide.setDuration(500);
        hide.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideView.setVisibility(View.GONE);
                showView.setVisibility(View.VISIBLE);
                showView.setAlpha(0.5f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        ObjectAnimator show = ObjectAnimator.ofPropertyValuesHolder(showView, PropertyValuesHolder.ofFloat("alpha", 0.5f, 1f));
        show.setDuration(500);
        show.setInterpolator(new LinearInterpolator());
        hide.setInterpolator(new LinearInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(hide).before(show);
        set.start();
    }

    /**
     * 展示更多操作Dialog
     */
    private void showMoreDialog() {
        // Opens the more-options dialog. A showing instance is dismissed first so show can reopen
        // it.
        if (mShowMoreDialog != null && mShowMoreDialog.isShowing()) {
            mShowMoreDialog.dismiss();
        }

        // Landscape is switched to portrait before the dialog opens.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeScreenOrientationPortait();
        }

        // The dialog and its item listener are built only once. The conversion item is enabled
        // when the room is public (type 0) and conversion to paid is allowed, or paid (type 7) and
        // conversion to public is allowed; any PK state of 1 or more hides conversion and mic
        // again.
        if (mShowMoreDialog == null) {
            if(mLiveConfig.getVideoLimitType() == 0 && YZBApplication.getApp().isToPayEnable()) isHideConvert = false;
            if(mLiveConfig.getVideoLimitType() == 7 && YZBApplication.getApp().isToPublicEnable()) isHideConvert = false;
            if (mPkManager != null && mPkManager.getmCurrentState() >= 1) {
                isHideConvert = true;
                isHideMic = true;
            }
            boolean isAlbum = mLiveConfig.getVideoLimitType() == 7;
            mShowMoreDialog = new LiveRoomMoreDialog(this, true, isAlbum, isHideConvert, mShowSeat, new RecorderMoreDialogAdapter.OnRecorderMoreItemClickedListener() {
                @Override
                public void recorderMoreItemClicked(int position, ShowMoreBean itemData, final AppCompatCheckedTextView checkedTextView, final AppCompatImageView iconCheckedIV) {
                    // Beauty keeps the item's views so the beauty panel's toggle listener can
                    // update them.
                    if (itemData.clickPosition == LiveRoomMoreDialog.RECORDER_BEAUTIFUL) {
                        mShowMoreDialog.dismiss();
                        beautyCheckedView = checkedTextView;
                        beautyCheckedIconView = iconCheckedIV;
                        showBeautyEffectFragment();
                    } else if (itemData.clickPosition == LiveRoomMoreDialog.RECORDER_MIC) {
                        // Mic flips the item and sets mute to the opposite of the new checked
                        // state, so a checked item means the mic is on.
                        StatisticsUtil.statisticEvent("live_mute");
                        checkedTextView.setChecked(!checkedTextView.isChecked());
                        iconCheckedIV.setVisibility(checkedTextView.isChecked() ? View.VISIBLE : View.GONE);
                        LivePushManager.getInstance().setMute(!checkedTextView.isChecked());
                    } else if (itemData.clickPosition == LiveRoomMoreDialog.RECORDER_FLASH) {
                        // Flash sends the item's new checked state as the torch state, with the
                        // tick icon shown while checked.
                        StatisticsUtil.statisticEvent("live_flash");
                        checkedTextView.setChecked(!checkedTextView.isChecked());
                        iconCheckedIV.setVisibility(checkedTextView.isChecked() ? View.VISIBLE : View.GONE);
                        LivePushManager.getInstance().turnOnFlashLight(checkedTextView.isChecked());
                    } else if (itemData.clickPosition == LiveRoomMoreDialog.RECORDER_SHARE) {
                        mShowMoreDialog.dismiss();
                        StatisticsUtil.statisticEvent("live_share");
                    } else if (itemData.clickPosition == LiveRoomMoreDialog.RECORDER_FLIP) {
                        // Flip is dropped within 500 ms of the last switch from either control.
                        StatisticsUtil.statisticEvent("live_switch");
                        if (System.currentTimeMillis() - mLastSwitchCameraTime < LIMIT_SWITCH_CAMERA_INTERVAL) {
                            return;
                        }
                        mLastSwitchCameraTime = System.currentTimeMillis();
                        checkedTextView.setChecked(!checkedTextView.isChecked());
                        LivePushManager.getInstance().switchCamera();
                    } else if (itemData.clickPosition == LiveRoomMoreDialog.RECORDER_GIFT) {
                        // Gift effects: a confirmation dialog turns them off when the item is
                        // checked and on when it is not; item and icon change only after
                        // confirming.
                        if (mOpenCloseDialog == null)
                            mOpenCloseDialog = new CustomContentDialog(mActivity);
                        if (checkedTextView.isChecked()) {
                            mOpenCloseDialog
                                    .setMessage(getResources().getString(R.string.gift_close)
                                            , new CustomContentDialog.onSubmitListener() {
                                                @Override
                                                public void onConfirm() {
                                                    openCloseGiftSpecial(false);
                                                    FrameGiftManager.INSTANCE.closeEffects(true);
                                                    mShowMoreDialog.dismiss();
                                                    checkedTextView.setChecked(false);
                                                    iconCheckedIV.setVisibility(View.GONE);
                                                }

                                                @Override
                                                public void onCancel() {
                                                }
                                            });
                        } else {
                            mOpenCloseDialog
                                    .setMessage(getResources().getString(R.string.gift_open)
                                            , new CustomContentDialog.onSubmitListener() {
                                                @Override
                                                public void onConfirm() {
                                                    openCloseGiftSpecial(true);
                                                    FrameGiftManager.INSTANCE.closeEffects(false);
                                                    mShowMoreDialog.dismiss();
                                                    checkedTextView.setChecked(true);
                                                    iconCheckedIV.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public void onCancel() {
                                                }
                                            });
                        }
                        mOpenCloseDialog.show();
                    } else if (itemData.clickPosition == 14) {
                        // Item 14 converts the room type. Its name equals convert_open when going
                        // public, which sets convertStatusPay true; after confirming, the room
                        // becomes type 0 with price "0" and livePrepare restarts it. Otherwise the
                        // mic links are reset and the permission dialog converts to paid.
                        convertStatusPay = R.string.convert_open == itemData.name;
                        if (convertStatusPay) {
                            DialogUtil.convertPublic(RecorderActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mShowMoreDialog.livingTypeMutualChange(position, true);
                                    mLiveConfig.setVideoLimitType(0);
                                    mCommentList.clear();
                                    mCommentAdapter.getDataList().clear();
                                    mCommentAdapter.notifyDataSetChanged();
                                    mLiveConfig.setPayMoney("0");
                                    mShowMoreDialog.dismiss();
                                    isHideConvert = true;
                                    livePrepare();
                                }
                            });
                        } else {
                            mShowMoreDialog.dismiss();
                            if (mMicManager != null) {
                                mMicManager.reset();
                            }
                            if (mChangeLivePermissionDialog == null)
                                mChangeLivePermissionDialog = new ChangeLivePermissionDialog(mActivity, new ChangeLivePermissionDialog.OnSubmitListener() {
                                    @Override
                                    public void onConfirm(int type, String pwd, String price) {
                                        // The price becomes the price dialog's starting value only
                                        // when it is all digits; otherwise origPrice keeps its old
                                        // value.
                                        if (!TextUtils.isEmpty(price) && TextUtils.isDigitsOnly(price))
                                            origPrice = Integer.parseInt(price);
                                        mShowMoreDialog.livingTypeMutualChange(position, false);
                                        mCommentList.clear();
                                        mCommentAdapter.getDataList().clear();
                                        mCommentAdapter.notifyDataSetChanged();
                                        // 切换为收费直播间
                                        mLiveConfig.setVideoLimitType(7);
                                        mLiveConfig.setPayMoney(price + "");
                                        isHideConvert = true;
                                        com.keyboard.utils.Utils.closeSoftKeyboard(RecorderActivity.this);
                                        // Type 0 restarts the live directly; types 1 and 2 first
                                        // set permission 2, or 7 with the password, on oldVid, and
                                        // setPermissionVideo restarts the live after success.
                                        switch (type) {
                                            case 0:
                                                livePrepare();
                                                break;
                                            case 1:
                                                setPermissionVideo(oldVid, 2, "");
                                                break;
                                            case 2:
                                                setPermissionVideo(oldVid, 7, pwd);
                                                break;
                                            default:
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            mChangeLivePermissionDialog.show();
                        }
                    } else if (itemData.clickPosition == 15) {
                        // Item 15 changes the ticket price once per activity: after one success
                        // isChangedPrice stays true and later taps only show a toast. The dialog
                        // is built once with the origPrice of that moment.
                        mShowMoreDialog.dismiss();
                        if (isChangedPrice) {
                            SingleToast.show(getApplicationContext(), "只能调整1次价格，次数已用完");
                            return;
                        }
                        if (priceDialog == null) {
                            priceDialog = new ChangeLivingPriceDialog(RecorderActivity.this, origPrice);
                            priceDialog.setListener(new ChangeLivingPriceDialog.OnLivePriceChangedListener() {
                                @Override
                                public void livePriceChanged(int price) {
                                    ApiHelper.changeLivePrice(price, mVid, new LotusCallback<String>() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            isChangedPrice = true;
                                            SingleToast.show(RecorderActivity.this, "价格调整成功，观众需补差价后进入房间");
                                        }

                                        @Override
                                        public void onLotusError(int errorCode, String message) {
                                            super.onLotusError(errorCode, message);
                                            SingleToast.show(RecorderActivity.this, "价格调整失败，请稍后重试");
                                        }
                                    });
                                }
                            });
                        }
                        priceDialog.show();
                    } else if (itemData.clickPosition == LiveRoomMoreDialog.RECORDER_PRIVATE_MESSAGE) {
                        mShowMoreDialog.dismiss();
                        showRecordingChatViewDialog(null, YZBApplication.getUser_2().getNew_imuser(), false);
                    } else if (itemData.clickPosition == LiveRoomMoreDialog.RECORDER_GAME) {
                        // Game shows the game bars when games exist and the game view is hidden;
                        // with an empty list it shows the level toast instead.
                        mShowMoreDialog.dismiss();
                        if (mGameView != null && mGameLists.size() > 0 && mGameView.getVisibility() != View.VISIBLE) {
                            showGameToolbars();
                        } else if (mGameView != null && mGameView.getVisibility() != View.VISIBLE) {
                            SingleToast.show(RecorderActivity.this, getString(R.string.level_too_low));
                        }
                    } else if (itemData.clickPosition == LiveRoomMoreDialog.RECORDER_WAREHOUSE) {
                        // Warehouse builds the gift dialog once; a horn tool opens the horn runway
                        // dialog, which sends the typed message. Anchor, vid and PK id are
                        // refreshed on every open.
                        mShowMoreDialog.dismiss();
                        if (recordGiftDialog == null) {
                            recordGiftDialog = new RecordGiftDialog(RecorderActivity.this);
                            recordGiftDialog.setOnHornToolListener(toolId -> {
                                hornToolId = toolId;
                                if (hornRunwayDialog == null) {
                                    hornRunwayDialog = new HornRunwayDialog(RecorderActivity.this,
                                            hornMsg -> sendHornContent(hornMsg));
                                }
                                hornRunwayDialog.show();
                            });
                        }
                        recordGiftDialog.setMAnchorNumber(YZBApplication.getUser_2().getName());
                        recordGiftDialog.setMVideoId(mVid);
                        if (mPkManager != null) recordGiftDialog.setPkId(mPkManager.mCurrentPkId);
                        recordGiftDialog.show();
                    } else if (itemData.clickPosition == LiveRoomMoreDialog.SCREEN_CAPTURE) {
                        mShowMoreDialog.dismiss();
                        startCaptureShare();
                    } else if (itemData.clickPosition == LiveRoomMoreDialog.RECORDER_SEAT) {
                        // Seat flips the item first, then shows or hides the seat grid and asks
                        // the server to toggle seats.
                        mShowMoreDialog.dismiss();
                        checkedTextView.setChecked(!checkedTextView.isChecked());
                        if (checkedTextView.isChecked()) {
                            toggleSeat(true);
                            iconCheckedIV.setVisibility(View.VISIBLE);
                            grabSeatRV.setVisibility(View.VISIBLE);
                        } else {
                            toggleSeat(false);
                            iconCheckedIV.setVisibility(View.GONE);
                            grabSeatRV.setVisibility(View.GONE);
                        }

                    }
                }
            });

            // Share: copy url copies the current share url; the two promotion types share the
            // stored promotion url with the app logo through weixin or weixin_circle; other types
            // share the live.
            mShowMoreDialog.setOnShareLiveRoomListener(new LiveRoomMoreDialog.OnShareLiveRoomListener() {
                @Override
                public void shareByType(int shareByType) {
                    mShowMoreDialog.dismiss();
                    mShareType = shareByType;

                    if (mShareType == R.id.menu_share_copy_url && mCurrentVideo != null) {
                        Utils.copyToClipboard(RecorderActivity.this, mCurrentVideo.getShareUrl());
                        return;
                    }
                    if (mShareType == R.id.menu_share_wx_promotion || mShareType == R.id.menu_share_friend_promotion) {
                        String promotionUrl = ShareDialogUtils.addAppName(mPref.getString("key_param_promotion_url"));
                        if (TextUtils.isEmpty(promotionUrl)) {
                            SingleToast.show(RecorderActivity.this, getString(R.string.share_url_error));
                            return;
                        }
                        String thumbUrl = getFilesDir() + File.separator + FileUtil.LOGO_FILE_NAME;

                        String[] content = Utils.getShareTitleAndDescript(RecorderActivity.this, 15, mPref.getUserNickname(), "", "", "");
                        ShareContentWebpage webPageObject;
                        // When getShareTitleAndDescript returns null, the promotion text falls
                        // back to fixed string resources.
                        if (content == null)
                            webPageObject = new ShareContentWebpage(getString(R.string.wait_for_you), getString(R.string.come_here, mPref.getUserNickname()), promotionUrl, thumbUrl);
                        else webPageObject = new ShareContentWebpage(content[0], content[1], promotionUrl, thumbUrl);
                        if (mShareType == R.id.menu_share_wx_promotion) {
                            Utils.shareContent(mActivity, "weixin", webPageObject, "video");
                        } else {
                            Utils.shareContent(mActivity, "weixin_circle", webPageObject, "video");
                        }
                        dismissLoadingDialog();
                        return;
                    }

                    // mIsRecording is true from onCreate, so the anchor's own live is shared with
                    // recorder share type 2 and the user's logo; the other branch picks a status
                    // from the room config.
                    if (!mIsRecording) {
                        if (mCurrentVideo == null) {
                            return;
                        }
                        boolean isSelf = mCurrentVideo.getName().equals(mPref.getUserNumber());
                        int status = mLiveRoomConfig.isLiveRoom() ? 7
                                : mLiveRoomConfig.isLive() ? 1 : (isSelf ? 2 : 3);
                        String[] content = Utils.getShareTitleAndDescript(RecorderActivity.this, status, mPref.getUserNickname(), mCurrentVideo.getTitle(), mCurrentVideo.getName(), "");
                        shareVideo(content[0], content[1], mCurrentVideo.getShareUrl(), mCurrentVideo.getShareThumbUrl());
                    } else {
                        mRecorderShareType = 2;
                        shareVideo("", "", "", YZBApplication.getUser_2().getLogourl());
                    }
                }
            });
        }
        // The live-room share flag is on only in portrait, with a QR code url, while the room
        // config is live; the dialog is then shown with the PK and conversion states.
        mShowMoreDialog.setIsLiveRoom(!isLandScape && !TextUtils.isEmpty(shareQRCodeUrl) && mLiveRoomConfig != null && mLiveRoomConfig.isLive());
        mShowMoreDialog.show(true, isInPKing, isHideConvert);
    }


    /**
     * Handles anchor messages after the base class: a completed task for this user sets the task
     * red-dot preference, a task list update for this user reloads the task dialog, a balance
     * update refreshes an open task dialog, and bench info or results update the bench dialog.
     */
    @Override
    public void onMessage(List<ChatMessageEntity> messageEntities) {
        super.onMessage(messageEntities);
        for (ChatMessageEntity messageEntity : messageEntities) {
            //广播中的任务完成消息
            TaskMessageEntity task_complete = messageEntity.getTask_complete();
            if (task_complete != null && mIvMore != null) {
                if (mPref.getUserNumber().equals(task_complete.getName()))
                    mPref.putBoolean("IS_SHOW_TASK_RED", true);
            }

            //主播任务列表更新消息
            ChatMessageEntity.AnchorTaskEntity anchor_task = messageEntity.getAnchor_task();
            if (anchor_task != null) {
                if (mPref.getUserNumber().equals(anchor_task.getName()))
                    anchorTaskDialog.loadTaskData();
            }

            //主播任务余额更新消息
            ChatMessageEntity.RefreshAnchorTaskEntity refresh_anchor_task = messageEntity.getRefresh_anchor_task();
            if (refresh_anchor_task != null) {
                if (anchorTaskDialog.isShowing()) anchorTaskDialog.setYuanbaoBalance(refresh_anchor_task.getBalance());
            }

            if(messageEntity.getBench_info() != null && mIsRecording){
                if(grabBenchAnchorDialog != null){
                    grabBenchAnchorDialog.setInfo(messageEntity.getBench_info().benchNoList);
                }
            }
            if(messageEntity.getBench_result() != null && mIsRecording){
                if(grabBenchAnchorDialog != null){
                    grabBenchAnchorDialog.setResult(messageEntity.getBench_result().benchNoList);
                    grabBenchAnchorDialog.show();
                } else{
                    // A result with no dialog yet builds one with start and end times of 0 only to
                    // show the result.
                    grabBenchAnchorDialog = new GrabBenchAnchorDialog(this, 0, 0);
                    grabBenchAnchorDialog.setResult(messageEntity.getBench_result().benchNoList);
                    grabBenchAnchorDialog.show();
                }
            }
        }
    }


    /**
     * Starts a new live for a room type change: clears the continue flag, asks the server to
     * prepare, adopts the returned vid and push url in fields, preferences and config, then
     * loadLiveParam runs live(vid, true), whose switch path calls videoPaySwitch and restarts the
     * push at the new url.
     */
    private void livePrepare() {
        mLiveConfig.setIsContinueRecord(false);
        ApiHelper.prepare(this, true, new LotusCallback<LivePrepareEntity>() {
            @Override
            public void onSuccess(Response<LivePrepareEntity> response) {
                LivePrepareEntity entity = response.body();
                if (isFinishing() || entity == null) {
                    return;
                }
                mVid = entity.getVid();
                mVideoId = entity.getVid();
                mCurrentVideo.setVid(entity.getVid());
                mLiveUrl = entity.getPushUrl();
                // The new push url is also stored under "key_latest_url_publish_publish".
                mPref.putString("key_latest_url_publish_publish", mLiveUrl);

                mLiveConfig.setLiveShareUrl(entity.getShareUrl());
                mLiveConfig.setIsUseBestIP(false);
                mLiveConfig.setBestIP("");
                mLiveConfig.setLiveUrl(mLiveUrl);
                mLiveConfig.setVid(entity.getVid());
                loadLiveParam(entity.getVid());
            }

            @Override
            public void onError(Response<LivePrepareEntity> response) {
                super.onError(response);
                showRecordFailedDialog();
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });
    }

    /**
     * Re-reads audio-only mode, starts the live as a switch and refreshes the room info views.
     */
    private void loadLiveParam(String vid) {
        mIsAudioOnlyMode = mLiveConfig.isAudioOnly();
        live(vid, true);
        showLivingInfo();
    }

    /**
     * Reports the type change from oldVid to mVid with the config price. Before the call
     * convertStatusPay holds the chosen direction: true means going public, sent as 1; false means
     * going paid, sent as 2. Success flips it, so afterwards true means paid. Example: false sends
     * 2, success makes it true and shows the convert-pay toast.
     */
    private void videoPaySwitch() {
        int permission = convertStatusPay ? 1 : 2;
        ApiHelper.getInstance(this).videoPaySwitch(oldVid, mVid, permission, mLiveConfig.getPayMoney(), new MyRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                clearWatchingData();
                convertStatusPay = !convertStatusPay;
                // The new state is saved as "last_live_interrupt_pay" so a resumed live restores
                // it in onCreate.
                mPref.putBoolean("last_live_interrupt_pay", convertStatusPay);
                mPref.putBoolean("is_open_conver", true);
                if (convertStatusPay)
                    SingleToast.showCustomToast(RecorderActivity.this, R.drawable.icon_buy_question_success, R.string.already_convert_pay);
                else
                    SingleToast.showCustomToast(RecorderActivity.this, R.drawable.icon_buy_question_success, R.string.already_convert_public);
                showConvertStatus(convertStatusPay, true);
            }

            @Override
            public void onFailure(String msg) {
                SingleToast.showCustomToast(RecorderActivity.this, R.drawable.icon_tool_operate_failed, msg, Toast.LENGTH_LONG);
                // A failure shows the message and re-enables the conversion item.
                isHideConvert = false;
            }
        });

    }

    /**
     * Creates the PK manager on first use and applies for a PK, passing mIsAppointPk.
     */
    @Override
    protected void onPkButtonClick() {
        super.onPkButtonClick();
        if (mPkManager == null) mPkManager = new PkManager(this);
        mPkManager.applyPk(mIsAppointPk);
    }

    /**
     * Returns the current video's vid, falling back to the config's vid and then to an empty
     * string.
     */
    public String getVid() {
        if (mCurrentVideo != null) {
            return mCurrentVideo.getVid();
        } else if (mLiveConfig != null) {
            return mLiveConfig.getVid();
        }
        return "";
    }


    /**
     * Pushes to mLiveUrl again; exceptions are printed and ignored.
     */
    public void restartKsyStreamer(boolean isReconnectTTTWebSocket) {
        try {
            Logger.e("ssss", "startPusher 2387");
            LivePushManager.getInstance().startPusher(mLiveUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseKsyStreamer() {
        LivePushManager.getInstance().stopPusher();
    }


    /**
     * Sets up a PK: drops any previous RTC manager and stops the plain push; with a PK manager it
     * creates a live-mode engine fed by the PK event handler. The preview view moves into the PK
     * view and the opponent gets a Tencent video view or an engine surface view; then the PK
     * manager's channel is joined, and without one only a log line is written.
     */
    @Override
    public void initUIAndEvent(String rtcEngineType) {
        super.initUIAndEvent(rtcEngineType);
        Logger.i(TAG, "  PK ---- initUIAndEvent : " + rtcEngineType);
        mRtcEngineType = rtcEngineType;
        releaseRtcManager();
        pauseKsyStreamer();
        if (mPkManager != null) {
            getRtcManager().create(BaseRtcManager.MODEL_LIVE);
            Logger.e("ssss", "getRtcManager().addEventListener(mPkManager.getRtcEventHandler());");
            getRtcManager().addEventListener(mPkManager.getRtcEventHandler());

            // Non-Tencent engines get a 540x960 texture source; its open callback hands the
            // engine's frame consumer to LivePushManager.
            if (!getRtcManager().isTencent()) {
                MyTextureSource textureSource = new MyTextureSource(null, 540, 960);
                textureSource.setPixelFormat(MediaIO.PixelFormat.TEXTURE_2D);
                getRtcManager().setVideoSource(textureSource);
            }

            // The PK layout stub is inflated once, and the PK manager and PK view are linked both
            // ways.
            if (mPkLayout == null) {
                mPkLayout = mPkViewStub.inflate();
                pkViewManager = mPkLayout.findViewById(R.id.plyer_pk_view);
                mPkManager.setPkViewManager(pkViewManager);
                pkViewManager.setmPkManager(mPkManager);
            }
            mPkLayout.setVisibility(View.VISIBLE);
            pkViewManager.setVisibility(View.VISIBLE);

            ((FrameLayout) txCloudVideoView.getParent()).removeView(txCloudVideoView);
            // The preview view must leave tx_view_parent before it is added to the PK view, since
            // a view can have only one parent.
            pkViewManager.setOurSurfaceView(txCloudVideoView);

            // For Ksy, surfaceChanged passes the preview's new size inside the PK view on as the
            // preview resolution.
            if(LivePushManager.getInstance().isKsy()){
                ((GLSurfaceView)txCloudVideoView).getHolder().addCallback(new SurfaceHolder.Callback2() {
                    @Override
                    public void surfaceRedrawNeeded(SurfaceHolder surfaceHolder) {
                    }

                    @Override
                    public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                        Logger.e("ssss", "width = " + width + " height " + height);
                        LivePushManager.getInstance().setPreviewResolution(width, height);
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

                    }
                });
            }

            if (getRtcManager().isTencent()) {
                mTXCloudVideoViewOther = new TXCloudVideoView(this);
                pkViewManager.setOtherSurfaceView(mTXCloudVideoViewOther);
                getRtcManager().setVideoEnable(true);

                PkChannelEntity channelEntity = mPkManager.getChannelEntity();
                if (channelEntity != null) {
                    if (!TextUtils.isEmpty(channelEntity.getChannel())) {
                        try {
                            // Tencent rooms take a numeric id: the channel string is parsed as a
                            // long, and a non-numeric channel throws, is printed, and no join is
                            // attempted.
                            getRtcManager().setRoomId(Long.parseLong(channelEntity.getChannel()));
                            requestKeyAndJoinChannel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    Logger.e("ssssssss","进不去，null");
                }
            } else {
                mSurfaceViewOther = getRtcManager().createSurfaceView(mActivity);

                pkViewManager.setOtherSurfaceView(mSurfaceViewOther);
                mSurfaceViewOther.setZOrderOnTop(true);
                mSurfaceViewOther.setZOrderMediaOverlay(true);

                getRtcManager().setLocalAudioEnable(true);
                PkChannelEntity channelEntity = mPkManager.getChannelEntity();
                if (channelEntity != null) {
                    // Agora joins with the channel's token and the manager's uid cast to int.
                    getRtcManager().joinChannel(channelEntity.getAgoraToken(), channelEntity.getChannel(), (int) getRtcManager().getUid());
                } else {
                    Logger.e("ssssssss","进不去，null");
                }
            }
        }
    }

    /**
     * Ends the RTC session of a PK or link. mPushStarted is cleared first, even when no RTC is
     * running and the method returns at once. Otherwise the frame bridges are detached, audio and
     * preview stopped and the PK listener removed; the base class runs before the preview view
     * returns to tx_view_parent at its saved resolution.
     */
    @Override
    public void deInitUIAndEvent() {
        Logger.i(TAG, " PK -- deInitUIAndEvent --");
        mPushStarted = false;
        if (!getRtcManager().isRtcRunning()) {
            return;
        }
        LivePushManager.getInstance().setmIVideoFrameConsumer(null);
        LivePushManager.getInstance().setTencentVideoFrameProvider(null);
        if (getRtcManager().isRtcRunning()) {
            getRtcManager().setAudioEnable(false);
            getRtcManager().setLocalAudioEnable(false);
            getRtcManager().stopPreview();

            if (mPkManager != null)
                getRtcManager().removeEventListener(mPkManager.getRtcEventHandler());

        }

        super.deInitUIAndEvent();

        if (pkViewManager != null) {
            LivePushManager.getInstance().setPreviewResolution(bigSurfaceViewWidth,bigSurfaceViewHeight);
            pkViewManager.removeView(txCloudVideoView);
            tx_view_parent.addView(txCloudVideoView);
        }

        Logger.e("ssss", "startPusher 2486");
        // The regular push to mLiveUrl resumes once the RTC path is gone, unless the user stopped
        // the live. The RTC setup paused it before joining.
        if (!mStoppedByUser)
            LivePushManager.getInstance().startPusher(mLiveUrl);

        // The PK layout is reset and hidden only while the activity is alive and the live has not
        // been stopped.
        if (!mDestroyActivity && !mStoppedByUser) {
            if (pkViewManager != null) {
                pkViewManager.resetMicStatus();
                pkViewManager.removeSurfaceView();
                pkViewManager.setVisibility(View.GONE);
                mPkLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Agora texture video source. When the capturer opens, the base class's consumer is saved and
     * given to LivePushManager as the frame consumer; start, stop and close only toggle
     * mHasStarted.
     */
    private class MyTextureSource extends TextureSource {

        public MyTextureSource(EglBase.Context sharedContext, int width, int height) {
            super(sharedContext, width, height);
        }

        @Override
        protected boolean onCapturerOpened() {
            mIVideoFrameConsumer = mConsumer.get();
            LivePushManager.getInstance().setmIVideoFrameConsumer(mIVideoFrameConsumer);
            return true;
        }

        @Override
        protected boolean onCapturerStarted() {
            mHasStarted = true;
            return true;
        }

        @Override
        protected void onCapturerStopped() {
            mHasStarted = false;
        }

        @Override
        protected void onCapturerClosed() {
            mHasStarted = false;
        }

        public void setWidth(int width) {
            mWidth = width;
        }

        public void setHeight(int height) {
            mHeight = height;
        }

        /**
         * Declares texture buffers, matching the TEXTURE_2D pixel format the callers set.
         */
        @Override
        public int getBufferType() {
            return MediaIO.BufferType.TEXTURE.intValue();
        }

        public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
            mPixelFormat = pixelFormat.intValue();
        }
    }

    /**
     * Frame object reused for every Tencent frame; only its texture wrapper is replaced each time.
     */
    TRTCCloudDef.TRTCVideoFrame videoFrame;

    /**
     * Wraps each preview texture as a Tencent custom video frame and sends it to the RTC engine.
     * The EGL context comes from EGL14.eglGetCurrentContext, so the callback must run on the
     * thread whose GL context owns the texture.
     */
    protected ITencentConsumeFrame iTencentConsumeFrame = (format, width, height, rotation, timestamp, texture) -> {

        if (videoFrame == null) {
            videoFrame = new TRTCCloudDef.TRTCVideoFrame();
        }

        videoFrame.texture = new TRTCCloudDef.TRTCTexture();
        videoFrame.texture.textureId = texture;
        videoFrame.texture.eglContext14 = EGL14.eglGetCurrentContext();

        videoFrame.width = width;
        videoFrame.height = height;
        videoFrame.pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D;
        videoFrame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE;
        videoFrame.rotation = rotation;

        getRtcManager().sendTencentFrame(videoFrame);
    };

    /**
     * PK channel joined. For Tencent, the frame provider is installed, PK mode turned on and the
     * push url added. The own uid is stored and passed to the manager only when it changed.
     */
    public void onJoinChannelSuccess(String channel, int userId, int elapsed) {
        Logger.i(TAG, " onJoinChannelSuccess : " + channel);
        if (isFinishing()) {
            return;
        }
        Logger.e("sssss", "onJoinChannelSuccess   ");
        if (getRtcManager().isTencent()) {
            LivePushManager.getInstance().setTencentVideoFrameProvider(iTencentConsumeFrame);
            getRtcManager().setPk(true);
            getRtcManager().addPushUrl(mLiveUrl);
        }
        if (mUserIdMine == userId) {
            return;
        }
        Logger.e("ssss", "onJoinChannelSuccess mUserIdMine " + userId);
        mUserIdMine = userId;
        getRtcManager().setUid(mUserIdMine);
    }


    /**
     * Any push state change re-adds mLiveUrl, whatever state or error code arrives.
     */
    public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
        getRtcManager().addPushUrl(mLiveUrl);
    }

    public void onRestartPush() {
        getRtcManager().addPushUrl(mLiveUrl);
    }

    /**
     * Sets the Agora mixed layout on a 540x960 canvas with the PK background image, AAC-LC audio
     * and baseline video; Tencent skips it. isHide false places both users side by side, each 270
     * wide and 351 high from y 192 (ending at 543), the anchor at x 0 and the opponent at x 270.
     * isHide true shows only the anchor over the full canvas. openOrCloseAuthorMic passes its
     * isOpen as isHide.
     */
    private void setLiveTranscoding(boolean isHide) {
        if (!getRtcManager().isTencent()) {
            AgoraImage agoraImage = new AgoraImage();
            agoraImage.x = 0;
            agoraImage.y = 0;
            agoraImage.width = 540;
            agoraImage.height = 960;
            agoraImage.url = mPref.getString("key_pk_bg", "");

            LiveTranscoding transcoding = new LiveTranscoding();
            transcoding.width = 540;
            transcoding.height = 960;
            transcoding.backgroundImage = agoraImage;
            // 采用 AAC LC 音频编码
            transcoding.audioCodecProfile = LiveTranscoding.AudioCodecProfileType.LC_AAC;
            // 采用 Baseline 视频编码模式
            transcoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.BASELINE;
            if (!isHide) {
                LiveTranscoding.TranscodingUser userLocal = new LiveTranscoding.TranscodingUser();
                userLocal.uid = mUserIdMine;
                int checkX = 0;
                int checkY = 192;
                int checkW = 540 / 2;
                int checkH = 351;

                userLocal.x = checkX;
                userLocal.y = checkY;
                userLocal.audioChannel = 0;
                userLocal.width = checkW;
                userLocal.height = checkH;
                userLocal.alpha = 1.f;
                transcoding.addUser(userLocal);

                LiveTranscoding.TranscodingUser userRemote = new LiveTranscoding.TranscodingUser();
                userRemote.uid = mUserIdOther;
                int remoteCheckX = checkW;
                int remoteCheckY = 192;
                int remoteCheckW = 540 / 2;
                int remoteCheckH = 351;

                userRemote.x = remoteCheckX;
                userRemote.y = remoteCheckY;
                userRemote.width = remoteCheckW;
                userRemote.height = remoteCheckH;
                userRemote.audioChannel = 0;
                userRemote.alpha = 1.f;
                transcoding.addUser(userRemote);
            } else {
                LiveTranscoding.TranscodingUser userLocal = new LiveTranscoding.TranscodingUser();
                userLocal.uid = mUserIdMine;
                int checkX = 0;
                int checkY = 0;
                userLocal.x = checkX;
                userLocal.y = checkY;
                userLocal.audioChannel = 0;
                userLocal.width = 540;
                userLocal.height = 960;
                userLocal.alpha = 1.f;
                transcoding.addUser(userLocal);
            }
            getRtcManager().setLayout(transcoding);
        }

    }


    /**
     * The opponent joined the PK channel and its uid is stored. Tencent shows it in the PK view
     * and enables PK mode; Agora sets the side-by-side layout, binds the remote surface and adds
     * the push url. mPushStarted becomes true so liveStop will tear the session down. An empty
     * push url returns before that setup.
     */
    public void onUserJoined(int otherUserId, int elapsed) {
        mUserIdOther = otherUserId;
        mOtherUserId = otherUserId;

        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(mLiveUrl)) {
            Logger.e("ssss", "推流地址异常");
            return;
        }
        if (getRtcManager().isTencent()) {
            getRtcManager().setRemoteView(mTXCloudVideoViewOther, otherUserId);
            Logger.e("sssss", "开始加入远端布局");
            getRtcManager().setPk(true);
        } else {
            setLiveTranscoding(false);
            Logger.e("sssss", "开始加入远端布局");
            getRtcManager().setRemoteVideo(mSurfaceViewOther, 1, otherUserId);
            getRtcManager().addPushUrl(mLiveUrl);
        }

        mPushStarted = true;
    }

    /**
     * The opponent left: a running RTC session is torn down and the PK state reset.
     */
    public void onUserOffline(int uid, int reason) {
        if (getRtcManager().isRtcRunning()) {
            deInitUIAndEvent();
        }
        mPkManager.resetPk();
    }

    /**
     * Mic links are allowed only if the app enables them, the live start allowed them, and no solo
     * is being prepared. Example: enabled and allowed but preparing a solo leaves the mic button
     * hidden.
     */
    @Override
    public void refreshMicPermission(boolean isPrepareSolo) {
        //是否允许连麦
        allowMicFinal = (YZBApplication.getApp().isMicEnable() && allowMicFromLiveStart) && !isPrepareSolo;
        if (allowMicFinal) {
            liveRightMenuLayout.layoutMicrophone.setVisibility(View.VISIBLE);
            misShowMic = true;
        } else {
            liveRightMenuLayout.layoutMicrophone.setVisibility(View.GONE);
            misShowMic = false;
        }
    }

    @Override
    public void onMicButtonClick() {
        // While recording with a solo in preparation, mic taps only show a toast.
        if (mIsRecording && YZBApplication.getApp().isPrepareSolo()) {
            SingleToast.show(this, getResources().getString(R.string.mic_in_solo_prepare));
            return;
        }

        super.onMicButtonClick();
    }

    /**
     * Creates the link manager once, then re-inits it as anchor with the current vid and video on
     * every call.
     */
    @Override
    public void initMicManager() {
        if (mMicManager == null) {
            mMicManager = new LinkMicManager(this);
        }
        mMicManager.init(LinkMicManager.ROLE_ANCHOR, this);
        mMicManager.setVid(mVid);
        mMicManager.setCurrentVideo(mCurrentVideo);

    }

    /**
     * Shows the number of waiting mic applicants, capped at "99+": 150 shows "99+", 7 shows "7", 0
     * hides the badge. isKong shows the applicant prompt for 3 s and spins the mic icon. Nothing
     * changes while mic links are not allowed.
     */
    @Override
    public void onUpdateWaitingCount(int currentCount, boolean isKong) {
        if (!allowMicFinal) return;
        if (currentCount != 0) {
            liveRightMenuLayout.tvMicWaitingCount.setVisibility(View.VISIBLE);
            if (currentCount > 99) {
                liveRightMenuLayout.tvMicWaitingCount.setText("99+");
            } else {
                liveRightMenuLayout.tvMicWaitingCount.setText(String.valueOf(currentCount));
            }
        } else {
            liveRightMenuLayout.tvMicWaitingCount.setVisibility(View.INVISIBLE);
        }
        if (isKong) {
            liveRightMenuLayout.mMicPromptLayout.setVisibility(View.VISIBLE);
            liveRightMenuLayout.mMicSomeoneApplyView.setVisibility(View.VISIBLE);
            liveRightMenuLayout.mClickCloseMicView.setVisibility(View.GONE);
            // The prompt is hidden again by MSG_HIDE_MIC_PROMPT, posted 3000 ms later.
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_MIC_PROMPT, 3000);
            showAnimation();
        } else {
            liveRightMenuLayout.mMicPromptLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Spins the mic icon for 1 run plus 9 repeats of 333 ms, about 3.3 s. A spin already running
     * is not restarted, and clearing it at the end lets the next prompt start a new one.
     */
    private void showAnimation() {
        if (liveRightMenuLayout.ivLinkMicrophone == null) return;
        if (liveRightMenuLayout.ivLinkMicrophone.getAnimation() == null) {
            CustomRotateAnim customRotateAnim = new CustomRotateAnim();
            customRotateAnim.setDuration(333);
            customRotateAnim.setRepeatCount(9);
            customRotateAnim.setInterpolator(new LinearInterpolator());
            liveRightMenuLayout.ivLinkMicrophone.startAnimation(customRotateAnim);
            customRotateAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    liveRightMenuLayout.ivLinkMicrophone.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }
    @Override
    public void onWaitingLink(boolean isWaiting) {
    }

    /**
     * While linked, conversion, the mic option and the PK button are hidden; unlinking shows PK
     * again.
     */
    @Override
    public void onMicLinkResult(boolean linked) {
        setHideConvert(linked);
        setHideMic(linked);
        if (linked) flPk.setVisibility(View.GONE);
        else showPk();
        super.onMicLinkResult(linked);
    }

    /**
     * Mic channel joined: the uid is stored; for Tencent the frame provider is installed and the
     * push url added with PK mode off.
     */
    @Override
    public void onJoinChannelResult(String channel, int uid, int elapsed) {
        getRtcManager().setUid(uid);
        if (getRtcManager().isTencent()) {
            LivePushManager.getInstance().setTencentVideoFrameProvider(iTencentConsumeFrame);
            getRtcManager().setPk(false);
            getRtcManager().addPushUrl(mLiveUrl);
        }
    }

    /**
     * Joins a mic-link channel, mirroring the PK setup without the PK view: the old manager is
     * released and the plain push paused, then a live-mode engine is created with the link
     * manager's handler. Tencent needs a numeric room id; other engines get the texture source,
     * local audio and a join with the token. Without a link manager nothing is joined.
     */
    @Override
    public void joinChannel(String authkey, String channelName, String rtcEngineType) {
        Logger.i(TAG, " joinChannel : " + authkey + " , " + rtcEngineType);
        mRtcEngineType = rtcEngineType;
        releaseRtcManager();
        pauseKsyStreamer();
        Logger.e("ssss", "joinChannel mMicManager" + (mMicManager != null));
        if (mMicManager != null) {
            getRtcManager().create(BaseRtcManager.MODEL_LIVE);
            getRtcManager().addEventListener(mMicManager.getRtcEventHandler());
            Logger.e("ssss", "joinChannel getRtcManager().isTencent()" + getRtcManager().isTencent());
            if (getRtcManager().isTencent()) {
                Logger.e("sssss", "channel " + channelName);
                if (!TextUtils.isEmpty(channelName)) {
                    try {
                        getRtcManager().setRoomId(Long.parseLong(channelName));
                        requestKeyAndJoinChannel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                MyTextureSource textureSource = new MyTextureSource(null, 540, 960);
                textureSource.setPixelFormat(MediaIO.PixelFormat.TEXTURE_2D);
                getRtcManager().setVideoSource(textureSource);
                getRtcManager().setLocalAudioEnable(true);
                getRtcManager().joinChannel(authkey, channelName, getRtcManager().getUid());
            }
        }
    }

    /**
     * A guest joined the link. Agora mixes the anchor over the full 540x960 canvas and the guest
     * at 1x1 px in the corner, so the pushed picture shows the anchor, then adds the push url.
     * Tencent only turns PK mode off.
     */
    @Override
    public void onMicUserJoined(int otherUid, int elapsed) {
        Logger.i(TAG, " onMicUserJoined ---- " + otherUid);
        mOtherUserId = otherUid;
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(mLiveUrl)) {
            return;
        }

        if (getRtcManager().isTencent()) {
            getRtcManager().setPk(false);
        } else {

            LiveTranscoding transcoding = new LiveTranscoding();
            transcoding.width = 540;
            transcoding.height = 960;
            transcoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.BASELINE;
            transcoding.audioCodecProfile = LiveTranscoding.AudioCodecProfileType.LC_AAC;
            LiveTranscoding.TranscodingUser anchorUser = new LiveTranscoding.TranscodingUser();
            anchorUser.uid = (int) getRtcManager().getUid();
            anchorUser.x = 0;
            anchorUser.audioChannel = 0;
            anchorUser.y = 0;
            anchorUser.width = 540;
            anchorUser.height = 960;
            transcoding.addUser(anchorUser);

            LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
            user.uid = otherUid;
            user.x = 0;
            user.y = 0;
            user.width = 1;
            user.height = 1;
            user.audioChannel = 0;
            transcoding.addUser(user);
            getRtcManager().setLayout(transcoding);
            getRtcManager().addPushUrl(mLiveUrl);
        }
    }

    /**
     * Leaves the link channel: detaches the frame bridges, stops audio and preview, leaves,
     * removes the link handler and releases the manager, then pushes to mLiveUrl again unless the
     * live was stopped or the activity destroyed.
     */
    @Override
    public void leaveChannel() {
        Logger.e("ssss", " leaveChannel ----- ");
        LivePushManager.getInstance().setmIVideoFrameConsumer(null);
        LivePushManager.getInstance().setTencentVideoFrameProvider(null);
        if (getRtcManager().isRtcRunning()) {
            getRtcManager().setLocalAudioEnable(false);
            getRtcManager().setAudioEnable(false);
            getRtcManager().stopPreview();
            getRtcManager().leaveChannel(false);
            if (mMicManager != null) {
                getRtcManager().removeEventListener(mMicManager.getRtcEventHandler());
            }
            releaseRtcManager();
        }
        Logger.e("ssss", "mStoppedByUser = " + mStoppedByUser + " mDestroyActivity = " + mDestroyActivity);
        if (!mStoppedByUser && !mDestroyActivity) {
            Logger.e("ssss", "leaveChannel startPush");
            restartKsyStreamer(false);
        }
    }

    public boolean isHideConvert() {
        return isHideConvert;
    }

    public void setHideMic(boolean hide) {
        isHideMic = hide;
    }

    public void setHideConvert(boolean hide) {
        isHideConvert = hide;
    }

    /**
     * With RTC running, isOpen true switches the Agora layout to the anchor alone and mutes the
     * opponent's audio; false restores the side-by-side layout and unmutes it.
     */
    public void openOrCloseAuthorMic(boolean isOpen) {
        if (getRtcManager().isRtcRunning()) {
            setLiveTranscoding(isOpen);
            getRtcManager().muteRemoteAudioStream(mUserIdOther, isOpen);
        }
    }

    /**
     * Sets the permission of vid with an optional password and, on success while not finishing,
     * restarts the live through livePrepare; errors show the server message.
     */
    private void setPermissionVideo(final String vid, int permission, String pwd) {
        ApiHelper.videoPermission(mActivity, vid, permission, pwd, new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (!isFinishing())
                    livePrepare();

            }

            @Override
            public void onLotusError(int errorCode, String message) {
                super.onLotusError(errorCode, message);
                SingleToast.show(mActivity, message);
            }
        });
    }

    /**
     * Shows the options bar together with the anchor bottom bar unless the game view is visible.
     */
    @Override
    protected void showAnthorBottom() {
        super.showAnthorBottom();
        if (mOptionsView != null && mGameView.getVisibility() != View.VISIBLE)
            mOptionsView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts or closes the gift special effects and passes the same state to the graffiti view.
     */
    private void openCloseGiftSpecial(boolean isOpen) {
        if (isOpen) {
            startAnimotion();
        } else {
            closeGift();
        }
        graffiti_display_view.setOpenGift(isOpen);
    }

    /**
     * 显示美颜面板
     */
    protected void showBeautyEffectFragment() {
        // Adds the beauty fragment once under its tag, wired to the pusher's beauty listener, or
        // shows the existing one; commitNow applies it at once so the tag lookup finds it right
        // after. Its toggle listener mirrors the state to the more-dialog item saved in
        // beautyCheckedView.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.board_enter, R.anim.board_exit);
        TBeautyFragment beautyFragment = (TBeautyFragment) fragmentManager.findFragmentByTag(TAG_BEAUTY_FRAGMENT);
        if (beautyFragment == null) {
            beautyFragment = new TBeautyFragment(LivePushManager.getInstance().getIBeautyListener());
            beautyFragment.setBeautyToggleListener(isToggle -> {
                if (beautyCheckedView != null && beautyCheckedIconView != null) {
                    beautyCheckedView.setChecked(isToggle);
                    beautyCheckedIconView.setVisibility(isToggle ? View.VISIBLE : View.GONE);
                }
            });
            transaction
                    .add(R.id.player_beauty_container, beautyFragment, TAG_BEAUTY_FRAGMENT)
                    .show(beautyFragment)
                    .commitNow();
        } else {
            transaction
                    .show(beautyFragment)
                    .commitNow();
        }
        showOrHideBoard(true);
    }

    /**
     * Set when the beauty item is tapped in the more dialog; until then toggles from the beauty
     * panel change no more-dialog item.
     */
    private AppCompatCheckedTextView beautyCheckedView;
    private AppCompatImageView beautyCheckedIconView;

    /**
     * Asks the server to show or hide seats for mVid; mShowSeat changes only on success, and
     * errors show a toast.
     */
    private void toggleSeat(boolean showSeat){
        Logger.e("抢座位", "showSeat --> " + showSeat + " 房间号：" + mVid);
        IApi.INSTANCE.toggleSeat(showSeat, mVid).subscribe(new SimpleObserver<Object>() {
            @Override
            public void onNext(Object status) {
                mShowSeat = showSeat;
            }
            @Override
            protected void onError(ApiException e) {
                SingleToast.show(RecorderActivity.this, e.getMessage());
            }
        });
    }

    private View bytedanceContainer;

    /**
     * Does nothing before initUIComponents has found the beauty container.
     */
    private void showOrHideBoard(boolean show) {
        if (bytedanceContainer == null) return;
        bytedanceContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
