/*
 * Drives the link-mic (co-host) flow of a live room for three roles: the anchor, a viewer who
 * applies and becomes the assistant, and plain audience. A numeric mState moves through ORIGIN,
 * the waiting states, JOINING_CHANNEL and MIC_LINKING as server push events arrive
 * (updateWaitingList, assistConfirm, setToken, onMicStart, onMicStopped) and as ApiHelper requests
 * complete. Deadlines are delayed MicHandler messages that end in reset, and an RxJava interval
 * sends heartbeats while waiting or linking. init must run before the other methods because it
 * creates the handler, view manager and waiting list. RTC callbacks from getRtcEventHandler are
 * posted to the UI thread before they touch state.
 */
package com.valvivio.video.live.link_mic;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.link_mic.MicAssistConfirmEntity;
import com.valvivio.video.bean.link_mic.MicChannelEntity;
import com.valvivio.video.bean.link_mic.MicStartEntity;
import com.valvivio.video.bean.link_mic.MicStopEntity;
import com.valvivio.video.bean.link_mic.MicWaitingUser;
import com.valvivio.video.bean.video2.LiveMicEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.live.rtc.RtcEventHandler;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkMicManager {
    //按照流程
    public static final int ORIGIN = 0;
    /**
     * The applicant side goes from ORIGIN to WAITING_SELECTED (15) and the anchor side to
     * WAITING_ASSIST_CONFIRM (10), so the numbers are not in flow order. Checks such as mState >
     * ORIGIN or mState >= JOINING_CHANNEL rely on these exact values.
     */
    public static final int WAITING_SELECTED = 15;
    public static final int WAITING_ASSIST_CONFIRM = 10; //等待副主播选择确认上麦,mState 有两种可能 主动退出和超时结束
    public static final int WAITING_TOKEN = 20; //等待token,mState 有两种可能 主动退出和超时结束
    public static final int JOINING_CHANNEL = 30; //等待joinchannel,mState 有两种可能 主动退出和超时结束
    public static final int MIC_LINKING = 100; //上麦中,mState有两种可能 listen out事件和断开连接结束

    /**
     * ROLE_ANCHOR shares the value 100 with MIC_LINKING and MSG_WAITING_TOKEN, so roles, states
     * and message codes must only be compared with their own kind.
     */
    public static final int ROLE_ANCHOR = 100; //主播的身份
    public static final int ROLE_ANCHOR_ASSISTANT = 101; //副主播的身份
    public static final int ROLE_NORMAL_AUDIENCE = 102; //围观的身份

    /**
     * Message codes for MicHandler; handleMessage shows the fail dialog and resets for each of
     * them.
     */
    public static final int MSG_WAITING_TOKEN = 100;
    public static final int MSG_WAITING_FINAL_CONFIRM = 101;
    public static final int MSG_JOINING_CHANNEL = 102;

    /**
     * Id of the current link session, recorded by assistConfirm and set to -1 by reset. setToken,
     * onMicStart and onMicStopped ignore events whose micId differs, and stopMicLinking sends this
     * value.
     */
    private int micId;
    private IMicUIController mUIController;
    private LinkMicViewManager mViewManager;
    private MicHandler mHandler;

    private int mState = ORIGIN; //连麦的状态
    private int mRole = ROLE_NORMAL_AUDIENCE; //连麦的身份

    private VideoEntity2 mCurrentVideo;
    private String mVid;
    /**
     * Replaced as a whole by updateWaitingList and set to null by onDestroy; selectAssistAnchor
     * iterates it without a null check, so it needs init to have run first.
     */
    private List<MicWaitingUser> mWaitingList;
    private Activity mContext;
    /**
     * Holds only the most recent heartbeat subscription, which is the one cancelHeartBeat
     * disposes.
     */
    private Disposable mDisposable;
    /**
     * Set only when the anchor approves a user, cleared by reset; getOtherName and the anchor
     * branch of onMicClick read it.
     */
    private MicWaitingUser mAssistUser;
    /**
     * The user shown as linked: set on the anchor's approval, by assistConfirm for any role, or by
     * initMicUser.
     */
    private MicWaitingUser mMicUser;

    public LinkMicManager(Activity context) {
        this.mContext = context;
    }

    public int getRole() {
        return mRole;
    }

    public void setVid(String vid) {
        this.mVid = vid;
    }

    public void setRole(int role) {
        this.mRole = role;
    }

    public void setCurrentVideo(VideoEntity2 currentVideo) {
        this.mCurrentVideo = currentVideo;
    }

    public void init(int role, final IMicUIController uiController) {
        this.mRole = role;
        this.mUIController = uiController;
        mWaitingList = new ArrayList<>();
        mState = ORIGIN;
        mHandler = new MicHandler(LinkMicManager.this);
        mViewManager = new LinkMicViewManager(mContext, mRole);
        // The view manager reports taps on the waiting-list dialog here; what a tap means depends
        // on mRole and mState.
        mViewManager.setOnDialogClickListener(new LinkMicViewManager.OnMicDialogClickListener() {
            @Override
            public void onMicWaitingUserClick(MicWaitingUser user) {
            }

            @Override
            public void onApplyBtnClick(MicWaitingUser user) {
                // For the anchor the button approves that user. For other roles, a state above
                // ORIGIN means an application is pending or active, so the same button cancels it.
                if (ROLE_ANCHOR == mRole) {//点击同意
                    selectAssistAnchor(user);
                    mAssistUser = user;
                    mMicUser = user;
                } else if (mState > ORIGIN) {//取消申请
                    cancelApplyForMicLink();
                } else {//申请
                    // Applying needs RECORD_AUDIO. A permission request is made with request code
                    // 0, and applyForMicLink is not started from here after a grant, so the user
                    // taps again.
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        // Below API 23 there is no runtime prompt, so the user is only told to
                        // check the microphone permission.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] perms = {Manifest.permission.RECORD_AUDIO};
                            ActivityCompat.requestPermissions(mContext, perms, 0);
                        } else {
                            SingleToast.show(mContext, "请检查麦克风权限");
                        }
                    } else {
                        applyForMicLink();
                    }
                }
            }

            @Override
            public void onCloseMicLink() {
                //主动关闭连麦
                if (mCurrentVideo != null) {
                    stopMicLinking(mCurrentVideo.getVid());
                }
                mUIController.leaveChannel();
                reset();
            }
        });
    }

    public void onDestroy() {
        cancelHeartBeat();
        //副主播退出时停止上麦
        if (mCurrentVideo != null && mRole == ROLE_ANCHOR_ASSISTANT && micId > 0) {
            stopMicLinking(mCurrentVideo.getVid());
        }

        // After this the UI controller is gone, so later callbacks depend on their own null
        // checks; pending timeout messages are dropped so they cannot fire into the torn-down
        // manager.
        mWaitingList = null;
        mUIController = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 申请连麦失败和被关闭上麦
     */
    public void reset() {
        Logger.e("LinkMicManager", "reset, mState is " + mState);
        // The anchor keeps ROLE_ANCHOR through reset; only a temporary assistant falls back to
        // audience. micId -1 makes late events for the old session fail the micId checks.
        mState = ORIGIN; //初始化状态
        cancelHeartBeat();//停止心跳请求

        if (mViewManager != null) {
            mViewManager.hideWaitingListDialog();
            mViewManager.hideLinkPreparingDialog();
        }

        if (mUIController != null) {
            mUIController.onMicLinkResult(false);//隐藏同步图标
        }
        micId = -1;
        mAssistUser = null;
        mMicUser = null;

        //确保在直播间中的身份不会被改变
        if (ROLE_ANCHOR_ASSISTANT == mRole) {
            mRole = ROLE_NORMAL_AUDIENCE;
        }
    }

    /**
     * 获取监听的状态
     */
    public int getState() {
        return mState;
    }

    /**
     * 判断是否可以退出直播间
     */
    public boolean onExitLiveRoom() {
        boolean isMicIng;
        // For the anchor at JOINING_CHANNEL (30) or MIC_LINKING (100) the channel is left and the
        // manager torn down, and false lets the caller exit; WAITING_TOKEN (20) does not qualify.
        if (ROLE_ANCHOR == mRole && mState >= JOINING_CHANNEL) {//退出直播间关闭上麦
            mUIController.leaveChannel();
            onDestroy();
            return false;
        } else {
            // true only for an assistant whose mic is linking (MIC_LINKING).
            // In that case a close dialog is shown and the caller should not exit yet.
            isMicIng = ROLE_ANCHOR_ASSISTANT == mRole && mState == MIC_LINKING;
        }

        if (isMicIng) {//是否在打麦中
            if (mCurrentVideo != null)
                mViewManager.showCloseLinkingMicDialog(mCurrentVideo.getNickname(), false);
        }
        return isMicIng;
    }

    /**
     * 申请连麦
     */
    public void applyForMicLink() {
        // Needs mCurrentVideo to be set, since its vid is read unguarded. Applying turns the
        // viewer into the assistant before the server answers; a failure resets the role through
        // reset.
        Logger.e("LinkMicManager", "applyForMicLink");
        mRole = ROLE_ANCHOR_ASSISTANT;//申请上麦 变为副主播用户
        mState = WAITING_SELECTED;
        mUIController.onWaitingLink(true);//显示连麦的视图,显示Button的UI
        ApiHelper.getInstance(mContext).micApply(mCurrentVideo.getVid(), new MyRequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                Logger.e("LinkMicManager", "mic apply succ");
                try {
                    JSONObject object = new JSONObject(result);
                    // heartBeatTime is the interval in seconds. Waiting heartbeats are sent with
                    // micChat false and mWait true; a missing key counts as a failed application.
                    int heartBeatTime = object.getInt("heartBeatTime");
                    startHeartBeating(heartBeatTime, false, true);
                } catch (JSONException e) {
                    Logger.e("LinkMicManager", "mic apply succ exception");
                    reset();
                    mViewManager.showApplyFailDialog(mRole);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                reset();
                mViewManager.showApplyFailDialog(mRole);
            }
        });
    }

    /**
     * 不同的回执获取不同的事件
     *
     * @param list 新的等待列表
     */
    public void updateWaitingList(List<MicWaitingUser> list) {
        Logger.e("LinkMicManager", "updateWaitingList");
        //保证清空的操作只进行一次
        boolean clickMic = false;
        // && binds tighter than ||, so clickMic is true only when the old list was null or empty
        // and the new one has users. Example: old empty and new with 2 users gives true; old 1 and
        // new 3 gives false; new null gives false.
        if (mWaitingList != null && mWaitingList.size() != 0 || list == null || list.size() == 0) {
            clickMic = false;
        } else {
            clickMic = true;
        }

        mWaitingList = list;

        if (mWaitingList != null) {
            // A null list is reported as a count of 0.
            mUIController.onUpdateWaitingCount(mWaitingList.size(), clickMic);//更新等待按钮和弹出等待上麦的Dialog
        } else {
            mUIController.onUpdateWaitingCount(0, clickMic);
        }

        boolean containsUser = false;
        //副主播判断自己是否在列表中才弹出弹框
        if (mWaitingList != null && mWaitingList.size() != 0 && ROLE_ANCHOR_ASSISTANT == mRole) {
            for (MicWaitingUser user : mWaitingList) {//假如是副主播,且等待中判断是否在等待列表中,假设不在需要提示信息
                if (YZBApplication.getUser_2().getName().equals(user.getName())) {
                    containsUser = true;
                    break;
                }
            }
        }

        //副主播等待中且自己已不在列表中
        if (!containsUser && ROLE_ANCHOR_ASSISTANT == mRole && WAITING_SELECTED == mState) {//如果不是等待中了
            reset();//重置参数
            mViewManager.showApplyFailDialog(mRole);//弹出信息蒙版
        }

        if (mCurrentVideo != null) {
            // Refreshes the open list with the true flag; showWaitingList passes false for the
            // same call.
            mViewManager.showWaitUserList(mWaitingList, mRole, mState > ORIGIN, mCurrentVideo.getNickname(), true);
        }
    }

    /**
     * 选择副主播
     *
     * @param user 被选中的用户
     */
    public void selectAssistAnchor(final MicWaitingUser user) {
        Logger.e("LinkMicManager", "selectAssistAnchor");
        // The state moves to WAITING_ASSIST_CONFIRM before the membership check, so a missing user
        // goes straight through reset back to ORIGIN.
        mViewManager.showLinkPreparingDialog();
        mState = WAITING_ASSIST_CONFIRM;

        boolean containsUser = false;
        //确认被选中的用户仍在等待列表中
        for (MicWaitingUser mMicWaitingUser : mWaitingList) {
            if (!TextUtils.isEmpty(mMicWaitingUser.getName()) && mMicWaitingUser.getName().equals(user.getName())) {
                containsUser = true;
                break;
            }
        }

        if (!containsUser) {
            reset();//重置参数
            mViewManager.showApplyFailDialog(mRole);//弹出信息蒙版
            return;
        }

        mUIController.onWaitingLink(true);
        mViewManager.showLinkPreparingDialog();
        // Needs mCurrentVideo to be set. A server success moves the anchor to WAITING_TOKEN and
        // arms the token deadline.
        ApiHelper.getInstance(mContext).chooseMicAssistant(mCurrentVideo.getVid(), user.getName(), new MyRequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    mState = WAITING_TOKEN;
                    JSONObject object = new JSONObject(result);
                    // Example: a timeOut 15000 ms after the current time fires MSG_WAITING_TOKEN
                    // in 15 s. A deadline already past gives a negative delay, which Handler
                    // treats as zero, so the timeout runs at once.
                    long timeOut = object.getLong("timeOut");//获取超时时间
                    // The server's timeOut is a wall-clock deadline, turned into the delay of the
                    // token timeout message.
                    mHandler.sendEmptyMessageDelayed(MSG_WAITING_TOKEN, timeOut - System.currentTimeMillis());
                } catch (JSONException e) {
                    reset();//重置
                    mViewManager.showApplyFailDialog(mRole);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                reset();//重置
                mViewManager.showApplyFailDialog(mRole);
            }
        });
    }


    /**
     * 主动取消申请连麦
     */
    public void cancelApplyForMicLink() {
        Logger.e("LinkMicManager", "cancelApplyForMicLink");
        // Role and state are set back locally without waiting for the server, whose answer is
        // ignored; reset then clears the session fields too.
        mRole = ROLE_NORMAL_AUDIENCE;//取消申请 变回围观用户
        mState = ORIGIN;
        mUIController.onWaitingLink(false);//等待取消按钮显示
        ApiHelper.getInstance(mContext).micApplyCancel(mCurrentVideo.getVid(), new MyRequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
        reset();//重置
    }

    /**
     * 当接收到setToken的时候进行的操作
     *
     * @param channel 频道信息
     */
    public void setToken(MicChannelEntity channel) {
        // Events for another session are dropped. The anchor has the id because assistConfirm
        // records micId for every receiver.
        if (channel.getMicId() != micId)
            return;
        Logger.e("ssss", "setToken");
        // Acts only for the anchor or the assistant named in the event; other viewers ignore the
        // token.
        if (ROLE_ANCHOR == mRole || (ROLE_ANCHOR_ASSISTANT == mRole && YZBApplication.getUser_2().getName().equals(channel.getAssistName()))) {
            Logger.e("ssss", "自己是主播");
            // A token that arrives outside WAITING_TOKEN ends the attempt instead of joining late.
            if (WAITING_TOKEN != mState) {
                Logger.e("LinkMicManager", "mState != WAITING_TOKEN");
                reset();
                return;
            }
            // Swaps the token deadline for the join deadline. startTimeOut is a wall-clock time
            // turned into a delay the same way as timeOut in selectAssistAnchor.
            mHandler.removeMessages(MSG_WAITING_TOKEN);
            mHandler.sendEmptyMessageDelayed(MSG_JOINING_CHANNEL, channel.getStartTimeOut() - System.currentTimeMillis());
            mState = JOINING_CHANNEL;//当前正在join
            Logger.e("LinkMicManager", "before join channel time " + System.currentTimeMillis());
            if (ROLE_NORMAL_AUDIENCE != mRole) {
                // The token is passed on as a string together with the channel name and the RTC
                // provider type.
                mUIController.joinChannel(String.valueOf(channel.getToken()), channel.getChannel(), channel.getThirdPartType());
            }
        }
    }

    /**
     * 当接收到assistConfirm的操作
     */
    public void assistConfirm(MicAssistConfirmEntity entity) {
        if (entity == null)
            return;
        //记录本次连麦的MicId
        micId = entity.getMicId();

        //被确认的是自己才进行下一步的操作
        if (mRole == ROLE_ANCHOR_ASSISTANT && YZBApplication.getUser_2().getName().equals(entity.getConfirmName())) {
            cancelHeartBeat();//已经弹出邀请Dialog就不需要进行心跳
            mViewManager.hideWaitingListDialog();//关闭对话框，进行token
            // A confirmation whose deadline has already passed is treated as a failed application.
            if (System.currentTimeMillis() > entity.getConfirmTimeOut()) {
                reset();
                mViewManager.showApplyFailDialog(mRole);
            } else {
                mState = WAITING_TOKEN;//等待token中
                // Success needs no action; the state stays WAITING_TOKEN until setToken or the
                // token deadline.
                ApiHelper.getInstance(mContext).micUserConfirm(mCurrentVideo.getVid(), entity.getMicId(), new MyRequestCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        reset();//重置
                        mViewManager.showApplyFailDialog(mRole);
                    }
                });
            }
        }

        // Runs for every role, so all viewers know the linked user for showAssistLogo in
        // onMicStart.
        if (mWaitingList == null)
            return;
        //找到被确认上麦的用户
        for (MicWaitingUser mMicWaitingUser : mWaitingList) {
            if (!TextUtils.isEmpty(entity.getConfirmName()) && entity.getConfirmName().equals(mMicWaitingUser.getName())) {
                mMicUser = mMicWaitingUser;
                break;
            }
        }

    }

    //关闭上麦的接口
    public void onMicStopped(MicStopEntity stopVoice) {
        Logger.e("LinkMicManager", "onMicStopped, mState is" + mState);
        // reset overwrites mState and micId, so both are saved first. Example: in MIC_LINKING with
        // micId 7, a stop event with micId 7 and isStop true leaves the channel and shows the
        // closed-by-other-side dialog; with micId 8 only the reset happens.
        int lastState = mState;
        int lastMicId = micId;
        reset();
        if (lastMicId != stopVoice.getMicId() || !stopVoice.isStop())
            return;
        // This branch and the leaveChannel calls depend on mState as it stood before the reset
        // call above.
        if (ORIGIN == lastState)//说明当前是关闭过的,就不需要再次关闭了
            return;
        // Before MIC_LINKING the link never started, so the user sees the apply-failed dialog
        // instead.
        if (lastState < MIC_LINKING) {
            mUIController.leaveChannel();
            mViewManager.showApplyFailDialog(mRole);
        } else {
            mUIController.leaveChannel();
            mViewManager.showOppositeAlreadyClosedDialog();
        }
    }

    public void onMicStart(final MicStartEntity micStartEntity) {
        Logger.e("LinkMicManager", "micStartEntity");
        // These UI updates run for every role, including plain viewers.
        mViewManager.hideLinkPreparingDialog();//关闭等待弹窗
        mUIController.onMicLinkResult(1 == micStartEntity.getResult());//显示连麦图标
        mUIController.showAssistLogo(mMicUser);
        mUIController.onTTTSubscribe();
        if (mHandler.hasMessages(MSG_WAITING_FINAL_CONFIRM))
            mHandler.removeMessages(MSG_WAITING_FINAL_CONFIRM);//移除超时消息
        // Only a participant of this session that has at least reached JOINING_CHANNEL changes
        // state; result 1 means the link started.
        if (ROLE_NORMAL_AUDIENCE != mRole && micId == micStartEntity.getMicId()&&mState >=JOINING_CHANNEL) {
            if (1 == micStartEntity.getResult()) {
                //互动连麦成功,开始提交心跳
                mState = MIC_LINKING;//标记为打麦中
                Logger.e("LinkMicManager", "heart beat begin");
                // Link heartbeats are sent with micChat true and mWait false, at the interval sent
                // by the server.
                startHeartBeating(micStartEntity.getHeartbeatTime(), true, false);
            } else {
                reset();//重置
                mViewManager.showApplyFailDialog(mRole);
            }
        }
    }

    /**
     * 主动取消心跳间隔
     */
    public void cancelHeartBeat() {
        Logger.e("LinkMicManager", "cancelHeartBeat");
        // Safe to call repeatedly; an already disposed or absent subscription is skipped.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    //开始心跳
    //micChat用于表示是否在连麦中，mWait用于表示是否在等待中
    public void startHeartBeating(int time, final boolean micChat, final boolean mWait) {
        // The first tick is immediate, then one every time seconds; for time 5 requests go out at
        // 0, 5 and 10 s. With no scheduler given, interval ticks on RxJava's computation
        // scheduler. Request results are ignored.
        mDisposable = Observable.interval(0, time, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                ApiHelper.getInstance(mContext).micHeartBeat(micChat, mWait, false, new MyRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                    }
                });
            }
        });
    }

    //终止互动连麦
    public void stopMicLinking(String vid) {
        Logger.e("LinkMicManager", "stopMicLinking");
        // Sends the current micId, so callers must call this before reset.
        ApiHelper.getInstance(mContext).micStop(vid, micId, new MyRequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    //处理加入频道的结果，并向服务器发送是否join成功的信息
    public void joinChannelResult(String channel, int uid, boolean success) {
        Logger.e("ssss", "joinChannelResult : " + success);
        // The UI is told of the join with error code 0 whatever the outcome.
        mUIController.onJoinChannelResult(channel, uid, 0);
        int result;
        if (success) {
            // Success cancels the join deadline armed in setToken; the server is then told 1 for
            // success or 0 for failure.
            if (mHandler.hasMessages(MSG_JOINING_CHANNEL)) {
                mHandler.removeMessages(MSG_JOINING_CHANNEL);//重置join
            }
            result = 1;//说明join成功，发送是否成功的信号
        } else {
            reset();
            result = 0;
        }

        Logger.e("LinkMicManager", "upload to server micStartConfirm");
        ApiHelper.getInstance(mContext).micStartConfirm(mCurrentVideo.getVid(), result, micId, new MyRequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                Logger.e("LinkMicManager", "micStartConfirm succ");
            }

            @Override
            public void onFailure(String errorMsg) {
                Logger.e("LinkMicManager", "micStartConfirm fail");
            }
        });
    }

    /**
     * Static and holding the manager only through a SoftReference, so queued messages do not keep
     * the manager strongly reachable.
     */
    protected static class MicHandler extends Handler {

        private SoftReference<LinkMicManager> mLinkMicManager;

        public MicHandler(LinkMicManager micManager) {
            mLinkMicManager = new SoftReference<LinkMicManager>(micManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mLinkMicManager == null)
                return;

            LinkMicManager mics = mLinkMicManager.get();
            // The fail dialog is shown for any message before the switch; every listed code then
            // resets the flow.
            mics.mViewManager.showApplyFailDialog(mics.mRole);
            switch (msg.what) {
                case MSG_WAITING_TOKEN:
                    mLinkMicManager.get().reset();
                    break;
                case MSG_WAITING_FINAL_CONFIRM:
                    mLinkMicManager.get().reset();
                    break;
                case MSG_JOINING_CHANNEL:
                    mLinkMicManager.get().reset();
                    break;

            }
        }
    }

    public RtcEventHandler getRtcEventHandler() {
        return mRtcEventHandler;
    }

    /**
     * Each handled callback posts its work to the UI thread with runOnUiThread before touching
     * state or views.
     */
    private RtcEventHandler mRtcEventHandler = new RtcEventHandler() {
        @Override
        public void onUserJoined(long uid, int elapsed) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mUIController != null)
                        mUIController.onMicUserJoined((int) uid, elapsed);
                }
            });
        }

        @Override
        public void onUserOffline(long uid, int reason) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The other side leaving the channel ends the link locally and shows the
                    // closed-by-other-side dialog.
                    reset();
                    if (mUIController != null)
                        mUIController.leaveChannel();
                    if (mViewManager != null) {
                        mViewManager.showOppositeAlreadyClosedDialog();
                    }
                }
            });
        }

        @Override
        public void onKickedOut(long uid, int reason) {
        }

        @Override
        public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
        }

        @Override
        public void onFirstRemoteVideoDecoded() {
        }

        @Override
        public void onJoinChannelSuccess(final String channel, final long uid, int elapsed) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("ssss", "mic joinChannelResult");
                    // Only the success path of a join reaches joinChannelResult from here.
                    joinChannelResult(channel, (int) uid, true);
                }
            });
        }

        @Override
        public void onRestartPush() {

        }

        @Override
        public void onConnectionStateFailed(int errCode, int state) {
        }

        @Override
        public void onConnectionLost() {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A lost connection ends the link and leaves the channel without showing a
                    // dialog.
                    reset();
                    if (mUIController != null)
                        mUIController.leaveChannel();
                }
            });
        }
    };

    public String getOtherName() {
        // For the assistant the other party is the video owner. For any other role it is
        // mAssistUser, which is set only after an anchor approval and cleared by reset.
        if (mRole == ROLE_ANCHOR_ASSISTANT) {
            return mCurrentVideo.getName();
        } else {
            return mAssistUser.getName();
        }
    }

    public void onMicClick() {
        //未在连麦中时显示等待列表，连麦中时弹出关闭连麦的对话框
        if (mState < MIC_LINKING) {
            showWaitingList();
        } else {
            if (ROLE_ANCHOR == mRole && mAssistUser != null) {
                // The anchor sees the assistant's nickname and stealth flag; other roles see the
                // room owner's nickname.
                mViewManager.showCloseLinkingMicDialog(mAssistUser.getNickname(), mAssistUser.isLiveStealth());
            }
            if (ROLE_ANCHOR != mRole && mCurrentVideo != null) {
                mViewManager.showCloseLinkingMicDialog(mCurrentVideo.getNickname(), false);
            }
        }
    }

    public void showWaitingList() {
        if (mCurrentVideo != null) {
            mViewManager.showWaitUserList(mWaitingList, mRole, mState > ORIGIN, mCurrentVideo.getNickname(), false);
        }
    }

    public void onMicUserClick() {
        if (mUIController == null || mMicUser == null) {
            return;
        }
        boolean mSelf;
        // The account is read from YZBApplication.getSp().getUserNumber() here; other methods read
        // getUser_2().getName().
        String userName = YZBApplication.getSp().getUserNumber();//账户名
        // The panel is marked as self when the current account is the linked user or the room
        // owner; mCurrentVideo must be set when the first check fails.
        if (userName.equals(mMicUser.getName()) || userName.equals(mCurrentVideo.getName())) {
            mSelf = true;
        } else {
            mSelf = false;
        }
        mUIController.showUserPanel(mMicUser, mSelf);
    }

    public void initMicUser(LiveMicEntity mic) {
        if (mic == null)
            return;

        // Builds a fresh linked user by copying each field from the room's mic entity; a null
        // entity keeps the current mMicUser.
        mMicUser = new MicWaitingUser();
        mMicUser.setLiveStealth(mic.isLiveStealth());
        mMicUser.setName(mic.getName());
        mMicUser.setNickname(mic.getNickname());
        mMicUser.setLogourl(mic.getLogoUrl());
        mMicUser.setLevel(mic.getLevel());
        mMicUser.setVip_level(mic.getVipLevel());
        mMicUser.setAnchor_level(mic.getAnchorLevel());
        mMicUser.setLocation(mic.getLocation());
        mMicUser.setCertification(mic.getCertification());
    }

    /**
     * Callbacks to the hosting screen for link icons, the waiting count, RTC channel join and
     * leave, and user panels.
     */
    public interface IMicUIController {

        //连麦成功或者断开连麦的时候进行连麦图标的变化
        void onMicLinkResult(boolean removeViews);

        //开始连麦以前进行图标显示
        void onWaitingLink(boolean selected);

        //更新等待人数，和控制图标的显示
        void onUpdateWaitingCount(int i, boolean clickMic);

        /**
         * Called from onMicStart for every role, after the link result is shown.
         */
        void onTTTSubscribe();

        void onResetRctEngine();

        //加入连麦频道
        void joinChannel(String token, String channel, String thirdPartType);

        /**
         * Receives mMicUser, which is null when no linked user has been recorded.
         */
        void showAssistLogo(MicWaitingUser assistAnchor);

        //加入频道的结果
        void onJoinChannelResult(String channel, int uid, int errResult);

        //某人是否加入成功
        void onMicUserJoined(int uid, int elapsed);

        //离开当前频道
        void leaveChannel();

        //显示用户面板
        void showUserPanel(MicWaitingUser micUser, boolean self);
    }
}
