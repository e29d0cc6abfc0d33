package com.valvivio.video.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ccvideo.R;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.mvp.view.dialog.GiftDialog;
import com.valvivio.video.mvp.view.live_pager.LiveViewPager;
import com.valvivio.video.mvp.view.live_pager.LuckyGiftView;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.view.CircularProgressView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.landscape.OrientationStatusView;
import com.valvivio.video.view_new.LiveRightMenuLayout;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, ChatHelper.ChatCallback,
        ILiveSoloContract.ILiveSoloView, GiftRankViewWrapper.GiftRankCallback, LinkMicManager.IMicUIController {
    LiveViewPager liveViewPager;
    private GiftDialog giftDialog;

    protected Preferences mPref;

    protected LiveRoomConfig mLiveRoomConfig;

    private ViewGroup mOperationView;
    /**
     * 底部
     */
    private RelativeLayout bottomActionBar;
    private RelativeLayout bottomActionBarLandscape;
    private ImageView mHorizontalScreenIv;

    private ImageView mPlayerBottomShareBtn;
    private ImageView mPlayerBottomGameBtn;
    private ImageView mPlayerBottomGameBtnLandscape;
    private ImageView mPlayerBottomChatBtn;
    private ImageView mPlayerBottomRoomChatBtn;
    private ImageView mPlayerBottomRoomChatBtnLandscape;
    private ImageView iconCharge;
    private ImageView iconChargeLand;

    private ImageView mPlayerMoreBtnLandscape;
    public ImageView mPlayerMoreBtn;

    private LinearLayout mBurstSendGiftLayout;

    private TextView mBurstSendGiftText;
    private TextView mSendGiftCountText;

    private ViewGroup mLotteryLayout;

    private RelativeLayout.LayoutParams bottomActionBarParams;

    private BubbleFigureView bubbleFigureView;

    /**
     * This list only grows, so calling initBottomViews a second time adds duplicate pairs.
     */
    private List<OrientationStatusView> statusViews = new ArrayList<OrientationStatusView>();
    private OrientationStatusView bottomActionBarStatusView;
    private OrientationStatusView bottomProgressBtnStatusView;
    private OrientationStatusView bottomPortraitScreenStatusView;
    private View mSendGiftContainer;

    public VideoEntity2 mCurrentVideo;
    private View blessingBagBtn;
    private ObjectAnimator shakeAnimator;
    private View mPlayerMemeda;
    private View mPlayerLottery;
    private View mPlayerLotteryLandscape;
    private View mNewerBigGiftBag;
    private View mPlayerMemedaLandscape;
    private TextView mPlayerMemedaTime;
    private TextView mPlayerMemedaLandscapeTime;
    private View mPlayerMoreLayout;
    private View mPlayerMoreGame;
    private View mPlayerMemedaLandscapeCount;
    private View mPlayerMemedaCount;
    private CircularProgressView mPlayerMemedaProgress;
    private CircularProgressView mPlayerMemedaLandscapeProgress;
    public boolean mIsRecording;

    /**
     * 底部view 更换，横竖屏
     *
     * @param rl_pop
     */
    private void initBottomViews(ViewGroup rl_pop) {

        // bottomActionBar and mHorizontalScreenIv must be assigned before this runs, since neither
        // is looked up here. The cast needs bottomActionBar's parent to be a RelativeLayout.
        // addRule changes the params object the bar already holds, pinning it to the parent's
        // bottom.
        bottomActionBarParams = (RelativeLayout.LayoutParams) bottomActionBar.getLayoutParams();
        bottomActionBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        bottomActionBarLandscape = (RelativeLayout) rl_pop.findViewById(R.id.player_bottom_action_landscape_bar_landscape);
        // Each OrientationStatusView pairs a portrait view with its landscape twin. Registering it
        // in statusViews lets both be switched together.
        bottomActionBarStatusView = new OrientationStatusView(bottomActionBar, bottomActionBarLandscape);
        statusViews.add(bottomActionBarStatusView);

        View commentBtn = rl_pop.findViewById(R.id.player_bottom_comment_btn);
        View homeBtn = rl_pop.findViewById(R.id.player_bottom_home_btn);

        // Views checked for null here are optional in the layout. The ids looked up below without
        // a check must exist, or setOnClickListener throws.
        if (commentBtn != null) {
            commentBtn.setOnClickListener(this);
        }
        if (homeBtn != null) {
            homeBtn.setOnClickListener(this);
        }

        mPlayerBottomShareBtn = (ImageView) rl_pop.findViewById(R.id.player_bottom_share_btn);
        if (mPlayerBottomShareBtn != null) {
            mPlayerBottomShareBtn.setOnClickListener(this);
        }
        mPlayerBottomGameBtn = (ImageView) rl_pop.findViewById(R.id.player_bottom_game_btn);
        mPlayerBottomGameBtnLandscape = (ImageView) rl_pop.findViewById(R.id.player_bottom_game_btn_landscape);
        if (mPlayerBottomGameBtnLandscape != null) {
            mPlayerBottomGameBtnLandscape.setOnClickListener(this);
        }

        if (mPlayerBottomGameBtn != null) {
            mPlayerBottomGameBtn.setOnClickListener(this);
        }


        mPlayerBottomChatBtn = (ImageView) rl_pop.findViewById(R.id.player_bottom_chat_btn);
        mPlayerBottomRoomChatBtn = (ImageView) rl_pop.findViewById(R.id.player_bottom_room_chat_btn);
        mPlayerBottomRoomChatBtnLandscape = (ImageView) rl_pop.findViewById(R.id.player_bottom_room_chat_btn_landscape);
        if (mPlayerBottomChatBtn != null) {
            mPlayerBottomChatBtn.setOnClickListener(this);
        }
        if (mPlayerBottomRoomChatBtn != null) {
            mPlayerBottomRoomChatBtn.setOnClickListener(this);
        }
        if (mPlayerBottomRoomChatBtnLandscape != null) {
            mPlayerBottomRoomChatBtnLandscape.setOnClickListener(this);
        }
        showBottomChatBtn();
        refreshMessageBtnState();
        rl_pop.findViewById(R.id.player_bottom_progress_btn).setOnClickListener(this);
        rl_pop.findViewById(R.id.player_bottom_clean_btn).setOnClickListener(this);
        rl_pop.findViewById(R.id.player_bottom_portrait_screen_btn).setOnClickListener(this);
        iconCharge = (ImageView) rl_pop.findViewById(R.id.live_gift_iv);
        iconCharge.setOnClickListener(this);
        rl_pop.findViewById(R.id.player_bottom_progress_btn_landscape).setOnClickListener(this);
        mPlayerLottery = rl_pop.findViewById(R.id.player_bottom_room_lottery_btn);
        mLotteryLayout = rl_pop.findViewById(R.id.player_lottery_burst_layout);
        mPlayerLottery.setOnClickListener(this);
        mPlayerLotteryLandscape = rl_pop.findViewById(R.id.player_bottom_room_lottery_btn_landscape);
        mPlayerLotteryLandscape.setOnClickListener(this);
        rl_pop.findViewById(R.id.player_bottom_portrait_screen_btn_landscape).setOnClickListener(this);
        rl_pop.findViewById(R.id.player_bottom_comment_btn_landscape).setOnClickListener(this);
        rl_pop.findViewById(R.id.player_bottom_share_btn_landscape).setOnClickListener(this);
        iconChargeLand = (ImageView) rl_pop.findViewById(R.id.live_gift_iv_landscape);
        iconChargeLand.setOnClickListener(this);
        rl_pop.findViewById(R.id.tv_living_icon_letter_more).setOnClickListener(this);
        rl_pop.findViewById(R.id.tv_living_icon_lottery_more).setOnClickListener(this);
        mPlayerMemeda = rl_pop.findViewById(R.id.player_bottom_memeda_btn);
        mPlayerMemeda.setOnClickListener(this);
        mPlayerMemedaLandscape = rl_pop.findViewById(R.id.player_bottom_memeda_landscape);
        mPlayerMemedaLandscape.setOnClickListener(this);
        mPlayerMemedaTime = rl_pop.findViewById(R.id.player_bottom_memeda_time);
        mPlayerMemedaLandscapeTime = rl_pop.findViewById(R.id.player_bottom_memeda_landscape_time);
        mPlayerMemedaLandscapeProgress = rl_pop.findViewById(R.id.player_bottom_memeda_landscape_progress);
        mPlayerMemedaProgress = rl_pop.findViewById(R.id.player_bottom_memeda_progress);
        mPlayerMemedaCount = rl_pop.findViewById(R.id.player_bottom_memeda_count);
        mPlayerMemedaLandscapeCount = rl_pop.findViewById(R.id.player_bottom_memeda_landscape_count);

        // The blessing bag is set up only in the FuRong flavor. In other flavors mNewerBigGiftBag,
        // blessingBagBtn and shakeAnimator stay null.
        if (FlavorUtils.isFuRong()) {
            mNewerBigGiftBag = rl_pop.findViewById(R.id.player_blessing_bag_layout);
            mNewerBigGiftBag.setOnClickListener(v -> checkReceiveAwardStatus(0));
            blessingBagBtn = rl_pop.findViewById(R.id.player_blessing_bag_btn);
            //如果福袋领取过就直接隐藏
            if (Preferences.getInstance().getBoolean("is_bless_bag_got", false)) {//福袋是否点击过
                mNewerBigGiftBag.setVisibility(View.GONE);
            } else {
                boolean isNeedShow = Preferences.getInstance().getBoolean("ling_qu_big_bless_bag_status", false);
                mNewerBigGiftBag.setVisibility(isNeedShow ? View.VISIBLE : View.GONE);
                if (mNewerBigGiftBag.getVisibility() == View.VISIBLE) {
                    // The shake animator is built once and kept. With INFINITE repeats in REVERSE
                    // mode it rocks back and forth until stopped.
                    if (shakeAnimator == null) {
                        shakeAnimator = tada(blessingBagBtn, 1);
                        shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        shakeAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    }
                    // This skips start() while the animator is already running, so a repeated
                    // setup does not restart the shake.
                    if (blessingBagBtn != null && shakeAnimator != null && !shakeAnimator.isRunning())
                        shakeAnimator.start();
                }
            }
        }
        mPlayerMoreBtnLandscape = (ImageView) rl_pop.findViewById(R.id.player_bottom_more_btn_landscape);
        mPlayerMoreBtn = rl_pop.findViewById(R.id.player_bottom_more_btn);
        mPlayerMoreGame = rl_pop.findViewById(R.id.tv_living_icon_game_more);
        showMoreRed();
        if (mPlayerMoreBtnLandscape != null) {
            mPlayerMoreBtnLandscape.setOnClickListener(this);
        }
        if (mPlayerMoreBtn != null) {
            mPlayerMoreBtn.setOnClickListener(this);
        }
        if (mPlayerMoreGame != null) {
            mPlayerMoreGame.setOnClickListener(this);
        }
        mPlayerMoreLayout = rl_pop.findViewById(R.id.player_btn_more_fl);
        bottomProgressBtnStatusView = new OrientationStatusView(rl_pop.findViewById(R.id.player_bottom_progress_btn), rl_pop.findViewById(R.id.player_bottom_progress_btn_landscape));
        bottomPortraitScreenStatusView = new OrientationStatusView(mHorizontalScreenIv, rl_pop.findViewById(R.id.player_bottom_portrait_screen_btn_landscape));
        statusViews.add(bottomProgressBtnStatusView);
        statusViews.add(bottomPortraitScreenStatusView);

        // Recording wins over the room type. It only hides the gift icon, looking it up on the
        // activity rather than rl_pop, and leaves the action bar as it was.
        if (mIsRecording) {
            if (findViewById(R.id.live_gift_iv) != null) {
                findViewById(R.id.live_gift_iv).setVisibility(View.GONE);
            }
        } else if (mLiveRoomConfig.isLiveRoom()) {
            mPlayerBottomRoomChatBtn.setVisibility(View.VISIBLE);
            mPlayerBottomRoomChatBtnLandscape.setVisibility(View.VISIBLE);
            bottomActionBarStatusView.show();
            bottomProgressBtnStatusView.hide();
            rl_pop.findViewById(R.id.player_bottom_progress_btn_landscape).setVisibility(View.GONE);
        } else {
            if (bottomActionBarStatusView != null) {
                bottomActionBarStatusView.show();
            }
        }

        // The progress button is hidden for a live video that has a current entry, and for a live
        // room while not recording. Every other case shows it and the portrait chat button, so
        // this overrides the progress state set just above.
        if ((mCurrentVideo != null && mLiveRoomConfig.isLive()) ||
                (!mIsRecording && mLiveRoomConfig.isLiveRoom())) {
            bottomProgressBtnStatusView.hide();
        } else {
            bottomProgressBtnStatusView.show();
            mPlayerBottomChatBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This does nothing until mOperationView is set. liveViewPager and the gift views stay unset
     * in that case.
     */
    protected void initGiftRankViewWrapper() {
        if (mOperationView == null) {
            return;
        }
        mPref.getString("key_fans_club_control");
        liveViewPager = mOperationView.findViewById(R.id.live_pager);
        liveViewPager.setOnLivePageListener(new LiveViewPager.OnLivePageListener() {
            @Override
            public void openFansView() {
                onFansTaskDialog();
            }
        });
        // Lucky gifts picked in the pager are sent through giftDialog, which must be assigned by
        // the time the callback fires.
        liveViewPager.sendLuckyGiftListener(new LuckyGiftView.OnSendLuckyGiftListener() {
            @Override
            public void sendGift(GiftAllBean.GiftsBean bean) {
                giftDialog.sendGift(bean);
            }
        });
        // The recording flag passes into the pager, so mIsRecording should be final before this
        // call.
        liveViewPager.initView(mIsRecording);
        mSendGiftContainer = mOperationView.findViewById(R.id.rl_send_gift_container);
        bubbleFigureView = (BubbleFigureView) mOperationView.findViewById(R.id.bfv);
        mBurstSendGiftLayout = mOperationView.findViewById(R.id.burst_lucky_gift_ll);
        mBurstSendGiftLayout.setOnClickListener(this);
        mBurstSendGiftText = mOperationView.findViewById(R.id.tv_burst_send_text);
        mSendGiftCountText = mOperationView.findViewById(R.id.send_lucky_gift_count);
    }


    /**
     * Hides the first-charge reward entry in the right menu. liveRightMenuLayout and its
     * rewardLayout must already be set.
     */
    public void setAwardIconVisibilityGone() {
        Logger.e("右侧菜单", "隐藏【首充】 --- setAwardIconVisibilityGone()");
        liveRightMenuLayout.rewardLayout.setVisibility(View.GONE);
    }

    protected LiveRightMenuLayout liveRightMenuLayout;


}
