package com.valvivio.video.activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.brivatix.ui.dialog.ReceiveAwardDialog;
import com.ksyun.media.player.KSYTextureView;
import com.valvivio.video.activity_new.dialog.AttentionDialog;
import com.valvivio.video.activity_new.dialog.ChangeLivePriceCountDownDialog;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.InfoUpdate;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.mvp.bean.ShowGiftBean;
import com.valvivio.video.mvp.view.dialog.GiftDialog;
import com.valvivio.video.mvp.view.dialog.YZBFirstRechargeSendLotteryDialog;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.mvp.view.gift.SlideInOutManager;
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.qualitymonitor.QualityMonitor;
import com.valvivio.video.utils.thread.ThreadPoolManager;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.ViewRechargeAwardUtil;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view_new.LiveRightMenuLayout;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, ChatHelper.ChatCallback,
ILiveSoloContract.ILiveSoloView,GiftRankViewWrapper.GiftRankCallback,LinkMicManager.IMicUIController {

    protected LiveRightMenuLayout liveRightMenuLayout;
    protected BubbleView mBubbleView;
    protected ProgressRelativeLayout mProgressRelativeLayout;
    protected int mCommentCount;
    protected List<NewComment> mCommentList;
    protected RecyclerView mCommentListView;
    protected ChatHelper mChatHelper;
    protected CommentRcvAdapter mCommentAdapter;
    protected int mLikeCount;
    protected int mWatchCount;
    protected int mWatchingCount;
    protected String mVideoId = "";
    protected long mRiceRollCount;
    protected long mRoomRiceRollCount;
    protected long mRoomRiceRollCountRecord = -1;
    public VideoEntity2 mCurrentVideo;
    public int orientation = 1;
    private String mExtra;
    public boolean mIsRecording; // "正在直播"状态

    protected Preferences mPref;

    protected ConvenientBanner mActivityslider;
    private KSYTextureView mKsVideoView;
    private boolean mIsFirstShare = true;
    private TextView mRiceRollCountTv;

    /**
     * 是否已经在直播结束页面
     */
    private boolean mIsLivingEnd;
    /**
     * 是否播放完成
     */
    private boolean mIsCompleted;
    protected LinkMicManager mMicManager;
    protected LiveRoomConfig mLiveRoomConfig;
    private boolean isHorizontalScreen = false;

    /**
     * 是否显示了首次充值标识
     */
    public boolean isShowRecharge = false;
    private YZBFirstRechargeSendLotteryDialog firstRechargeDialog;
    private GiftDialog giftDialog;
    private ImageView iconCharge;//首充图标
    private ImageView iconChargeLand;

    /**
     * 免费礼物倒计时弹窗
     */
    private ChangeLivePriceCountDownDialog priceCountDownDialog;

    protected GraffitiDisplayView graffiti_display_view;

    private NewComment attentionComment;
    private AttentionDialog attentionDialog;
    private String authorHeader;
    private String authorNickName;
    int isFirstJoin;
    private ReceiveAwardDialog mReceiveAwardDialog;
    int showFirstRechargeTime = 10000;
    int showCount = 0;

    @Override
    public void onInfoUpdate(InfoUpdate info) {
        Logger.i("PlayerActivity", "socket onInfoUpdate(), " + info);
        Log.i("PlayerActivity", "onInfoUpdate被回调了");
        if (isFinishing()) {
            return;
        }
        if (info != null) {
            mWatchCount = info.getWatch_count();
            mCommentCount = info.getComment_count();
            mLikeCount = info.getLike_count();
            mWatchingCount = info.getWatching_count();
            mRiceRollCount = info.getRiceRoll_count();
            mRoomRiceRollCount = info.getRoom_riceRoll_count();

            // The label is rewritten only when the contribution count differs from the last value
            // shown. The record starts at -1, so the first update always sets the text.
            if (mRoomRiceRollCountRecord != mRiceRollCount) {
                mRoomRiceRollCountRecord = info.getRiceRoll_count();
                mRiceRollCountTv.setText("" + getString(com.ccvideo.R.string.contribute_value, mRiceRollCount));
            }

            updateWatchLikeCounts(mWatchCount, mWatchingCount, mLikeCount);

            // The location is copied only while this device is broadcasting.
            if (!TextUtils.isEmpty(info.getCity()) && mIsRecording) {
                mCurrentVideo.setLocation(info.getCity());
            }
            if (mProgressRelativeLayout != null) {
                mProgressRelativeLayout.setProgress(info.getAnchor_exp_progress());
            }
        }
        //评论中出现这条记录  就说明没关注
        //关注逻辑
        /* 自己看自己录播的时候不弹出
         */
        if (!mIsRecording &&  mChatHelper.recordingNum == 15 && (mLiveRoomConfig.isLive()) && !(mCurrentVideo.isFollow())) {
            // At exactly tick 15, while watching a live anchor who is not followed, a local type-7
            // entry is added to the comment list and scrolled into view.
            attentionComment = new NewComment();
            attentionComment.setType(7);
            attentionComment.setContent("本地消息");
            mCommentList.add(attentionComment);
            mCommentAdapter.notifyChanged();
            mCommentListView.smoothScrollToPosition(mCommentList.size() - 1);
        } else if (!mIsRecording &&   mChatHelper.recordingNum == 30 && (mLiveRoomConfig.isLive()) && !(mCurrentVideo.isFollow())) {
            // At exactly tick 30, under the same conditions, a follow dialog is shown instead.
            attentionDialog = new AttentionDialog(this);
            attentionDialog.setOnAttentionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerActivity.this.attentionApi(null);
                    attentionDialog.dismiss();
                }
            });
            attentionDialog.setOnHeadClickListener(v -> {
                        showUserInfoPopUpView(mIsRecording ? mPref.getUserNumber() : mCurrentVideo.getName());
                        attentionDialog.dismiss();
                    }
            );
            attentionDialog.setAnchorName(authorNickName);
            attentionDialog.setHeadImage(authorHeader);
            attentionDialog.show();
        }
        //显示首充标识 观看自己的录播时不展示 首充标识的显示和消失逻辑
        //首充标识
        if(!mIsRecording &&mChatHelper.recordingNum % 150 == 148 && (mLiveRoomConfig.isLive()) && mPref.getBoolean("key_is_recharge_show", false)){
            // The first-recharge icon is shown for one tick in every 150: on ticks 148, 298, 448…
            // At 149, 299… the regular icon returns.
            iconCharge.setImageResource(com.ccvideo.R.drawable.icon_first_charge);
            isShowRecharge = true;
            iconChargeLand.setImageResource(com.ccvideo.R.drawable.icon_first_charge);
        }else if(!mIsRecording &&mChatHelper.recordingNum % 150 == 149 && (mLiveRoomConfig.isLive()) && mPref.getBoolean("key_is_recharge_show", false)){
            iconCharge.setImageResource(com.ccvideo.R.drawable.living_icon_gif_more);
            isShowRecharge = false;
            iconChargeLand.setImageResource(com.ccvideo.R.drawable.living_icon_gif_more);
        }
        Log.i("PlayerActivity","可以开始弹出首充弹窗了" + showCount);
        Log.i("PlayerActivity","mIsRecording:" +!mIsRecording);
        Log.i("PlayerActivity","第二个条件：" + ((mChatHelper.recordingNum - isFirstJoin == 5) ||
                (mChatHelper.recordingNum - showFirstRechargeTime == 15)));
        Log.i("PlayerActivity","第二个条件具体参数：" + mChatHelper.recordingNum + "======"+isFirstJoin+ "======"+ showFirstRechargeTime);

        Log.i("PlayerActivity","第三个条件：" + (!(showCount >= 2)) + "======" + mLiveRoomConfig.isLive());
        Log.i("PlayerActivity","第五个条件：" + mPref.getBoolean("key_is_recharge_show", false));

        // The popup fires when recordingNum is exactly 5 past isFirstJoin, or exactly 15 past the
        // last dismissal. With isFirstJoin 3 it shows at 8; dismissed at 8, it shows again at 23.
        // showFirstRechargeTime starts at 10000, so the second test cannot match before a first
        // dismissal. It stops after two dismissals.
        if (!mIsRecording && ((mChatHelper.recordingNum - isFirstJoin == 5) ||
                (mChatHelper.recordingNum - showFirstRechargeTime == 15))
                && (!(showCount >= 2)) && (mLiveRoomConfig.isLive()) && mPref.getBoolean("key_is_recharge_show", false)) {
            Log.i("PlayerActivity","显示首充弹窗======");
            //是否关闭首充
            if (!ViewRechargeAwardUtil.isAwardVisible()) {
                return;
            }
            //判断是否要同时弹出首充弹窗和接收奖励弹窗，
            if (liveRightMenuLayout.rewardLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            if (isHorizontalScreen) {
                return;
            }
            if (firstRechargeDialog == null) {
                firstRechargeDialog = new YZBFirstRechargeSendLotteryDialog(this);
            }
            // The dialog is reused, so the listener is set again each time. Each dismissal records
            // the tick, raises showCount and stores it under "first_recharge_count".
            firstRechargeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showFirstRechargeTime = mChatHelper.recordingNum;
                    showCount ++;
                    mPref.putInt("first_recharge_count",showCount);
                }
            });
            if (orientation == 2) {
                firstRechargeDialog.setHorizontal();
            } else {
                firstRechargeDialog.setVertical();
            }
            //判断是否要同时弹出首充弹窗和接收奖励弹窗
            //如果已经显示接收奖励弹窗，则不弹出首充弹窗
            if (mReceiveAwardDialog != null && mReceiveAwardDialog.getDialog() != null && mReceiveAwardDialog.getDialog().isShowing()) {
                return;
            }
            //如果已经显示免费礼物倒计时弹窗则不弹出首充弹窗
            if (!FlavorUtils.isFuRong()) {
                if (priceCountDownDialog != null && priceCountDownDialog.isShowing()) {
                    return;
                }
                firstRechargeDialog.show();
            }


        }
    }




    @Override
    public void onStatusUpdate(int live, int cutStatus, int videoStatus) {
        Logger.i("PlayerActivity", "socket onStatusUpdate(), " + live);
        Logger.e("主播端结束直播", " live --> " + live + "  status --> " + cutStatus + " ---> mLiveRoomConfig.isLive(): " + mLiveRoomConfig.isLive()+" mIsRecording ----> "+ mIsRecording+"  mLiveRoomConfig.isLiveRoom() ----> "+mLiveRoomConfig.isLiveRoom()+"  vs --> "+videoStatus);
        // Any positive videoStatus makes the whole update be ignored.
        if (videoStatus>0) return;
        if (live == 1 && cutStatus == 1 && isFinishing()) {
            Logger.e("TAG","TAG");
        }
        if (isFinishing()) {
            return;
        }
        // The broadcaster's own view ignores live status changes.
        if(mIsRecording){
            return;
        }
        if (live == 0) {
            if ((mLiveRoomConfig.isLive())) {
                Logger.e("主播端结束直播", " ------ 999999999999  --> ");
                // mIsLivingEnd must be set before stopPlayer(), which does nothing while it is
                // false.
                mIsLivingEnd = true;
                mIsCompleted = true;
                mMicManager.onDestroy();

                // In a live room the player is stopped and the room is re-entered.
                // reentryLiveRoom() clears isLive, so a repeated live == 0 does not run this block
                // again.
                if (mLiveRoomConfig.isLiveRoom() && mLiveRoomConfig.isLive()) {
                    stopPlayer();
                    Logger.e("主播端结束直播", " -----3333---- ");
                    updateRoomip(live);
                    reentryLiveRoom();
                    changeScreenOrientationPortait();
                    //富融显示直播结束页面
                    if (FlavorUtils.isFuRong()) {
                        VideoEntity2 videoEntity = mCurrentVideo;
                        showPlayEndView(videoEntity);
                    }
                } else {
                    Logger.e("主播端结束直播", " -----0000000000---- ");
                    stopPlayerAndShowEndView();
                }
            }
        }

        // The sharing toast appears at most once per activity instance.
        if (cutStatus == 2 && mIsFirstShare) {
            mIsFirstShare = false;
            SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_live_is_sharing);
        }

        if (live == 1) {
            if (mLiveRoomConfig.isLiveRoom() && !(mLiveRoomConfig.isLive())) {
                mStartInRoom.add(System.currentTimeMillis());
                // Every live == 1 event is timestamped. The first one triggers a re-knock; later
                // ones do so only when the newest is more than 6000 ms after the first recorded
                // one.
                if (mStartInRoom.size() == 1 || (mStartInRoom.get(mStartInRoom.size() - 1) - mStartInRoom.get(0)> 6000)) {
                    Logger.e("主播端结束直播", " ---11111---- ");
                    updateRoomip(live);
                    ThreadPoolManager.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The 3000 ms wait runs on a pool thread so the UI thread is not
                            // blocked. knock() then runs back on the UI thread.
                            SystemClock.sleep(3000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.e("主播端结束直播", " -----22222---- ");
                                    knock();
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * This acts only after the live end has been flagged. The player is stopped before it is
     * released.
     */
    private synchronized void stopPlayer() {
        Logger.d("PlayerActivity", "stopPlayer");
        Logger.e("主播端结束直播", " ------  stopPlayer() --> ");
        if (mKsVideoView != null && mIsLivingEnd) {
            Logger.d("PlayerActivity", "playback event: close");
            QualityMonitor.playbackEvent(mVideoId, mExtra, 7);
            mKsVideoView.stop();
            mKsVideoView.release();
            dismissLoadingDialog();
            releaseWakeLock();
        }
    }

    private List<Long> mStartInRoom = new ArrayList<>();

    /**
     * 重新进入直播间
     */
    private void reentryLiveRoom() {
        // isLive is cleared before knock(), so the room is treated as not live while re-entering.
        mLiveRoomConfig.setLive(false);
        if (mActivityslider != null) {
            mActivityslider.setVisibility(View.GONE);
        }
        knock();
    }

    @Override
    public void onLike(int count) {
        Logger.i("PlayerActivity", "socket onLike(), " + count);
        if (isFinishing()) {
            return;
        }
        mBubbleView.addLikeCount(count);
    }

    @Override
    public void onGetComments(List<NewComment> comments) {
        Logger.i("PlayerActivity", "socket onGetComments(), " + comments);
        // A null list means the comment views are not set up yet, so incoming comments are
        // dropped.
        if (mCommentList == null) {
            return;
        }
        if (comments != null && comments.size() > 0) {
            mCommentList.addAll(filterSystemMessage(comments));
            filterEmptyMessage();
            mCommentAdapter.notifyChanged();
        }
    }

    @Override
    public void onTitleUpdate(String title) {
        Logger.i("PlayerActivity", "socket onTitleUpdate(), " + title);
        if (isFinishing()) {
            return;
        }
        if (mCurrentVideo == null) {
            return;
        }
        mCurrentVideo.setTitle(title);
    }


    @Override
    public void onTopicUpdate(String topic) {
        Logger.i("PlayerActivity", "socket onTopicUpdate(), " + topic);
        if (isFinishing()) {
            return;
        }
        setTopic(topic, false);
    }

    @Override
    public int getLikeCount() {
        if (isFinishing()) {
            return 0;
        }
        int count = mBubbleView.getLikeCount();
        Logger.d("PlayerActivity", "socket getLikeCount() count: " + count);
        // The bubble count is reset after each read, so each call returns the likes since the
        // previous call. While finishing it returns 0 and leaves the count as it is.
        mBubbleView.setLikeCount(0);
        return count;
    }

    @Override
    public void onNewGift(List<ChatGiftEntity> list) {
        // list must not be null.
        for (int i = 0; i < list.size(); i++) {
            final ChatGiftEntity entity = list.get(i);

            int gcnt = entity.getGcnt();
            List<ChatGiftEntity.SecretGiftObj> secretGifts = null;

            // Entries with gm or gcm text go to the graffiti view. All others are treated as
            // frame-animation gifts.
            if (!TextUtils.isEmpty(entity.getGm()) || !TextUtils.isEmpty(entity.getGcm())) {
                //礼物数据
                graffiti_display_view.add(entity);
            } else {
                //梦幻数据处理
                secretGifts = entity.getGdm();
                // With no secret-gift items, the gift is looked up by gdid in the dialog's gift
                // list.
                if (secretGifts == null || secretGifts.isEmpty()) {
                    //直接通过giftId来获取礼物model
                    for (GiftAllBean.GiftsBean mGiftsBean : giftDialog.getGiftList()) {
                        // A gift with its own animation plays it with count gcnt. Otherwise an
                        // evolve animation plays once, under the negated id, when the count
                        // reaches evolveNum. With evolveNum 10 and gcnt 12 it queues (1, -gdid,
                        // 1).
                        if (mGiftsBean.getId() == entity.gdid) {
                            if (!TextUtils.isEmpty(mGiftsBean.getAni())) {
                                //加载大图动画逻辑
                                FrameGiftManager.INSTANCE.addGift(new ShowGiftBean(gcnt, entity.gdid, 1));
                            } else {
                                if (mGiftsBean.evolveNum > 0 && !TextUtils.isEmpty(mGiftsBean.evolveAni) && entity.getGcnt() >= mGiftsBean.evolveNum) {
                                    FrameGiftManager.INSTANCE.addGift(new ShowGiftBean(1, -entity.gdid, 1));
                                }
                            }

                            break;
                        }

                    }
                } else {
                    // Each secret-gift item is queued as its own animation with its own count.
                    for (int j = 0; j < secretGifts.size(); j++) {
                        ChatGiftEntity.SecretGiftObj gift = secretGifts.get(j);

                        //加载大图动画逻辑
                        FrameGiftManager.INSTANCE.addGift(new ShowGiftBean(gift.getNumber(), gift.getGoodsId(), 1));
                    }
                }
            }

            //如果是神秘人，那么直接设置昵称。
            if (entity.isLs()) {
                // The nickname is replaced before the entry reaches the slide-in queue.
                entity.setNk(getResources().getString(com.ccvideo.R.string.mystery_man));
            }

            // 梦幻礼物从礼物列表中获取名称和图标
            if (entity.getGtp() == 14) {
                // Type 14 with a count of 1 takes id, name, count and picture from the first
                // secret-gift item, using the dialog's gift list. Nothing changes when the dialog,
                // its list or a matching id is missing.
                if (gcnt == 1 && secretGifts != null && !secretGifts.isEmpty()) {
                    ChatGiftEntity.SecretGiftObj tempSecretGift = secretGifts.get(0);
                    int giftId = tempSecretGift.getGoodsId();
                    if (giftDialog != null) {
                        List<GiftAllBean.GiftsBean> giftList = giftDialog.getGiftList();
                        if (giftList != null) {
                            for (GiftAllBean.GiftsBean mGiftsBean : giftList) {
                                if (mGiftsBean.getId() == giftId) {
                                    entity.gdid = giftId;
                                    entity.setGnm(getResources().getString(com.ccvideo.R.string.mystery_gift) + mGiftsBean.getName());
                                    entity.setGcnt(tempSecretGift.getNumber());
                                    entity.setGoodsPicUrl(mGiftsBean.getPic());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            //礼物数据
            SlideInOutManager.INSTANCE.addGift(entity);
        }

    }
}
