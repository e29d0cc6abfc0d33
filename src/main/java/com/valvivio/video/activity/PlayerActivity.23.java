package com.valvivio.video.activity;

import android.content.Context;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import androidx.appcompat.widget.AppCompatImageView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import com.ccvideo.R;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.dialog.ChangeLivePriceCountDownDialog;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.pay.UserTicketResult;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.bean.video2.VideoPrepareEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.LiveCommentManager;
import com.valvivio.video.live.LivePayManager;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.ViewUtil;
import com.valvivio.video.utils.qualitymonitor.QualityMonitor;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.LotteryDrawView;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.gift.action.NotificationAction;
import com.valvivio.video.view.landscape.OrientationStatusView;
import java.util.List;
import java.util.Map;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener
        , ChatHelper.ChatCallback
        , ILiveSoloContract.ILiveSoloView
        , GiftRankViewWrapper.GiftRankCallback
        , LinkMicManager.IMicUIController {

    protected ViewFlipper mViewFlipper;

    protected FrameLayout mContainerFrameLayout;

    private KSYTextureView mKsVideoView;

    protected TextView mWatchCountTv;

    private View mPayPreView;
    private LivePayManager mLivePayManager;
    private VideoPrepareEntity mPrepareEntity;

    private RelativeLayout bottomActionBar;
    private OrientationStatusView bottomActionBarStatusView;
    private OrientationStatusView bottomPortraitScreenStatusView;
    private AppCompatImageView limitEnvelopIV;

    public VideoEntity2 mCurrentVideo;
    protected FrameLayout.LayoutParams mContainerFrameLayoutParams;
    protected GameView mGameView;
    public boolean mIsRecording;

    public LiveCommentManager mLiveCommentManager;
    protected LinkMicManager mMicManager;
    protected LiveRoomConfig mLiveRoomConfig;
    protected LotteryDrawView mLotteryDrawView;

    protected int mWatchCount;
    protected int mLikeCount;
    protected int mCommentCount;
    private boolean mIsLivingEnd;
    private boolean mIsCompleted; // 是否播放完成
    private String mExtra;
    private long mStartPlayTime;
    protected volatile List<ChatMessageEntity.RedEnvelop> limitEnvelopQueue;

    protected BubbleView mBubbleView;
    protected VerticalFlipViewWrapper mVerticalFlipViewWrapper;

    private MediaController mMediaController;
    protected Preferences mPref;
    private ChangeLivePriceCountDownDialog priceCountDownDialog;

    private boolean isConfirmPay;
    protected String mVideoId = "";
    private String mPlayUrl = "";
    private PowerManager.WakeLock mWakeLock;
    protected MyHandler mHandler;

    /**
     * Turns each non-null red pack into a queued envelope. A null or empty map does nothing, and
     * an exception on one entry is logged without stopping the rest.
     */
    @Override
    public void onNewRedPack(Map<String, RedPackInfoEntity> redPack) {
        if (redPack != null && !redPack.isEmpty()) {

            for (Map.Entry<String, RedPackInfoEntity> redType : redPack.entrySet()) {
                final RedPackInfoEntity data = redType.getValue();
                if (data != null) {

                    try {
                        if (data.getType() == 2) {//主播红包
                            Logger.e("红包","收到【老版本的主播红包】...");
                        }else if (data.getType() == 1){//礼物红包
                            Logger.e("红包","收到【礼物红包】...");
                        }
                        final ChatMessageEntity.RedEnvelop redEnvelop = new ChatMessageEntity.RedEnvelop();
                        redEnvelop.duration = data.getDuration();
                        redEnvelop.code = data.getId();
                        redEnvelop.coin = data.totalCoin;
                        redEnvelop.title = "恭喜发财，大吉大利";
                        redEnvelop.logoUrl = data.getLogo();
                        redEnvelop.type = data.getType();

                        limitEnvelopQueue.add(redEnvelop);
                        // A new envelope starts showing only while the envelope icon is gone.
                        // Otherwise it waits in the queue, and the head of the queue (the oldest,
                        // not necessarily this one) is what gets shown.
                        if (limitEnvelopIV.getVisibility() == View.GONE) {
                            systemTimeStart(limitEnvelopQueue.get(0));
                            Logger.e("红包","添加【老版本主播红包、礼物红包】取第一个显示 --> "+limitEnvelopQueue.get(0).toString());
                        }
                        if (data.getType() == 2){
                            Logger.e("红包","添加【老版本的主播红包】成功！！！");
                            Logger.e("红包","【老版本的主播红包】 --> "+redEnvelop.toString());
                        }else if (data.getType() == 1){
                            Logger.e("红包","添加【礼物红包】成功！！！");
                            Logger.e("红包","【礼物红包】 --> "+redEnvelop.toString());
                        }
                    } catch (Exception e) {
                        Logger.e("红包","添加【主播红包、礼物红包】失败 --> "+e.toString());
                    }
                }
            }
        }
    }

    /**
     * True if a cached gift has exactly this name and either the stored e-coin balance is zero or
     * more, or its cost type is 0. False when no cached gift matches.
     */
    private boolean checkGoodsShow(String goodName) {

        List<GiftAllBean.GiftsBean> goodsBeans = Utils.getTotalCacheGoods(this);
        for (GiftAllBean.GiftsBean goodsBean : goodsBeans) {
            if (goodName.equals(goodsBean.getName())) {
                if (mPref.getLong("key_param_asset_e_coin_account", 0) >= 0 || goodsBean.getCostType() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 赠送礼物动画
     *
     * @param action 礼物数据
     */
    private void updateGiftComment(NotificationAction action) {

        // Message 2200 carries the gift action to the handler. It is posted while recording, when
        // the gift passes checkGoodsShow, or while the game view is visible.
        if (mIsRecording || checkGoodsShow(action.getGiftName()) || (mGameView != null && mGameView.getVisibility() == View.VISIBLE)) {
            Message message = mHandler.obtainMessage(2200, action);
            mHandler.sendMessage(message);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideGameView();
        hideMoreBtnLayout();
        mLotteryDrawView.hide();

        if (event.getAction() == MotionEvent.ACTION_UP) {
            //点击空白处要把键盘隐藏掉
            if (!mIsRecording) {
                mLiveCommentManager.hindKeyboardAndPannel();
            } else {
                mLiveCommentManager.hindKeyboard();
            }
            hideUserPopupView();
            hideChatInfoView();
            hideGuardView();
        }

        // The vertical flip wrapper sees the event first; if it consumes it, the gesture detector
        // never does.
        if (mVerticalFlipViewWrapper.onTouch(event)) {
            return true;
        }

        return mGestureDetector.onTouchEvent(event);
    }

    private GestureDetector mGestureDetector;


    /**
     * Always marks playback completed, but stops the player and shows the end state only once the
     * view exists and the live stream has ended. Counts are copied into the current video first so
     * the end view shows the latest totals.
     */
    private synchronized void stopPlayerAndShowEndView() {
        mIsCompleted = true;
        Logger.e("ssss", "stopPlayerAndShowEndView: ");
        if (mKsVideoView != null && mIsLivingEnd) {
            Logger.e("ssss", "goto stopAsync player and show end view");
            if (mKsVideoView.isPlaying()) {
                Logger.e("ssss", "playback event: close");
                QualityMonitor.playbackEvent(mVideoId, mExtra, 7);
                mKsVideoView.stop();
            }
            dismissLoadingDialog();
            mCurrentVideo.setWatchCount(mWatchCount);
            mCurrentVideo.setLikeCount(mLikeCount);
            mCurrentVideo.setCommentCount(mCommentCount);
            // The end view and chat teardown apply only when the room config is not a live room;
            // the wake lock is released either way.
            if (!mLiveRoomConfig.isLiveRoom()) {
                showPlayEndView(mCurrentVideo);
                Logger.e("ssss", "9943");
                chatServerDestroy();
            }
            releaseWakeLock();
        }
    }

    /**
     * One partial wake lock is created lazily and reused. The isHeld check matters because Android
     * wake locks are reference-counted by default, so a second acquire would need a second
     * release.
     */
    protected void acquireWakeLock() {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE
                    , "PlayerActivity");
        }

        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }


    private int watchLivingCount;

    protected void updateWatchLikeCounts(int followCount, int watchCount, int likeCount) {
        watchLivingCount = watchCount;
        if (mWatchCountTv != null) {
            mWatchCountTv.setText(String.valueOf(watchCount));
        }
    }

    protected void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            // Cleared after release so the next acquireWakeLock builds a fresh lock.
            mWakeLock = null;
        }
    }


    /**
     * Animations are set before flipping so panels slide right-in/left-out when hiding controls.
     * The bubble view is disabled while controls are hidden.
     */
    private void hideControlView() {
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pannel_right_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pannel_left_out));
        mViewFlipper.showNext();
        mBubbleView.setEnabled(false);
    }

    private void setVideoPath(int horizontal, String url, boolean isLiveRoom) {
        // An empty URL ends the activity instead of starting playback.
        if (TextUtils.isEmpty(url)) {
            SingleToast.show(this, getString(R.string.live_url_null));
            finish();
        } else {
            // Only horizontal == 1 shows the portrait status view; every other value hides it.
            if (1 == horizontal) {
                if (bottomPortraitScreenStatusView != null) {
                    bottomPortraitScreenStatusView.show();
                }
            } else {
                if (bottomPortraitScreenStatusView != null) {
                    bottomPortraitScreenStatusView.hide();
                }
            }

            // The start time is taken before the playback start is reported, so quality timing
            // includes preparation.
            mStartPlayTime = System.currentTimeMillis();
            QualityMonitor.playbackStart(mVideoId, mExtra, isLiveRoom, "deleted", url);
            mPlayUrl = url;
            mKsVideoView.setBufferTimeMax(2.0f);
            mKsVideoView.setBufferSize(15);

            mKsVideoView.setTimeout(5, 30);
            mKsVideoView.setVideoScalingMode(2);

            try {
                mKsVideoView.setDataSource(url);
            } catch (Exception e) {
            }
            // Preparation is asynchronous, and playback begins from the player's own callbacks.
            mKsVideoView.prepareAsync();
        }
    }


    private void showControlView() {
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pannel_left_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pannel_right_out));
        mViewFlipper.showPrevious();

        // Bubbles are re-enabled only when not recording and the video's name differs from the
        // local user's number.
        if (!mIsRecording && mCurrentVideo != null
                && !mCurrentVideo.getName().equals(Preferences.getInstance(getApplicationContext()).getUserNumber())) {
            mBubbleView.setEnabled(true);
        }
    }

    private void showPayInfoView(boolean isLandscape) {
        if (mMicManager != null) {
            mMicManager.reset();
        }

        if (mMediaController != null) {
            mMediaController.hide();
        }

        if (mLivePayManager == null) {
            mLivePayManager = new LivePayManager(PlayerActivity.this, mPayManagerListener);
        }

        // A ViewStub can be inflated only once, so the pay view is inflated on first use and
        // reused after that.
        if (mPayPreView == null) {
            if (!mKsVideoView.isPlaying()) {
                mKsVideoView.stop();
            }
            ViewStub livePayPreViewStub = (ViewStub) findViewById(R.id.live_pay_pre_stub);
            mPayPreView = livePayPreViewStub.inflate();
            View liveStatusView = mPayPreView.findViewById(R.id.live_pay_status);
            if (liveStatusView != null) {
                setStatusHeight(liveStatusView);
            }
        }
        mLivePayManager.showLivePayView(mPrepareEntity, mPayPreView, isLandscape);
    }

    /**
     * The request is tagged with the activity so OkGo can cancel it by that tag.
     */
    private void reqTicketPay() {
        OkGo.<UserTicketResult>get(ApiConstant.getGetWatchByTicket())
                .tag(mActivity)
                .params("vid", mVideoId)
                .execute(new RetInfoCallback<UserTicketResult>() {
                    @Override
                    public void onSuccess(Response<UserTicketResult> response) {
                        UserTicketResult retInfo = response.body();
                        if (isFinishing() || retInfo == null) {
                            return;
                        }
                        // The player is stopped and reset before watch so a new data source can be
                        // set. The orientation is 0 when there is no current video.
                        if (retInfo.isStatus()) {
                            mPayPreView.setVisibility(View.GONE);
                            isConfirmPay = true;
                            if (mKsVideoView != null) {
                                mKsVideoView.stop();
                                mKsVideoView.reset();
                            }
                            watch(mVideoId, mCurrentVideo == null ? 0 : mCurrentVideo.getHorizontal());
                        } else {
                            SingleToast.show(mActivity, R.string.quan_not_enough);
                        }
                    }

                    @Override
                    public void onError(Response<UserTicketResult> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onErrorInfo(String text, String errString) {
                        super.onErrorInfo(text, errString);
                        Toast.makeText(PlayerActivity.this, errString, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return false;
                    }
                });
    }

    /**
     * Re-runs watch only while the pay view is visible, so a balance change can unlock playback.
     */
    private void eCoinChange() {
        if (mPayPreView != null && mPayPreView.getVisibility() == View.VISIBLE) {
            watch(mVideoId, mCurrentVideo == null ? 0 : mCurrentVideo.getHorizontal());
        }
    }

    /**
     * These preference keys are the same ones checkGoodsShow reads for the e-coin balance.
     */
    private void updateUserAsset() {
        ApiHelper.assets(this, new LotusCallback<MyAssetEntity>() {
            @Override
            public void onSuccess(Response<MyAssetEntity> response) {
                MyAssetEntity myAssetEntity = response.body();
                if (isFinishing() || myAssetEntity == null) {
                    return;
                }
                mPref.putLong("key_param_asset_barley_account", myAssetEntity.getBarley());
                mPref.putLong("key_param_asset_e_coin_account", myAssetEntity.getEcoin());
                if (priceCountDownDialog != null) {
                    priceCountDownDialog.updateCoin(myAssetEntity.getEcoin());
                }
            }
        });
    }

    private void reqLivePay() {
        ApiHelper.getInstance(this).livePay(mVideoId, new MyRequestCallBack<String>() {
            @Override
            public void onSuccess(String ret) {
                // After paying, playback restarts the same way as a ticket payment, then assets
                // are refreshed because the balance changed.
                isConfirmPay = true;
                if (mKsVideoView != null) {
                    mKsVideoView.stop();
                    mKsVideoView.reset();
                }
                watch(mVideoId, mCurrentVideo == null ? 0 : mCurrentVideo.getHorizontal());
                updateUserAsset();
            }

            @Override
            public void onError(String ret) {
                super.onError(ret);
                refreshAndFinish();
            }

            @Override
            public void onFailure(String errStr) {
                RequestUtil.handleRequestFailed(errStr);
                refreshAndFinish();
            }
        });
    }

    protected void updateLayoutWhenKeyboardShown(View view) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                moveUpGameAndCommment();
                // Heights of 100dp or less are not treated as a keyboard. For example, at density
                // 3 the threshold is 300px, and an 800px keyboard gives a margin of 800 +
                // (int)(165 + 0.5) = 965px.
                if (getKeyboardHeight() > 100 * getResources().getDisplayMetrics().density) {
                    mContainerFrameLayoutParams.bottomMargin = getKeyboardHeight() + (int) ((55 * getResources().getDisplayMetrics().density) + 0.5f);
                    mContainerFrameLayout.setLayoutParams(mContainerFrameLayoutParams);
                }
            }
        });
    }

    /*
     * 键盘弹出时,礼物面板上移
     * */
    private void moveUpGameAndCommment() {
        // A hidden game view keeps its margin.
        if (mGameView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Normally the margin is the keyboard height plus 52dp. On the comment manager's first
        // open it is just 56dp and the bottom bar goes invisible, which keeps its space.
        int value = getKeyboardHeight() + ViewUtil.dp2Px(this, 52);
        if (mLiveCommentManager.isFirstOpen()) {
            value = ViewUtil.dp2Px(this, 56);
            invisibleBottomBar();
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGameView.getLayoutParams();
        layoutParams.bottomMargin = value;
        mGameView.setLayoutParams(layoutParams);
    }

    protected int getKeyboardHeight() {
        return KeyboardUtil.getKeyboardHeight(this);
    }

    private void moveDownGame() {
        if (mGameView.getVisibility() != View.VISIBLE) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGameView.getLayoutParams();
        layoutParams.bottomMargin = 0;
        mGameView.setLayoutParams(layoutParams);
    }

    /**
     * INVISIBLE rather than GONE, so the layout around the bar does not shift.
     */
    protected void invisibleBottomBar() {
        if (bottomActionBar != null) {
            bottomActionBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Undoes the keyboard layout: both margins go back to 0. When not recording, a live room gets
     * its bottom status view back and vertical flipping is unlocked.
     */
    protected void resetLayoutWhenKeyboardClosed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                moveDownGame();
                mContainerFrameLayoutParams.bottomMargin = 0;
                mContainerFrameLayout.setLayoutParams(mContainerFrameLayoutParams);

                if (!mIsRecording && mLiveRoomConfig.isLiveRoom()) {
                    bottomActionBarStatusView.show();
                }
                if (!mIsRecording && mVerticalFlipViewWrapper != null) {
                    mVerticalFlipViewWrapper.lockFlip(false);
                }
            }
        });
    }

}
