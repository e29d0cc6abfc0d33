package com.valvivio.video.activity;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brivatix.common.util.StringUtils;
import com.brivatix.guide.GuideLiveRoomAssignmentHelper;
import com.brivatix.network.CustomObserver;
import com.brivatix.network.bean.AwardListEntity;
import com.brivatix.network.bean.RecommendUserEntity;
import com.brivatix.network.bean.RecommendUserLiveEntity;
import com.brivatix.network.manager.UserManager;
import com.brivatix.network.manager.VideoManager;
import com.brivatix.network.response.FailResponse;
import com.brivatix.ui.dialog.ReceiveAwardDialog;
import com.brivatix.ui.view.BlurryImageView;
import com.valvivio.video.abstract_impl.AbstractRxJavaObserver;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.dialog.ChangeLivePriceCountDownDialog;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.socket.PkChipReward;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.LiveRecommendDialog;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.mvp.view.dialog.GiftDialog;
import com.valvivio.video.mvp.view.dialog.YZBFirstRechargeSendLotteryDialog;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.animator.AnimationBuilder;
import com.valvivio.video.utils.rxjava.RxJavaObservableBuildUtil;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.ViewRechargeAwardUtil;
import com.valvivio.video.view_new.LiveRightMenuLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, ChatHelper.ChatCallback, ILiveSoloContract.ILiveSoloView, GiftRankViewWrapper.GiftRankCallback, LinkMicManager.IMicUIController {

    protected long mRoomRiceRollCount;

    public GuardOptionsEntity mGuardOptions;
    protected String mVideoId = "";

    public boolean mIsRecording;
    protected long mStartTime;
    private boolean mIsLivingEnd;
    private String authorNickName;
    private String authorHeader;

    public int orientation = Configuration.ORIENTATION_PORTRAIT;

    protected LiveRightMenuLayout liveRightMenuLayout;
    public VideoEntity2 mCurrentVideo;
    public ImageView mPlayerMoreBtn;

    private GiftDialog giftDialog;

    private View rootView;
    //观看直播当时人气值
    private int watchLivingCount;
    private ReceiveAwardDialog mReceiveAwardDialog;
    private View mNewerBigGiftBag;
    private View blessingBagBtn;
    private String mPkId = "";

    private GuideTipView guideTipViewFocus;

    private ChangeLivePriceCountDownDialog priceCountDownDialog;

    private PopupWindow pkChipWindow;
    private Disposable disposable;
    private AppCompatImageView pkChipImageView;
    private AppCompatTextView pkChipCountView;
    private AppCompatTextView pkChipBtn;
    /**
     * Shows the PK chip reward popup only to users whose name is in the reward's user list. A null
     * reward, or a null or empty list, shows nothing. Any earlier popup and countdown are cleared
     * first, so two calls never leave two timers dismissing the same window.
     */
    private void showPkChipRewardPopupWindow(PkChipReward pkChipReward){
        if (isFinishing()) {
            return;
        }
        if (pkChipWindow!=null&&pkChipWindow.isShowing()){
            pkChipWindow.dismiss();
        }
        // The disposable belongs to the previous countdown. Disposing it stops its onComplete from
        // dismissing the popup that is about to be shown again.
        if (disposable!=null){
            disposable.dispose();
        }
        PkChipReward.ChipReward reward = pkChipReward.reward;
        if (reward==null){
            return;
        }
        if (pkChipReward.users!=null&&!pkChipReward.users.isEmpty()){
            User user = YZBApplication.getUser_2();
            if (user==null){
                return;
            }
            if (!pkChipReward.users.contains(user.getName())){
                return;
            }
            // The popup and its child views are inflated once and reused on later rewards. Only
            // the image, text and countdown are refreshed on each call.
            if (pkChipWindow==null){
                View view = LayoutInflater.from(this).inflate(R.layout.popu_pk_guess_reward_layout, null);
                pkChipImageView = view.findViewById(R.id.pk_guess_reward_pic);
                pkChipCountView = view.findViewById(R.id.pk_guess_reward_text);
                pkChipBtn = view.findViewById(R.id.pk_guess_reward_btn);
                pkChipWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                pkChipWindow.setTouchable(true);
                pkChipWindow.setFocusable(true);
            }
            if (pkChipImageView!=null){
                if (!TextUtils.isEmpty(reward.thumb)){
                    Glide.with(this).load(reward.thumb).into(pkChipImageView);
                }
            }
            if (pkChipCountView!=null){
                pkChipCountView.setText(reward.name+" * "+reward.number);
            }
            // interval(0, 1s).take(4) emits 0,1,2,3, and the map turns them into 3,2,1,0. The
            // button reads "(3s)" at once, then "(0s)" after about 3 seconds, and onComplete then
            // dismisses the popup.
            Observable.interval(0, 1, java.util.concurrent.TimeUnit.SECONDS)
                    .take(4)
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long aLong) throws Exception {
                            return 3 - aLong;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                           // Kept in the field so that the next call, or the button below, can
                           // stop this countdown.
                           disposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            if (pkChipBtn!=null){
                                pkChipBtn.setText(getString(R.string.happy_achieve)+"("+aLong+"s)");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (pkChipWindow!=null){
                                if (pkChipWindow.isShowing()){
                                    pkChipWindow.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (pkChipWindow!=null){
                                if (pkChipWindow.isShowing()){
                                    pkChipWindow.dismiss();
                                }
                            }
                        }
                    });
            if (pkChipBtn!=null){
                // Tapping the button closes the popup early and disposes the countdown, so
                // onComplete does not run later.
                pkChipBtn.setOnClickListener(view -> {
                    if (pkChipWindow!=null&&pkChipWindow.isShowing()){
                        pkChipWindow.dismiss();
                    }
                    if (disposable!=null){
                        disposable.dispose();
                    }
                });
            }
            // Checked again just before showing, because the activity may have started finishing
            // while the popup was being prepared. Showing on a window that is going away is
            // avoided.
            if (isFinishing()) {
                return;
            }
            pkChipWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY,0,0);
        }
    }
    private ObjectAnimator shakeAnimator;
    /**
     * Claims the newcomer award. It runs only in the FuRong flavor. It is only reached from the
     * confirm button of mReceiveAwardDialog, so that dialog is set whenever the callbacks below
     * dereference it.
     */
    private void receiveAward() {
        if (!FlavorUtils.isFuRong()) {
            return;
        }
        UserManager.receiveAward(YZBApplication.getApp()).subscribe(new CustomObserver<Object, Object>(YZBApplication.getApp()) {
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                // Held in mCompositeDisposable together with the activity's other subscriptions.
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onSuccess(Object o) {
                // A success stores the "got" flag, hides the gift bag entry and stops its shake
                // animation. It then refreshes the gift dialog's package with the current room
                // data and opens it with the package guide.
                Preferences.getInstance().putBoolean("is_bless_bag_got", true);
                mReceiveAwardDialog.isReceived(true);

                if (null != mNewerBigGiftBag) {
                    mNewerBigGiftBag.setVisibility(View.GONE);
                }
                if (null != blessingBagBtn) {
                    blessingBagBtn.clearAnimation();
                }
                if (null != shakeAnimator) {
                    shakeAnimator.cancel();
                }
                SingleToast.show(YZBApplication.getApp(), "领取成功");
                if (giftDialog != null) {
                    giftDialog.setPkId(mPkId);
                    giftDialog.setAnchorNumber(mCurrentVideo.getName());
                    giftDialog.setGuardOptions(mGuardOptions);
                    giftDialog.setAnchorNick(mCurrentVideo.getNickname());
                    giftDialog.setVideoId(mVideoId);
                    giftDialog.initPackage();
                }
                if (giftDialog != null) {
                    giftDialog.showWithPackageGuide();
                }
            }

            @Override
            public void onOtherError(Throwable e) {
                mReceiveAwardDialog.isReceived(false);
                // Both failure paths reset the stored flag to false and mark the dialog as not
                // received.
                Preferences.getInstance().putBoolean("is_bless_bag_got", false);
                SingleToast.show(YZBApplication.getApp(), e.getMessage());
            }

            @Override
            public void onFail(FailResponse<Object> response) {
                mReceiveAwardDialog.isReceived(false);
                Preferences.getInstance().putBoolean("is_bless_bag_got", false);
                SingleToast.show(YZBApplication.getApp(), "领取异常，请稍后重试。");
            }
        });
    }

    /**
     * Fetches the award list, with the result delivered delay seconds later. It runs only in the
     * FuRong flavor. Errors and failures are ignored without any message.
     */
    private void checkReceiveAwardStatus(final int delay) {
        if (!FlavorUtils.isFuRong()) {
            return;
        }
        UserManager.getAwardList(YZBApplication.getApp()).delay(delay, TimeUnit.SECONDS).subscribe(new CustomObserver<ArrayList<AwardListEntity>, Object>(YZBApplication.getApp()) {

            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onSuccess(ArrayList<AwardListEntity> awardListEntities) {
                // No awards means no award dialog, and the first-recharge countdown starts
                // straight away.
                if (awardListEntities.isEmpty()) {
                    startAwardDialogCountDown();
                    return;
                }
                ArrayList<ReceiveAwardDialog.AwardEntity> entities = new ArrayList<>();
                for (int i = 0; i < awardListEntities.size(); i++) {
                    AwardListEntity awardListEntity = awardListEntities.get(i);
                    entities.add(new ReceiveAwardDialog.AwardEntity(awardListEntity.getDesc(), awardListEntity.getIcon(), awardListEntity.getNumber()));
                }
                // The dialog is built only on the first non-empty result. Later calls show the
                // same dialog with the entries from that first result.
                if (mReceiveAwardDialog == null) {
                    mReceiveAwardDialog = new ReceiveAwardDialog.Builder(getSupportFragmentManager())
                            .setData(entities)
                            .setDesc(Preferences.getInstance().getString("newer_bag_gift_desc"))
                            .setOnConfirmListener(dialog -> {
                                receiveAward();
                                return null;
                            })
                            .setOnCancelListener(dialog -> {
                                startAwardDialogCountDown();
                                if (null != mNewerBigGiftBag) {
                                    mNewerBigGiftBag.setVisibility(View.VISIBLE);
                                    Preferences.getInstance().putBoolean("ling_qu_big_bless_bag_status", true);
                                    // The shake animator is created once and repeats forever,
                                    // reversing each cycle. It is cancelled only in receiveAward's
                                    // success path.
                                    if (shakeAnimator == null) {
                                        shakeAnimator = tada(blessingBagBtn, 1);
                                        shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
                                        shakeAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                                    }
                                    if (blessingBagBtn != null && shakeAnimator != null) {
                                        shakeAnimator.start();
                                    }
                                }
                                return null;
                            })
                            .create();
                }
                mReceiveAwardDialog.show();
            }

            @Override
            public void onOtherError(Throwable e) {
            }

            @Override
            public void onFail(FailResponse<Object> response) {
            }
        });
    }

    /**
     * Shows the assignment guide on the main thread after delay seconds. It is skipped if the more
     * button is missing or not visible by then.
     */
    private void showAssignmentGuide(int delay) {
        Disposable disposable = Observable.just(delay)
                .subscribeOn(Schedulers.io())
                .delay(delay, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    if (mPlayerMoreBtn == null || mPlayerMoreBtn.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    GuideLiveRoomAssignmentHelper.showGuide(this, mPlayerMoreBtn,
                            () -> null);
                }, throwable -> {
                }, () -> {
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Fills the live-ending screen. When mIsRecording is set it shows live data (duration, flower,
     * watch and like counts). Otherwise it shows the viewer count, a follow button and a
     * two-column recommendation grid.
     */
    private void showFuRongLiveEndingPopup() {
        // Red pack options are reset before the screen is built, even when rootView is null.
        resetRedPackOptions();
        if (rootView != null) {
            rootView.findViewById(R.id.fr_live_ending_close).setOnClickListener(v -> {
                finish();
            });

            BlurryImageView blurIV = rootView.findViewById(R.id.living_end_head_profile);
            if (!TextUtils.isEmpty(authorHeader)) {
                blurIV.setBlurryImage(authorHeader);
            }

            AppCompatImageView headerProfile = rootView.findViewById(R.id.fr_live_ending_profile);
            if (!TextUtils.isEmpty(authorHeader)) {
                GlideUtil.INSTANCE.loadCircle(headerProfile, authorHeader);
            }

            AppCompatTextView nameTV = rootView.findViewById(R.id.fr_live_ending_name);
            nameTV.setText(authorNickName);

            AppCompatTextView descTV = rootView.findViewById(R.id.fr_live_ending_desc);
            // 关注按钮
            AppCompatTextView focusTV = rootView.findViewById(R.id.fr_live_ending_focus);
            focusTV.setVisibility(mIsRecording ? View.GONE : View.VISIBLE);
            //加油
            AppCompatTextView hintTV = rootView.findViewById(R.id.fr_live_ending_hint);
            AppCompatTextView encourageTV = rootView.findViewById(R.id.fr_live_ending_encourage);
            encourageTV.setVisibility(mIsRecording ? View.VISIBLE : View.GONE);

            AppCompatTextView titleTV = rootView.findViewById(R.id.fr_live_ending_title);

            RecyclerView recommendView = rootView.findViewById(R.id.fr_live_ending_rv);
            recommendView.setVisibility(mIsRecording ? View.GONE : View.VISIBLE);
            View dataLayout = rootView.findViewById(R.id.fr_live_ending_data_layout);
            dataLayout.setVisibility(mIsRecording ? View.VISIBLE : View.GONE);
            AppCompatTextView dataWatchCount = rootView.findViewById(R.id.fr_live_ending_watch_count);
            AppCompatTextView dataFlowerCount = rootView.findViewById(R.id.fr_live_ending_flower_count);
            AppCompatTextView dataLikeCount = rootView.findViewById(R.id.fr_live_ending_like_count);
            if (mIsRecording) {
                descTV.setText(calculateLiveTime());
                hintTV.setText(getString(R.string.keep_going));
                titleTV.setText(getString(R.string.live_data));
                dataFlowerCount.setText(mRoomRiceRollCount + "");
                // With no current video, this returns before rootView is made visible, so the
                // ending screen stays hidden.
                if (mCurrentVideo == null) {
                    return;
                }
                dataWatchCount.setText(mCurrentVideo.getWatchCount() + "");
                dataLikeCount.setText(mCurrentVideo.getLikeCount() + "");
            } else {
                descTV.setText(watchLivingCount + "人看过");
                hintTV.setText(getString(R.string.focus_ta));
                titleTV.setText(getString(R.string.recommend_for_you));
                if (mCurrentVideo != null) {
                    // An author who is already followed hides both the follow button and its hint.
                    focusTV.setVisibility(mCurrentVideo.isFollow() ? View.GONE : View.VISIBLE);
                    hintTV.setVisibility(mCurrentVideo.isFollow() ? View.GONE : View.VISIBLE);
                }
                focusTV.setOnClickListener(v -> {
                    if (guideTipViewFocus != null) {
                        guideTipViewFocus.setVisibility(View.GONE);
                    }
                    attentionApi(focusTV);
                });

                if (mCurrentVideo == null) {
                    return;
                }
                // The list is bound to the grid right away. The recommendations fill in through
                // setNewData whenever the request returns, and a failed request leaves the grid
                // empty.
                LiveRecommendDialog.LiveRecommendDialogAdapter adapter = new LiveRecommendDialog.LiveRecommendDialogAdapter();
                VideoManager.getLiveRecommend(YZBApplication.getApp(), mCurrentVideo.getName())
                        .subscribe(new com.brivatix.network.CustomObserver<ArrayList<RecommendUserEntity>, Object>(YZBApplication.getApp()) {
                            @Override
                            public void onSuccess(ArrayList<RecommendUserEntity> recommendUserEntities) {
                                adapter.setNewData(recommendUserEntities);
                            }

                            @Override
                            public void onFail(FailResponse response) {
                            }

                            @Override
                            public void onOtherError(Throwable e) {
                            }
                        });
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        RecommendUserLiveEntity liveEntity = ((RecommendUserEntity) adapter.getItem(position)).getLive();
                        String vId;
                        int vPer;
                        // If the recommended user is live, this activity finishes and reopens the
                        // same activity class on that video. The permission is parsed with a
                        // default of 0, and no transition animation is played. Otherwise the
                        // user's center page opens.
                        if (null != liveEntity) {
                            finish();
                            vId = liveEntity.getVid();
                            vPer = StringUtils.formatToInt(liveEntity.getPerm(), 0);
                            Intent intent = new Intent();
                            intent.setClass(PlayerActivity.this, PlayerActivity.this.getClass());
                            intent.putExtra("extra_video_id", vId);
                            intent.putExtra("extra_video_permission", vPer);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        } else{
                            String uId = ((RecommendUserEntity) adapter.getItem(position)).getName();
                            startActivity(new Intent(PlayerActivity.this, UserCenterActivity.class).putExtra("extra_user_id", uId));
                            finish();
                        }
                    }
                });
                recommendView.setHasFixedSize(true);
                recommendView.setLayoutManager(new GridLayoutManager(this, 2));
                recommendView.setAdapter(adapter);
            }
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * mStartTime is read as milliseconds. Up to 60 s inclusive shows seconds, and beyond that
     * whole minutes truncated. For example, 45000 gives "直播45秒", 60000 gives "直播60秒" and 150000
     * gives "直播2分钟".
     */
    private String calculateLiveTime() {
        long time = mStartTime / 1000;
        return time <= 60 ? "直播" + time + "秒" : "直播" + time / 60 + "分钟";
    }

    private ObjectAnimator tada(View view, float durationScale) {
        return AnimationBuilder.buildShakeAnimator(view, durationScale);
    }

    private YZBFirstRechargeSendLotteryDialog firstRechargeDialog;

    /**
     * The first-recharge dialog is created once. A call while it is showing does nothing. The
     * orientation is reapplied on every call.
     */
    private void showRechardDialog() {
        if (firstRechargeDialog == null) {
            firstRechargeDialog = new YZBFirstRechargeSendLotteryDialog(this);
        }
        if (firstRechargeDialog.isShowing()) {
            return;
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            firstRechargeDialog.setHorizontal();
        } else {
            firstRechargeDialog.setVertical();
        }
        // It is not shown while the live price countdown dialog is on screen.
        if (priceCountDownDialog!=null&&priceCountDownDialog.isShowing()){
            return;
        }
        firstRechargeDialog.show();
    }

    /**
     * 开启获取奖励弹窗的倒计时
     */
    public void startAwardDialogCountDown() {
        // Nothing is scheduled once the live has ended.
        if (mIsLivingEnd) return;
        // Only viewers are covered, and only when the award entry is allowed and the right menu's
        // reward layout is not visible. liveRightMenuLayout must be set by the time the first two
        // conditions hold.
        if (!mIsRecording && ViewRechargeAwardUtil.isAwardVisible() && liveRightMenuLayout.rewardLayout.getVisibility() != View.VISIBLE) {
            final AbstractRxJavaObserver<Long> firstCountDownObserver = new AbstractRxJavaObserver<Long>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    super.onSubscribe(disposable);
                    mCompositeDisposable.add(disposable);
                }

                @Override
                public void onNext(Long aLong) {
                    super.onNext(aLong);
                    showRechardDialog();
                }
            };
            // The recharge dialog opens 5 seconds later. The subscription is held in
            // mCompositeDisposable.
            RxJavaObservableBuildUtil.buildDelayTask(5, TimeUnit.SECONDS,
                    firstCountDownObserver);
        }
    }
}
