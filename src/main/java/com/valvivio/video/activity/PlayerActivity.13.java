package com.valvivio.video.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ccvideo.R;
import com.ksyun.media.player.KSYTextureView;
import com.valvivio.video.activity_new.dialog.PublishRedPackDialog;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.OpenRedPackDetailDialog;
import com.valvivio.video.dialog.OpenRedPackDialog;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.mvp.bean.ContributorBean;
import com.valvivio.video.mvp.bean.ContributorListBean;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.SimpleObserver;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.NetworkUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.blur.StackBlurManager;
import com.valvivio.video.view.ClickableRelativeLayout;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.landscape.OrientationStatusView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Live player screen. It switches between the live video view and a room background, shows loading
 * and info views, and feeds the top-contributor names to the watching-user adapter.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, ChatHelper.ChatCallback,
        ILiveSoloContract.ILiveSoloView
        , GiftRankViewWrapper.GiftRankCallback
        , LinkMicManager.IMicUIController {

    /**
     * 直播间底部acitonbar
     */
    private RelativeLayout bottomActionBar;
    protected ClickableRelativeLayout mTopInfoAreaView;
    private ImageView ivGuard;
    private TextView mAttentionTextview;
    private ImageView mPlayerBottomRoomChatBtn;
    private ImageView mPlayerBottomRoomChatBtnLandscape;

    private View mLiveRoomBackground;
    private View mLiveRoomWatermark;
    protected MyHandler mHandler;

    public VideoEntity2 mCurrentVideo;
    protected LiveRoomConfig mLiveRoomConfig;
    public boolean mIsRecording;

    private View mPlayerBottomLivingRoomRl;
    private ViewGroup mOperationView;
    private View mPlayerMoreLayout;
    private View mPlayerMemeda;
    private OrientationStatusView bottomProgressBtnStatusView;

    protected View mLoadingView;
    protected TextView mDurationTv;
    protected boolean mIsAudioOnlyMode;

    private KSYTextureView mKsVideoView;//直播view

    protected Preferences mPref;

    protected WatchingUserAdapter mWatchingAdapter;

    protected PublishRedPackDialog publishRedPackDialog;
    protected OpenRedPackDialog openCDEnvelopDialog;
    protected OpenRedPackDialog openLimitEnvelopDialog;
    protected OpenRedPackDetailDialog detailRedPackDialog;

    private ImageView currentImageView;

    private Target<Bitmap> target;

    private SeatInfoEntity seatInfoEntity;

    /**
     * 显示标题栏和底部操作
     */
    protected void showAllInfoViews(boolean isScan) {
        // A finishing activity skips every view update below.
        if (isFinishing()) {
            return;
        }
        findViewById(R.id.live_info_rl).setVisibility(View.VISIBLE);
        findViewById(R.id.bubble_view).setVisibility(View.VISIBLE);
        // The scan path only restyles the duration label. Listeners, the blurred background and
        // the follow state are set only when isScan is false.
        if (isScan) {
            Utils.setTextLeftDrawable(this,
                    mDurationTv, R.drawable.live_point_red_shape);
        } else {
            View closeIv = mTopInfoAreaView.findViewById(R.id.live_close_iv);
            closeIv.setOnClickListener(this);
            currentImageView = mLoadingView.findViewById(R.id.loading_bg_iv);
            // In a live room the blurred image goes onto the room background instead of the
            // loading view. mLiveRoomBackground is only assigned in showRoomBackGround, so that
            // must have run first.
            if (mLiveRoomConfig.isLiveRoom()) {
                currentImageView = mLiveRoomBackground.findViewById(R.id.loading_bg_iv);
            }

            // Glide.with rejects a destroyed activity, so the check must come before the call.
            // When FlavorUtils.isFuRong() is true, no logo is loaded and the current image stays.
            if (!isDestroyed() && !FlavorUtils.isFuRong()) {
                // The bitmap is requested at 200x200, so the blur runs on a small image whatever
                // the logo's source size.
                target = Glide.with(this)
                        .asBitmap()
                        .load(mCurrentVideo.getLogourl()).placeholder(R.drawable.video_loading_bg).into(new SimpleTarget<Bitmap>(200, 200) {
                            @Override
                            public void onResourceReady(Bitmap bitmap,
                                                        Transition<? super Bitmap> transition) {
                                StackBlurManager _stackBlurManager = new StackBlurManager(bitmap);
                                // The logo placeholder is hidden only once a blurred bitmap has
                                // been applied.
                                currentImageView.setImageBitmap(_stackBlurManager.process(2));
                                mLoadingView.findViewById(R.id.video_loading_logo_iv).setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // On failure the view falls back to the same drawable used as the
                                // placeholder.
                                currentImageView.setImageResource(R.drawable.video_loading_bg);
                            }
                        });
            }
            mAttentionTextview.setOnClickListener(this);

            // The follow button is hidden when the viewer already follows the anchor or is the
            // anchor, and the guard icon takes its place.
            if (mCurrentVideo.isFollow() || mPref.getUserNumber().equals(mCurrentVideo.getName())) {
                mAttentionTextview.setVisibility(View.GONE);
                ivGuard.setVisibility(View.VISIBLE);
            } else {
                mAttentionTextview.setVisibility(View.VISIBLE);
                ivGuard.setVisibility(View.GONE);
            }
        }
        // Both paths apply the audio-only background state.
        if (mIsAudioOnlyMode) {
            showAudioRecordingBackground();
        } else {
            hideAudioRecordingBackground();
        }
    }


    private void showLiveRoomView() {
        mPlayerBottomLivingRoomRl = findViewById(R.id.player_bottom_living_room_rl);
        // The bar stays hidden here even though its listeners are wired below.
        mPlayerBottomLivingRoomRl.setVisibility(View.GONE);
        // The send-red-pack button is shown and clickable only while recording.
        if (mIsRecording) {
            mPlayerBottomLivingRoomRl.findViewById(R.id.live_room_send_red_pack_iv).setVisibility(View.VISIBLE);
            mPlayerBottomLivingRoomRl.findViewById(R.id.live_room_send_red_pack_iv).setOnClickListener(this);
        }
        mPlayerBottomLivingRoomRl.findViewById(R.id.living_room_share_btn).setOnClickListener(this);
        mPlayerBottomLivingRoomRl.findViewById(R.id.live_room_gift_iv).setOnClickListener(this);
        initBottomBar(mOperationView);
    }


    private AnimationDrawable mLoadingAnimationDrawable;

    private void showInitLoadingView() {
        // The animation drawable is created once and reused by later calls.
        if (mLoadingAnimationDrawable == null) {
            ImageView imageView = (ImageView) mLoadingView.findViewById(R.id.loading_animation_iv);
            imageView.setImageResource(R.drawable.video_loaded_animation);
            mLoadingAnimationDrawable = (AnimationDrawable) imageView.getDrawable();
        }
        // If the loading view is already visible, the background reset and animation restart are
        // skipped. The progress message below is still queued.
        if (!mLoadingView.isShown()) {
            mLoadingView.setVisibility(View.VISIBLE);
            ((ImageView) mLoadingView.findViewById(R.id.loading_bg_iv)).setImageResource(R.drawable.video_loading_bg);
            mLoadingAnimationDrawable.start();
        }
        // carries the current received byte count so the handler can track loading progress
        Message loadingMessage = mHandler.obtainMessage(104, NetworkUtil.getTotalRxBytes());
        // Message 104 fires after 1 s with arg1 = 10. hideInitLoadingView removes pending 104
        // messages, which stops this chain when loading ends.
        loadingMessage.arg1 = 10;
        mHandler.sendMessageDelayed(loadingMessage, 1000);
    }

    private void showRoomBackGround() {
        // A ViewStub can be inflated only once, so the inflated view is kept and reused.
        if (mLiveRoomBackground == null) {
            ViewStub viewStub = findViewById(R.id.live_room_bg_stub);
            mLiveRoomBackground = viewStub.inflate();
        }
        mLiveRoomBackground.setVisibility(View.VISIBLE);
        mLiveRoomWatermark = mLiveRoomBackground.findViewById(R.id.ll_watermark_room);
        TextView liveRoomNameTextView = mLiveRoomWatermark.findViewById(R.id.player_anchor_name_room);
        // The watermark reads "ID:" plus the room name, for example "ID:12345".
        liveRoomNameTextView.setText("ID:" + mLiveRoomConfig.getName());
        showLiveRoomView();
        hideLivingView();
    }


    private void hideLivingRoomView() {
        mPlayerBottomLivingRoomRl.setVisibility(View.GONE);
        mPlayerBottomRoomChatBtn.setVisibility(View.GONE);
        mPlayerBottomRoomChatBtnLandscape.setVisibility(View.GONE);
        showLivingView();
    }

    protected void hideLivingView() {
        if (mKsVideoView != null) {
            mKsVideoView.setVisibility(View.GONE);
        }
    }

    private void updateRoomip(int recordingState) {
        // The video is hidden first, then the room background is shown. showRoomBackGround hides
        // the video again.
        hideLivingView();
        resetGiftView();
        showRoomBackGround();
        TextView tipTextView = (TextView) mLiveRoomBackground.findViewById(R.id.living_room_tip_tv);
        // Only state 1 shows the switching tip. Any other value is treated as the anchor not being
        // live.
        if (recordingState == 1) {
            tipTextView.setText(R.string.switch_living_tip);
            tipTextView.setVisibility(View.VISIBLE);
        } else {
            tipTextView.setText(R.string.anchor_not_live_tip);
            tipTextView.setVisibility(View.VISIBLE);

            // Each red-pack dialog is dismissed only if it exists and is showing. Dialogs never
            // created are skipped.
            if (publishRedPackDialog != null && publishRedPackDialog.isShowing()) {
                publishRedPackDialog.dismiss();
            }
            if (openCDEnvelopDialog != null && openCDEnvelopDialog.isShowing()) {
                openCDEnvelopDialog.dismiss();
            }
            if (openLimitEnvelopDialog != null && openLimitEnvelopDialog.isShowing()) {
                openLimitEnvelopDialog.dismiss();
            }
            if (detailRedPackDialog != null && detailRedPackDialog.isShowing()) {
                detailRedPackDialog.dismiss();
            }
            mPlayerMemeda.setVisibility(View.VISIBLE);
            mPlayerMoreLayout.setVisibility(View.VISIBLE);

            // Message 562 is sent at once and any pending 559 is cancelled.
            if (mHandler != null) {
                mHandler.sendEmptyMessage(562);
                mHandler.removeMessages(559);
            }

            if (bottomProgressBtnStatusView != null) {
                bottomProgressBtnStatusView.hide();
            }

        }
    }


    protected void showLivingView() {
        if (mKsVideoView != null) {
            mKsVideoView.setVisibility(View.VISIBLE);
        }
        if (bottomActionBar != null) {
            bottomActionBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideInitLoadingView() {
        // The fade-out runs only when the loading view is visible. The 104 removal below always
        // runs, so mHandler must be set.
        if (mLoadingView != null && mLoadingView.isShown()) {
            ImageView imageView = (ImageView) mLoadingView.findViewById(R.id.loading_animation_iv);
            if (mLoadingAnimationDrawable != null) {
                mLoadingAnimationDrawable.stop();
            }
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.video_init_loading_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is set GONE only after the out animation finishes, so the fade
                    // stays visible.
                    mLoadingView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mLoadingView.startAnimation(animation);
        }
        mHandler.removeMessages(104);
    }


    private void loadContributorList(final VideoEntity2 video) {
        if (null != video && !TextUtils.isEmpty(video.getName())) {
            final HashMap<String, String> params = new HashMap<>();
            params.put("name", mCurrentVideo.getName());
            params.put("type", "ALL");
            params.put("start", "0");
            // The server is asked for 3 entries, and the loop below also stops at 3 if more come
            // back.
            params.put("count", "3");
            params.put("displaySurpass", "0");
            IApi.INSTANCE.contributorList(params).subscribe(new SimpleObserver<ContributorBean>() {
                @Override
                public void onNext(ContributorBean contributorBean) {
                    if (contributorBean != null && contributorBean.getUsers().getList() != null) {
                        final List<String> riceRollcontributorList = new ArrayList<>();
                        for (int i = 0; i < contributorBean.getUsers().getList().size() && i < 3; i++) {
                            riceRollcontributorList.add(((ContributorListBean) contributorBean.getUsers().getList().get(i)).getUser().getName());
                            String name = ((ContributorListBean) contributorBean.getUsers().getList().get(i)).getUser().getName();
                            // A seat level-1 user found among the top three gets a 1-based rank.
                            // The first entry gives rank 1, the third gives 3.
                            if (seatInfoEntity != null && seatInfoEntity.getLevel1() != null && seatInfoEntity.getLevel1().getName().equals(name)) {
                                if (name.equals(seatInfoEntity.getLevel1().getName())) {
                                    seatInfoEntity.getLevel1().setRice_ranking(i + 1);
                                }
                            }
                        }
                        // The author id is set on the adapter before the contributor list.
                        if (mCurrentVideo != null)
                            mWatchingAdapter.setArthorId(mCurrentVideo.getName());

                        mWatchingAdapter.setRiceRollContributorList(riceRollcontributorList);
                    }
                }

                // Errors are ignored, so the adapter keeps whatever list it already had.
                @Override
                protected void onError(ApiException e) {

                }
            });
        }
    }

    private void loadContributorListYear(final VideoEntity2 video) {
        if (null != video && !TextUtils.isEmpty(video.getName())) {
            final HashMap<String, String> params = new HashMap<>();
            params.put("name", mCurrentVideo.getName());
            params.put("type", "YEAR");
            params.put("start", "0");
            params.put("count", "3");
            params.put("displaySurpass", "0");
            IApi.INSTANCE.contributorList(params).subscribe(new SimpleObserver<ContributorBean>() {
                @Override
                public void onNext(ContributorBean contributorBean) {
                    // The list is created outside the null check. A response with no list still
                    // gives the adapter an empty year list, replacing the old one. The ALL request
                    // above leaves the adapter untouched in that case.
                    final List<String> contributorList = new ArrayList<>();
                    if (contributorBean != null && contributorBean.getUsers().getList() != null) {

                        for (int i = 0; i < contributorBean.getUsers().getList().size() && i < 3; i++) {
                            contributorList.add(((ContributorListBean) contributorBean.getUsers().getList().get(i)).getUser().getName());
                        }
                    }
                    mWatchingAdapter.setYearContributorList(contributorList);
                }

                @Override
                protected void onError(ApiException e) {

                }
            });
        }
    }

}
