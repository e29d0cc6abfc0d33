package com.valvivio.video.activity;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ccvideo.R;
import com.ksyun.media.player.KSYTextureView;
import com.valvivio.video.activity_new.dialog.ChangeLivePriceCountDownDialog;
import com.valvivio.video.activity_new.dialog.GetGiftDialog;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.video.CountDownEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.mvp.view.live_pager.LiveViewPager;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.NetworkUtil;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.CircularProgressView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.gift.action.NotificationAction;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.luckyreward.RewardReceiveView;
import com.valvivio.video.view_new.LiveRightMenuLayout;
import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Playback screen state. Most fields here are read and changed by MyHandler on the main thread, so
 * the timers and notifications all share one message queue.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, ChatHelper.ChatCallback,ILiveSoloContract.ILiveSoloView,
        GiftRankViewWrapper.GiftRankCallback,LinkMicManager.IMicUIController{

    private TextView mLiveNetSpeedTv;

    protected Preferences mPref;
    protected LiveRoomConfig mLiveRoomConfig;

    protected TextView mWatchCountInfoTv;
    protected TextView mDurationTv;
    protected LiveRightMenuLayout liveRightMenuLayout;
    protected long mStartTime;

    private View mSendGiftContainer;
    private TextView mSendGiftCountText;

    private KSYTextureView mKsVideoView;
    private RewardReceiveView mRewardReceiveView;

    LiveViewPager liveViewPager;

    private List<NewComment> mNewJoins;
    private TextView mUserJoinNameTv;
    private LinearLayout mUserJoinLl;

    private TextView tv_hold_text;
    private ImageView vipLevelImage;

    private View mPlayerMemedaCount;
    private TextView mPlayerMemedaTime;
    private CircularProgressView mPlayerMemedaProgress;
    private View mPlayerMemedaLandscapeCount;
    private TextView mPlayerMemedaLandscapeTime;
    private CircularProgressView mPlayerMemedaLandscapeProgress;
    /**
     * Memeda countdown in seconds, starting at 5 minutes. Message 559 decrements it before use, so
     * the first tick shows 299. The progress formula there divides by the same 5 * 60.
     */
    private int mMemedaTime = 5 * 60;

    private boolean mIsSendAble;
    /**
     * Cleared by message 561 once the first gift prompt is attempted. It stays set only when the
     * price countdown dialog is showing, so the prompt is retried on the next 561.
     */
    private boolean mIsfirstGetGift = true;
    private GetGiftDialog mGetGiftDialog;
    private CountDownEntity mCountDownEntity;
    private ChangeLivePriceCountDownDialog priceCountDownDialog;

    public int agt;
    NewComment comment = new NewComment();
    private String mPermissionVid;

    /**
     * Drives the player's timers, the memeda countdown views and the gift and user-join notifications.
     */
    protected static class MyHandler extends Handler {
        /**
         * A soft reference lets the activity be reclaimed while delayed messages are still queued.
         * Once it is gone or finishing, every message is dropped without rescheduling, which ends
         * all the loops below.
         */
        private SoftReference<PlayerActivity> softReference;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final PlayerActivity activity = softReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 23: {
                    // An empty queue ends the 23/24 loop without rescheduling, so whoever adds to
                    // mNewJoins has to send 23 again.
                    if (activity.mNewJoins.size() == 0) {
                        return;
                    }
                    activity.mUserJoinLl.setVisibility(View.VISIBLE);
                    NewComment userJoin = activity.mNewJoins.remove(0);
                    // Each join banner stays up for 800 ms. Message 24 then hides it and posts 23
                    // again after 200 ms, so one entry is shown per second.
                    sendEmptyMessageDelayed(24, 800);

                    // Stealth users are renamed here. The nickname checks below compare against
                    // this same string, so they also match a real nickname equal to it.
                    if(userJoin.isLiveStealth()){
                        userJoin.setNickname(activity.getResources().getString(R.string.mystery_man));
                    }

                    activity.tv_hold_text.setVisibility(View.GONE);
                    activity.vipLevelImage.setVisibility(View.VISIBLE);

                    if(userJoin.getVip_level() >= 1) {
                        UserUtil.setUserLevelDrawable(activity, 2, userJoin.getVip_level(), activity.vipLevelImage);
                    } else {
                        activity.vipLevelImage.setImageDrawable(null);
                    }

                    if(userJoin.getNoble_level() >=3 ){
                        UserUtil.setUserLevelDrawable(activity, 6, userJoin.getNoble_level(), activity.mUserJoinLl);
                        UserUtil.setUserLevelDrawable(activity, 5, userJoin.getNoble_level(), activity.mUserJoinNameTv);

                        // The leading space separates the name from the noble drawable set on the
                        // left just above.
                        activity.mUserJoinNameTv.setText(" "+userJoin.getNickname());
                    } else {
                        activity.mUserJoinNameTv.setText(userJoin.getNickname());
                        activity.mUserJoinLl.setBackground(null);
                        activity.mUserJoinNameTv.setCompoundDrawables(null, null, null, null);
                    }

                    if(userJoin.getNickname().equals(activity.getString(R.string.mystery_man))){
                        activity.mUserJoinLl.setBackground(null);
                        activity.vipLevelImage.setVisibility(View.GONE);
                        activity.mUserJoinNameTv.setCompoundDrawables(null, null, null, null);
                    }

                    // 升级逻辑添加
                    if(userJoin.agt > 0 && !userJoin.getNickname().equals(activity.getString(R.string.mystery_man))){
                        activity.mUserJoinLl.setBackgroundResource(R.drawable.bg_join_update_grade);
                        switch (userJoin.agt){
                            case 1:
                                activity.vipLevelImage.setImageResource(R.mipmap.ic_follow_you);
                                break;
                            case 2:
                                activity.vipLevelImage.setImageResource(R.mipmap.ic_one_life);
                                break;
                            case 3:
                                activity.vipLevelImage.setImageResource(R.mipmap.ic_true_love);
                                break;
                        }
                        activity.vipLevelImage.setPadding(5, 0, 0, 0);
                        activity.mUserJoinNameTv.setText(userJoin.getNickname());
                        activity.tv_hold_text.setVisibility(View.VISIBLE);
                        activity.mUserJoinNameTv.setCompoundDrawables(null, null, null, null);
                    }
                    break;
                }
                case 24:
                    activity.mUserJoinLl.setVisibility(View.INVISIBLE);
                    sendEmptyMessageDelayed(23, 200);
                    break;
                case 119:
                    if (activity.mSendGiftCountText != null) {
                        activity.mSendGiftCountText.setText(activity.getString(R.string.click_me));
                    }
                    if (activity.mSendGiftContainer != null) {
                        activity.mSendGiftContainer.setVisibility(View.GONE);
                    }
                    if (activity.liveViewPager != null) {
                        activity.liveViewPager.setVisibility(View.VISIBLE);
                    }
                    break;
                case 521:
                    activity.mRewardReceiveView.hide();
                    break;
                case 202:
                    activity.hideUserPopupView();
                    break;
                case 1995:
                    activity.resetViewBeforeSendGift();
                    break;
                case 101:
                    activity.mDurationTv.setText(DateTimeUtil.getDurationTime(activity, activity.mStartTime));
                    activity.mWatchCountInfoTv.setText("ID:" + activity.mPref.getString("name"));
                    Logger.e("mStartTime4", activity.mStartTime + "");
                    // Counts up on every tick whether or not the player is playing, unlike 103.
                    activity.mStartTime += 1000;

                    long actTime4 = SystemClock.uptimeMillis();
                    // Schedules the next tick on the next whole second of uptime rather than 1000
                    // ms later, so handling delay does not accumulate. Example: at 12345 ms this
                    // gives 12345 + 655 = 13000.
                    sendEmptyMessageAtTime(101, actTime4 + (1000 - (actTime4 % 1000)));
                    break;
                case 563:
                    // Drops any queued 563 so repeated triggers do not start parallel loops. The
                    // shake then repeats every 60 s.
                    removeMessages(563);
                    activity.shakeLogoAnimation();
                    sendEmptyMessageDelayed(563, 1000 * 60);
                    break;
                case 102: {
                    if (activity.mKsVideoView != null && activity.mKsVideoView.isPlaying()) {
                        Logger.e("mStartTime5", activity.mStartTime + "");
                        // A negative time ends this countdown for good, because returning here
                        // skips the reschedule below.
                        if (activity.mStartTime < 0) {
                            return;
                        }
                        activity.mDurationTv.setText(DateTimeUtil.getDurationTime(activity, activity.mStartTime));
                        activity.mStartTime -= 1000;
                    }
                    // Reschedules even while paused. The time only moves while the video is
                    // playing.
                    sendEmptyMessageDelayed(102, 1000);
                    break;
                }
                case 103:
                    if (activity.mKsVideoView != null && activity.mKsVideoView.isPlaying()) {
                        String durationTime = DateTimeUtil.formatToServerDate(activity.mStartTime);
                        activity.mDurationTv.setText(activity.getString(R.string.time_watch_video_format_value, durationTime));
                        activity.mStartTime += 1000;
                        Logger.e("mStartTime7", activity.mStartTime + "");
                    }
                    sendEmptyMessageDelayed(103, 1000);
                    break;
                case 559:
                    activity.mMemedaTime--;

                    if (activity.mMemedaTime > 0) {
                        String memedaTime = DateTimeUtil.getDurationTime(activity, activity.mMemedaTime * 1000);
                        // Maps the remaining time to a 10..90 progress range rather than 0..100.
                        // Examples: 300 s gives 100, then 90; 150 s gives 50, then 50; 1 s gives
                        // 0, then 10.
                        int percent = activity.mMemedaTime * 100 / (5 * 60);
                        percent = percent * 80 / 100 + 10;
                        if (activity.mPlayerMemedaTime != null) {
                            activity.mPlayerMemedaTime.setVisibility(View.VISIBLE);
                            activity.mPlayerMemedaTime.setText(memedaTime);
                        }
                        if (activity.mPlayerMemedaLandscapeTime != null) {
                            activity.mPlayerMemedaLandscapeTime.setVisibility(View.VISIBLE);
                            activity.mPlayerMemedaLandscapeTime.setText(memedaTime);
                        }
                        if (activity.mPlayerMemedaProgress != null) {
                            activity.mPlayerMemedaProgress.setVisibility(View.VISIBLE);
                            activity.mPlayerMemedaProgress.setProgress(percent);
                        }
                        if (activity.mPlayerMemedaLandscapeProgress != null) {
                            activity.mPlayerMemedaLandscapeProgress.setVisibility(View.VISIBLE);
                            activity.mPlayerMemedaLandscapeProgress.setProgress(percent);
                        }
                        if (activity.mPlayerMemedaCount != null) {
                            activity.mPlayerMemedaCount.setVisibility(View.GONE);
                        }
                        if (activity.mPlayerMemedaLandscapeCount != null) {
                            activity.mPlayerMemedaLandscapeCount.setVisibility(View.GONE);
                        }
                        long actTime = SystemClock.uptimeMillis();
                        sendEmptyMessageAtTime(559, actTime + (1000 - (actTime % 1000)));
                    } else {
                        // Clears any 559 still queued so the countdown cannot tick past zero, then
                        // finishes through 561.
                        removeMessages(559);
                        sendEmptyMessage(561);
                    }
                    break;
                case 561:
                    if (activity.mPlayerMemedaTime != null) {
                        activity.mPlayerMemedaTime.setVisibility(View.INVISIBLE);
                    }
                    if (activity.mPlayerMemedaLandscapeTime != null) {
                        activity.mPlayerMemedaLandscapeTime.setVisibility(View.INVISIBLE);
                    }
                    if (activity.mPlayerMemedaProgress != null) {
                        activity.mPlayerMemedaProgress.setVisibility(View.INVISIBLE);
                    }
                    if (activity.mPlayerMemedaLandscapeProgress != null) {
                        activity.mPlayerMemedaLandscapeProgress.setVisibility(View.INVISIBLE);
                    }
                    if (activity.mPlayerMemedaCount != null) {
                        activity.mPlayerMemedaCount.setVisibility(View.VISIBLE);
                    }
                    if (activity.mPlayerMemedaLandscapeCount != null) {
                        activity.mPlayerMemedaLandscapeCount.setVisibility(View.VISIBLE);
                    }
                    // Gift sending is enabled even when the dialog below is not shown.
                    activity.mIsSendAble = true;
                    if (activity.mIsfirstGetGift) {
                        if (activity.mGetGiftDialog == null) {
                            activity.mGetGiftDialog = new GetGiftDialog(activity);
                        }
                        if (activity.mCountDownEntity != null ) {
                            // Returning here skips clearing mIsfirstGetGift, so the gift dialog is
                            // offered again on a later 561.
                            if(activity.priceCountDownDialog != null && activity.priceCountDownDialog.isShowing()) return;

                            activity.mGetGiftDialog.show(activity.mCountDownEntity);

                        }
                        // Reached with a null mCountDownEntity too, so in that case the dialog is
                        // never shown.
                        activity.mIsfirstGetGift = false;
                    }
                    break;
                case 562:
                    if (activity.mPlayerMemedaTime != null) {
                        activity.mPlayerMemedaTime.setVisibility(View.INVISIBLE);
                    }
                    if (activity.mPlayerMemedaLandscapeTime != null) {
                        activity.mPlayerMemedaLandscapeTime.setVisibility(View.INVISIBLE);
                    }
                    if (activity.mPlayerMemedaProgress != null) {
                        activity.mPlayerMemedaProgress.setVisibility(View.INVISIBLE);
                    }
                    if (activity.mPlayerMemedaLandscapeProgress != null) {
                        activity.mPlayerMemedaLandscapeProgress.setVisibility(View.INVISIBLE);
                    }
                    if (activity.mPlayerMemedaCount != null) {
                        activity.mPlayerMemedaCount.setVisibility(View.GONE);
                    }
                    if (activity.mPlayerMemedaLandscapeCount != null) {
                        activity.mPlayerMemedaLandscapeCount.setVisibility(View.GONE);
                    }
                    break;
                case 2200:
                    NotificationAction notificationAction = (NotificationAction) msg.obj;
                    // Only an action that has reached its end alignment is echoed into the comment
                    // list. Others are ignored.
                    if (notificationAction.isEndAlignment()) {
                        NewComment giftMsg = new NewComment();
                        if (notificationAction.getAnimType() == AnimType.NOTIFICATION) {
                            giftMsg.setType(2);
                        } else if(notificationAction.getAnimType() == AnimType.EMOJI){
                            giftMsg.setType(3);
                        }

                        // Gtp 6 forces type 2 whatever the anim type set above.
                        if(notificationAction.getGtp() == 6) {
                            giftMsg.setType(2);
                        }
                        giftMsg.setNickname(notificationAction.getSenderName());
                        // The index is zero based, so the first gift reads "x 1".
                        giftMsg.setContent(notificationAction.getGiftName() + " x " + (notificationAction.getIndex() + 1));
                        activity.onNewComment(giftMsg);
                        return;
                    }
                    break;
                case 555:
                    activity.showGuideItem();
                    break;
                case 556:
                    activity.showMoreRed();
                    break;
                case 104:
                    long newTotal = NetworkUtil.getTotalRxBytes();
                    // msg.obj carries the total received-byte count from the previous tick, so
                    // this is the bytes received over roughly the last second.
                    long speed = newTotal - (Long) msg.obj;
                    String speedStr = NetworkUtil.formatNetSpeed(speed);
                    String netSpeedTips = (activity.mLiveRoomConfig.isLive()) ?
                            activity.getString(R.string.loading_live_net_speed_tips, speedStr) :
                            activity.getString(R.string.loading_video_net_speed_tips, speedStr);
                    if (speed == 0) {
                        // The reposted message below leaves arg1 at 0. Only the first message can
                        // show the connect text, and later zero-speed ticks show the reconnect
                        // text.
                        if (msg.arg1 == 10) {
                            activity.mLiveNetSpeedTv.setText(R.string.loading_video_connect);
                        } else {
                            activity.mLiveNetSpeedTv.setText(R.string.loading_video_reconnect);
                        }
                    } else {
                        activity.mLiveNetSpeedTv.setText(netSpeedTips);
                    }
                    // Passes the current total forward as the baseline for the next one-second
                    // sample.
                    sendMessageDelayed(obtainMessage(104, newTotal), 1000);
                    break;
                case 558:
                    activity.liveRightMenuLayout.mMicPromptLayout.setVisibility(View.GONE);
                    break;
                case 560:
                    if (!TextUtils.isEmpty(activity.mPermissionVid)) {
                        activity.requestPkPermission(activity.mPermissionVid);
                    }
                    break;

            }
        }
    }
}
