package com.valvivio.video.activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.brivatix.guide.GuideLiveRoomPkHelper;
import com.brivatix.ui.dialog.ReceiveNobleDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.guess.PkGuessPushEntity;
import com.valvivio.video.bean.pk.PkEntity;
import com.valvivio.video.bean.pk.PkInInfoEntity;
import com.valvivio.video.bean.pk.PkPermissionEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.userinfo.UserBaseEntity;
import com.valvivio.video.bean.video.CountDownEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.mvp.view.dialog.GiftDialog;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.WebViewIntentUtils;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.MarqueeView;
import com.valvivio.video.view_new.LiveRightMenuLayout;
import com.valvivio.video.view_new.marqueeview.SurfaceMarqueeView;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity
        implements View.OnClickListener,
        ChatHelper.ChatCallback,
        ILiveSoloContract.ILiveSoloView,
        GiftRankViewWrapper.GiftRankCallback,
        LinkMicManager.IMicUIController {

    protected View anchorTaskLayout;
    private String authorNickName;
    public View flPk;
    private ViewGroup gameRunwayLayout;
    private GiftDialog giftDialog;
    private GuideTipView giftTipView;
    protected RecyclerView grabSeatRV;
    protected SurfaceMarqueeView hornMarqueeView;
    private View hornRunwayLayout;
    private AppCompatTextView hornSenderNickName;
    protected boolean isInPKing;
    protected LiveRightMenuLayout liveRightMenuLayout;
    private View live_operation;
    private List<LiveActivityEntity> mActivityList;
    protected ConvenientBanner mActivityslider;
    protected List<NewComment> mCommentList;
    private CountDownEntity mCountDownEntity;
    public VideoEntity2 mCurrentVideo;
    public GuardOptionsEntity mGuardOptions;
    protected MyHandler mHandler;
    public boolean mIsAppointPk;
    public boolean mIsPkStarted;
    public boolean mIsRecording;
    public PkInInfoEntity mPkInInfoEntity;
    protected Preferences mPref;
    ReceiveNobleDialog mReceiveNobleDialog;
    protected WatchingUserAdapter mWatchingAdapter;
    protected List<WatchingUserEntity> mWatchingUsers;
    protected MarqueeView marqueeView;
    public boolean misShowMic;
    private boolean pkIsShow;
    private int pkStatus;
    protected PkClientViewManager pkViewManager;
    private TextView tvPkWait;
    private UserBaseEntity userBaseEntity;
    protected String mVideoId = "";
    public int orientation = 1;
    private String mPkId = "";
    private int punishTime = 30;
    private boolean isFirstRequestPkInfo = true;
    protected boolean mIsOpenGiftSpecial = true;
    private int mMemedaTime = 300;
    private String mGiftVid = "";

    private void onPkGuessScore(PkGuessPushEntity entity) {
        pkViewManager.onPkGuessScore(entity);
    }

    public String getAuthorNickName() {
        return authorNickName;
    }

    /**
     * Only 0, 1 and 3 change the layout. Any other value is stored with no view change.
     */
    public void setPkStatus(int pkStatus) {
        this.pkStatus = pkStatus;
        switch (pkStatus) {
            case 0:
                live_operation.setVisibility(View.VISIBLE);
                if (mActivityList.size() > 0) {
                    if (null != mActivityslider) {
                        mActivityslider.setVisibility(View.VISIBLE);
                    }
                }
                // When recording, an appointed PK shows the waiting label and hides the
                // microphone. Otherwise the solo and microphone buttons follow the app's solo flag
                // and misShowMic.
                if (mIsRecording) {
                    if (mIsAppointPk) {
                        tvPkWait.setVisibility(View.VISIBLE);
                        liveRightMenuLayout.layoutMicrophone.setVisibility(View.GONE);
                    } else {
                        tvPkWait.setVisibility(View.GONE);
                        if (YZBApplication.getApp().isSoloActive()) {
                            //显示连麦按钮
                            liveRightMenuLayout.iv_soloAnchor.setVisibility(View.VISIBLE);
                        } else {
                            liveRightMenuLayout.iv_soloAnchor.setVisibility(View.GONE);
                        }
                        if (misShowMic) {
                            liveRightMenuLayout.layoutMicrophone.setVisibility(View.VISIBLE);
                        } else {
                            liveRightMenuLayout.layoutMicrophone.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // The non-recording side gets the anchor task layout instead.
                    anchorTaskLayout.setVisibility(View.VISIBLE);
                }
                // For viewers, status 0 also resets the PK view, so a later PK starts from its
                // initial state.
                if (!mIsRecording) {
                    if (null != pkViewManager) {
                        pkViewManager.setVisibility(View.GONE);
                        pkViewManager.resetStatus();
                    }
                }
                break;
            case 1:
                liveRightMenuLayout.iv_soloAnchor.setVisibility(View.GONE);
                live_operation.setVisibility(View.VISIBLE);
                if (mIsRecording) {
                    tvPkWait.setVisibility(View.VISIBLE);
                    liveRightMenuLayout.layoutMicrophone.setVisibility(View.GONE);
                }
                // For viewers, status 1 only hides the PK view and keeps its state, unlike status
                // 0.
                if (!mIsRecording) {
                    if (null != pkViewManager) {
                        pkViewManager.setVisibility(View.GONE);
                    }
                }
                break;
            case 3:
                ConvenientBanner mActivityslider2 = mActivityslider;
                if (null != mActivityslider2) {
                    mActivityslider2.setVisibility(View.GONE);
                }
                // isInPKing is set before updateEnvelopLayout so that the envelope layout sees the
                // PK state.
                isInPKing = true;
                updateEnvelopLayout();
                if (grabSeatRV != null) {
                    grabSeatRV.setVisibility(View.GONE);
                    Logger.e("抢座位", "隐藏抢座位---2----");
                }
                live_operation.setVisibility(View.GONE);
                break;
        }
    }

    private void requestPkIniinfo(String vid) {
        // uploadPkUi clears this flag once a pk or revenge has been applied. Until then, each call
        // sends another request.
        if (isFirstRequestPkInfo) {
            OkGo.<PkInInfoEntity>get(ApiConstant.getGetPkIniinfo())
                    .tag(this)
                    .params("vid", vid)
                    .retryCount(3)
                    .execute(new RetInfoCallback<PkInInfoEntity>() {
                        @Override
                        public void onSuccess(Response<PkInInfoEntity> response) {
                            mPkInInfoEntity = response.body();
                            if (null != mPkInInfoEntity) {
                                uploadPkUi(mPkInInfoEntity);
                            }
                        }

                        @Override
                        public void onErrorInfo(String code, String message) {
                            super.onErrorInfo(code, message);
                            SingleToast.show(PlayerActivity.this, message);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        }
    }

    /**
     * Only the recording side asks for PK permission. For anyone else this returns without a
     * request.
     */
    private void requestPkPermission(String vid) {
        if (!mIsRecording) {
            return;
        }
        OkGo.<PkPermissionEntity>get(ApiConstant.getGetPkPermission())
                .tag(this)
                .params("vid", vid)
                .retryCount(3)
                .execute(new RetInfoCallback<PkPermissionEntity>() {
                    @Override
                    public void onSuccess(Response<PkPermissionEntity> response) {
                        PkPermissionEntity entity = response.body();
                        if (null != entity) {
                            // The callback can arrive after the activity started finishing, so the
                            // UI is left untouched then.
                            if (!isFinishing()) {
                                if (entity.isShow()) {
                                    // punishTime keeps its default of 30 until the server sends a
                                    // value.
                                    punishTime = entity.getPunishTime();
                                    pkIsShow = true;
                                    // showPk still requires PK to be enabled app-wide, flPk to
                                    // exist and recording to be on.
                                    showPk();
                                } else {
                                    pkIsShow = false;
                                    if (flPk != null) {
                                        flPk.setVisibility(View.GONE);
                                    }
                                }
                                // Server status 2 maps to local status 1 and marks an appointed
                                // PK; any other value clears mIsAppointPk.
                                switch (entity.getPkStatus()) {
                                    case 2:
                                        setPkStatus(1);
                                        mIsAppointPk = true;
                                        break;
                                    default:
                                        mIsAppointPk = false;
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorInfo(String code, String message) {
                        super.onErrorInfo(code, message);
                        SingleToast.show(PlayerActivity.this, message);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Unlike requestPkIniinfo, this always sends the request and ignores the first-request flag.
     */
    private void requestPkIniinfoFurong(String vid) {
        OkGo.<PkInInfoEntity>get(ApiConstant.getGetPkIniinfo())
                .tag(this)
                .params("vid", vid)
                .retryCount(3)
                .execute(new RetInfoCallback<PkInInfoEntity>() {
                    @Override
                    public void onSuccess(Response<PkInInfoEntity> response) {
                        mPkInInfoEntity = response.body();
                        if (null != mPkInInfoEntity) {
                            uploadPkUi(mPkInInfoEntity);
                        }
                    }

                    @Override
                    public void onErrorInfo(String code, String message) {
                        super.onErrorInfo(code, message);
                        SingleToast.show(PlayerActivity.this, message);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success and after failure, so watch is always reached. It
                        // uses the video's horizontal value, or 0 when there is no current video.
                        watch(mVideoId, null == mCurrentVideo ? 0 : mCurrentVideo.getHorizontal());
                    }
                });
    }

    public int getPunishTime() {
        return punishTime;
    }

    private void uploadPkUi(final PkInInfoEntity entity) {
        // Runs only while isFirstRequestPkInfo is true and the response holds a pk or a revenge
        // entry. It clears the flag, so later responses from either request path skip this block.
        if (pkViewManager != null && ((entity.getPk() != null || entity.getRevenge() != null) && isFirstRequestPkInfo)) {
            // The cover follows pk.isHidePk; with only a revenge entry it is set to false.
            pkViewManager.setFuRongCover(entity.getPk() != null && entity.getPk().isHidePk());

            isFirstRequestPkInfo = false;
            pkViewManager.setVisibility(View.GONE);
            // When both entries are present, pk wins over revenge.
            PkEntity pk = entity.getPk() != null ? entity.getPk() : entity.getRevenge();
            // Status 4 or 5 switches the room into the in-PK layout: it marks the PK as started,
            // shows the PK view, moves to local status 3 and passes the PK id to the gift dialog
            // and the view manager.
            if (pk.getPkStatus() == 4 || pk.getPkStatus() == 5) {
                mIsPkStarted = true;
                isInPKing = true;
                // Same order as in setPkStatus: the flag comes first, then the layout update.
                updateEnvelopLayout();
                pkViewManager.setVisibility(View.VISIBLE);
                setPkStatus(3);
                pkViewManager.setOurName(pk.getYourName());
                mPkId = pk.getPkId();
                if (giftDialog != null) {
                    giftDialog.setPkId(mPkId);
                }
                pkViewManager.setPkId(mPkId);
                pkViewManager.setPkInfo(entity, false);
            }
            // Statuses 3, 4 and 5 leave the operation view alone; every other status refreshes it.
            if (pk.getPkStatus() != 3
                    && pk.getPkStatus() != 4
                    && pk.getPkStatus() != 5) {
                refreshOperationView();
            }
        }
        // With neither pk nor revenge, the operation view is refreshed on every call, whatever the
        // first-request flag says.
        if (entity.getPk() == null && entity.getRevenge() == null) {
            refreshOperationView();
        }
    }

    /**
     * flPk is visible only when all four conditions hold; in every other case it is hidden.
     */
    public void showPk() {
        if (YZBApplication.getApp().isPkEnable() && flPk != null && mIsRecording && pkIsShow) {
            flPk.setVisibility(View.VISIBLE);
        } else {
            if (flPk != null) {
                flPk.setVisibility(View.GONE);
            }
        }
    }

    /**
     * mCommentList, mWatchingUsers and mWatchingAdapter must already be set; none is null-checked
     * here. The adapter is cleared with the current user's number.
     */
    public void clearWatchingData() {
        mCommentList.clear();
        mWatchingUsers.clear();
        mWatchingAdapter.clearData(mPref.getUserNumber());
    }

    public static class NetImageHolder extends Holder<LiveActivityEntity> {
        private ImageView imageView;
        private Context context;

        public NetImageHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
        }

        @Override
        protected void initView(View itemView) {
            imageView = itemView.findViewById(R.id.iv_banner);
        }

        @Override
        public void updateUI(LiveActivityEntity data) {
            // Glide errors are caught and printed so that one bad item does not break the slider;
            // a failed load shows ic_default_thumb.
            try {
                if (context != null) {
                    Glide.with(context)
                            .load(data.getThumb())
                            .error(R.drawable.ic_default_thumb)
                            .into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    protected void closeGift() {
        mIsOpenGiftSpecial = false;
    }

    /**
     * Prefers the current video's vid, then mVideoId, then an empty string.
     */
    public String getVedioId() {
        if (null != mCurrentVideo) {
            return mCurrentVideo.getVid();
        } else if (!TextUtils.isEmpty(mVideoId)) {
            return mVideoId;
        }
        return "";
    }

    protected void startAnimotion() {
        mIsOpenGiftSpecial = true;
    }

    private void initActivityView() {
        if (null == mActivityslider) {
            return;
        }

        if (null == mActivityList || mActivityList.size() == 0) {
            mActivityslider.setVisibility(View.GONE);
        } else {
            mActivityslider.setVisibility(View.VISIBLE);
        }
        boolean unable;
        // Looping and indicator dots are enabled only with more than one item; a single banner
        // stays fixed.
        if (mActivityList.size() > 1) {
            unable = true;
        } else {
            unable = false;
        }
        // Pages turn every 10000 ms, that is every 10 s.
        mActivityslider.startTurning(10000);
        mActivityslider.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new NetImageHolder(mActivity, itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.view_activity_banner;
            }
        }, mActivityList)
                .setPageIndicator(new int[]{R.drawable.ic_indicator_gray_unselected, R.drawable.ic_indicator_white_selected})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setCanLoop(unable)
                .setPointViewVisible(unable)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        String h5 = mActivityList.get(position).getH5();
                        // An item with an empty h5 link does nothing on click.
                        if (!TextUtils.isEmpty(h5)) {
                            WebViewIntentUtils.startWebViewProcess(
                                    mActivity,
                                    WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                                            .withUrl(h5)
                                            .withSpecialType(0)
                                            .withTitle(mActivityList.get(position).getTitle())
                                            .withType(0)
                                            .withFromLiveRoom(true));
                        }

                    }
                });
    }

    private void getCountdownGift() {
        ApiHelper.coutdownGift(this, mGiftVid, new LotusCallback<CountDownEntity>() {
            @Override
            public void onSuccess(Response<CountDownEntity> response) {
                mCountDownEntity = response.body();
                // Acts only while the activity is alive, the handler exists and the body is
                // present and sendable. The server count then replaces the default of 300.
                if (!isFinishing() && null != mCountDownEntity && mHandler != null) {
                    if (mCountDownEntity.isSendAble()) {
                        mMemedaTime = mCountDownEntity.getCountTime();
                        // Any pending 559 message is removed first, so repeated responses leave
                        // exactly one queued.
                        mHandler.removeMessages(559);
                        mHandler.sendEmptyMessage(559);
                    }
                }
            }
        });
    }

    protected void openGiftTool() {
        if (null != giftTipView) {
            giftTipView.setVisibility(View.GONE);
        }
        // orientation starts at 1, which equals Configuration.ORIENTATION_PORTRAIT, so the dialog
        // is vertical until the field changes.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            giftDialog.setHorizontal();
        } else {
            giftDialog.setVertical();
        }
        // The recording side only gets the dialog layout set; the dialog is shown only to viewers.
        if (!mIsRecording) {
            giftDialog.show();
        }
    }

    /**
     * The horn runway replaces the game runway; each view is null-checked on its own.
     */
    private void handleHornTopRunway(ChatMessageEntity.TopRunway runway) {
        if (null != gameRunwayLayout) {
            gameRunwayLayout.setVisibility(View.GONE);
        }
        if (null != hornRunwayLayout) {
            hornRunwayLayout.setVisibility(View.VISIBLE);
        }
        if (null != hornSenderNickName) {
            hornSenderNickName.setText(runway.getNick_name() + "：");
        }
        if (null != hornMarqueeView) {
            hornMarqueeView.setText(runway.getDetail());
            hornMarqueeView.startScroll();
        }
    }

    /**
     * 普通跑道
     */
    private void handleNormalTopRunway(ChatMessageEntity.TopRunway runway) {
        // A normal runway needs all three views; otherwise the message is dropped.
        if (null == gameRunwayLayout || null == hornRunwayLayout || null == marqueeView) {
            return;
        }

        // Only types 1 and 3 are shown; other types are ignored.
        if (runway.getType() == 1
                || runway.getType() == 3) {
            // The toggle defaults to -1 when unset, so any level passes, including 0 when there is
            // no user entity.
            int toggle = (int) mPref.getInt("game_runny_toggle", -1);
            int level = userBaseEntity == null ? 0 : userBaseEntity.getLevel();
            //等级不低于设置值时才显示
            if (level >= toggle) {
                gameRunwayLayout.setVisibility(View.VISIBLE);
                hornRunwayLayout.setVisibility(View.GONE);
                marqueeView.addMessage(runway);
            }
        }
    }

    /**
     * Passes memory pressure on to Glide so that its caches shrink along with the system.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).onLowMemory();
    }

    /**
     * 领取爵位
     */
    final void receiveNoble() {
        // onError and onLotusError both report failure to the dialog. mReceiveNobleDialog must be
        // set before this is called.
        ApiHelper.getInstance(YZBApplication.getApp()).receiveNoble(this, new RetInfoCallback<Object>() {
            @Override
            public void onSuccess(Response<Object> response) {
                mReceiveNobleDialog.isReceived(true);
            }

            @Override
            public void onError(Response<Object> response) {
                super.onError(response);
                mReceiveNobleDialog.isReceived(false);
            }

            @Override
            public void onLotusError(int errorCode, String message) {
                super.onLotusError(errorCode, message);
                mReceiveNobleDialog.isReceived(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * Only the FuRong flavor gets past the first check.
     */
    private void showFuRongGuide() {
        if (!FlavorUtils.isFuRong()) {
            return;
        }
        if (mIsPkStarted) {
            // Refreshes the gift dialog with the PK id, anchor, guard options and video id.
            // mCurrentVideo must not be null here.
            if (giftDialog != null) {
                giftDialog.setPkId(mPkId);
                giftDialog.setAnchorNumber(mCurrentVideo.getName());
                giftDialog.setGuardOptions(mGuardOptions);
                giftDialog.setAnchorNick(mCurrentVideo.getNickname());
                giftDialog.setVideoId(mVideoId);
                giftDialog.initPackage();
                giftDialog.updateAssetInfo();
            }
            View liveGiftView = findViewById(R.id.live_gift_iv);
            if (liveGiftView != null && liveGiftView.getVisibility() == View.VISIBLE && !FlavorUtils.isFuRong()) {
                GuideLiveRoomPkHelper.showGuide(this, liveGiftView, () -> {
                    if (giftDialog != null) {
                        giftDialog.showWithPkGuide();
                    }
                    return null;
                });
            }
        } else {
            // Once this preference is saved as true, the award status check is skipped.
            if (Preferences.getInstance().getBoolean("ling_qu_big_bless_bag_status", false)) {
                return;
            }
            checkReceiveAwardStatus(5);
        }
    }
}
