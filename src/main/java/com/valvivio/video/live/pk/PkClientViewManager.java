/*
 * Renders the viewer-side panel of a two-anchor PK battle inside a PlayerActivity by inflating one
 * layout and switching its parts on and off through each phase: entrance animation, timed fight
 * with an optional guessing section, result and punishment display, and an optional collapsed
 * compact view. A server config request (getPkConfig) supplies the current time that every
 * countdown is measured against. MyHandler messages schedule the delayed steps: SHOW_UI leads to
 * setPkInfo, DELEY_SHOW_UI to pkTimeShow and GET_RESULT_STATUS_TIME to showPunishTime. RxJava
 * interval timers refresh the countdown text each second, while the checkTime loop advances the
 * clock locally, polls for a result the push did not deliver, and ends the PK. The hosting context
 * is cast to Activity and PlayerActivity in several methods, so it must be a PlayerActivity.
 */
package com.valvivio.video.live.pk;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.activity_new.view.PunishProgressView;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.guess.GuessCacheEntity;
import com.valvivio.video.bean.guess.PkGuessEndEntity;
import com.valvivio.video.bean.guess.PkGuessPushEntity;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkConfig;
import com.valvivio.video.bean.pk.PkEntity;
import com.valvivio.video.bean.pk.PkInInfoEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.bean.userinfo.UserSimpleEntity;
import com.valvivio.video.callback.OnNumberCallback;
import com.valvivio.video.db.KeyUtils;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.inter.GetAttentionStatus;
import com.valvivio.video.live.guess.CountDownView;
import com.valvivio.video.live.guess.GuessInvalidDialog;
import com.valvivio.video.live.guess.GuessRulesDialog;
import com.valvivio.video.live.guess.PkGuessWatcherView;
import com.valvivio.video.live.pk.dialog.PkRollDialog;
import com.valvivio.video.live.pk.dialog.PkRuleDialog;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.MarqueeTextView2;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.PkRollView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One instance handles every tap in the panel through a single onClick, dispatching on view id.
 */
public class PkClientViewManager extends FrameLayout implements View.OnClickListener {

    /**
     * Fallback length in seconds for the punishment countdown, used when the remaining time worked
     * out from mPkEndTime is zero or negative.
     */
    private static final int DEFAULT_TIME = 180;
    /**
     * The values from here to SHOW_NARMAL_DATA are Message.what codes for MyHandler;
     * stopDisposable removes all five from the queue.
     */
    private static final int PLAYER_ANIMATION = 2;
    private static final int SHOW_UI = 3;
    private static final int GET_RESULT_STATUS_TIME = 4;
    private static final int DELEY_SHOW_UI = 5;
    private static final int SHOW_NARMAL_DATA = 7;
    /**
     * Result codes read from PkResultEntity.getPkResult; PK_WIN gives the success images to the
     * left (our) side, PK_TRANSPORT gives them to the right side.
     */
    public static final int PK_DRAW_TIE = 0;
    public static final int PK_TRANSPORT = 1;
    public static final int PK_WIN = 2;
    /**
     * Codes for setAuthorStatus; AUTHOR_SATRT hides the status row and the other three show it
     * with their own icon and text.
     */
    public static final int AUTHOR_PREPEAR = 1;
    public static final int AUTHOR_LEAVE = 2;
    public static final int AUTHOR_NOT_NETWORK = 3;
    public static final int AUTHOR_SATRT = 4;
    /**
     * Status codes passed to loadData and getBaseInfo: PK_RANDOM and PK_STARTANIMAL play the
     * entrance animation, and PK_STARTANIMAL then schedules SHOW_NARMAL_DATA where the other codes
     * schedule SHOW_UI, both after 2000 ms.
     */
    public static final int PK_RANDOM = 2;
    public static final int PK_APPOINT = 3;
    public static final int PK_STARTANIMAL = 4;

    //服务器获取倒计时
    private long pkTime = 300;
    /**
     * Seconds left in the punishment phase, recomputed from mPkEndTime by showPunishTime and
     * showLocalTime before their timers start.
     */
    private long punishTime = 180;
    /**
     * Status meaning "refresh profile only": getBaseInfo skips building a channel entity and
     * scheduling any message when it receives this value.
     */
    private static final int PK_DEFULT = 1;
    private Context context;
    /**
     * Subscription of the main-phase countdown started in pkTimeShow.
     */
    private Disposable mShowTimeDisposable;
    /**
     * Subscription of the punishment countdown started in showPunishTime.
     */
    private Disposable mDisposable;
    /**
     * Subscription of the plain "Ns" countdown that showLocalTime starts once the main countdown
     * runs out.
     */
    private Disposable mShowLocalTimeDisposable;
    /**
     * 对方投注信息
     */
    List<PkScoreEntity.User> otherUrls;
    /**
     * 自己投注信息
     */
    List<PkScoreEntity.User> ourUrls;
    /**
     * 对方抖币
     */
    private int otherScore;
    /**
     * 自己抖币
     */
    private int ourScore;
    /**
     * Format string holding one numeric placeholder, chosen per result in showPunishTime and
     * reused by every tick of the punishment countdown.
     */
    private String showTime;
    private ViewHolder viewHolder;
    private View mview;
    /**
     * 主播名
     */
    private String otherName;
    /**
     * Our anchor's account name; set from the snapshot in setPkInfo, otherwise filled lazily by
     * getOurName from the current video.
     */
    private String ourName;
    /**
     * Roll dialogs are created on first tap and reused, one per side; the right one is always
     * shown for otherName.
     */
    private PkRollDialog mPkRightRollDialog;
    private PkRollDialog mPkLeftRollDialog;

    /**
     * Cache filled once by getOurLogoUrl; it is only looked up again while it is empty.
     */
    private String getOurLogoUrl;

    /**
     * Cache filled once by getOurNickname in the same way as getOurLogoUrl.
     */
    private String getOurNickname;

    private long mPkMainEndTime = 0;
    /**
     * Seconds until the guessing section closes, derived in pkTimeShow from the snapshot's guess
     * end time minus mCurrentTimestamp.
     */
    private long mGuessTime = 120;
    private int attentionStatus;
    private PkInfoEntity mPkInfoEntity;
    private PkInInfoEntity mPkInInfoEntity;
    private PkResultEntity mPkResultEntity;
    private PkChannelEntity mPkChannelEntity;
    private String pkId;
    /**
     * Reference clock in milliseconds that every remaining-time value subtracts: it starts from
     * the device clock, is replaced by server time in getPkConfig, and gains 1000 on each tick of
     * the checkTime loop.
     */
    private Long mCurrentTimestamp = System.currentTimeMillis();
    /**
     * Punishment end timestamp checked by the checkTime loop; a null or 0 value turns that check
     * off.
     */
    private Long mPkPunishEndTime = 0L;
    /**
     * End of the whole PK including punishment; the punishment and fallback countdowns count down
     * to it.
     */
    private Long mPkEndTime = 0L;
    /**
     * Timestamp that drives the checkTime loop: with null or 0 no loop starts, otherwise the PK is
     * closed once the clock passes it by 4000 ms.
     */
    private Long mPkDelayEndTime;
    /**
     * Holds three kinds of value: -1 during punishment (no result polling), 0 once a result has
     * been shown (showWinStatus then returns at once), or a timestamp after which checkTime polls
     * requestPkResult every second.
     */
    private Long mPkDelayMainEndTime = -1L;
    /**
     * Created at the end of initView, so it is null only while the constructor runs.
     */
    private MyHandler myHandler;
    /**
     * Subscription of the checkTime loop; only stopDisposable(true) disposes it, so
     * stopDisposable(false) leaves the loop running.
     */
    private Disposable pkDisposable;
    private PkRuleDialog mPkRuleDialog;
    private String mOtherVid;
    /**
     * Layout params of flPk kept from the last setPkHeight call.
     */
    private RelativeLayout.LayoutParams flPkParams;
    /**
     * The pending collapse posted by setShowMode(1); every setShowMode call removes it first, so
     * at most one collapse is queued.
     */
    private Runnable mCollapseRunnable;
    /**
     * Becomes true on the first non-null setProgress; after that setPkInfo stops overwriting the
     * scores with its snapshot. resetStatus clears it.
     */
    private boolean mIsUpdataScore;
    /**
     * Highest punishment score applied so far; updataPunishScore ignores any value that is not
     * strictly higher.
     */
    private int mPunishScore;
    private boolean mIsLoadPkScore = true;
    /**
     * Once a punishment score has been applied, showWinStatus no longer seeds the punishment bars
     * from the result entity.
     */
    private boolean mIsUpdataPunishScore;
    /**
     * 竞猜环节是否结束
     */
    private boolean mGuessFinished = false;
    /**
     * Created on the first tap on the guess countdown and reused after that.
     */
    private GuessRulesDialog mGuessRulesDialog;
    /**
     * Looked up by setFuRongCover only in that flavor, so both stay null until it runs;
     * resetStatus checks for null before hiding them.
     */
    ImageView hide_pk_image;
    ImageView hide_pk_layout;

    /**
     * Every constructor stores the context for later casts to Activity and PlayerActivity and then
     * builds the view tree.
     */
    public PkClientViewManager(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public PkClientViewManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public PkClientViewManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Builds the view tree once, wires every click target to this instance, and creates the
     * handler last.
     */
    private void initView(Context context) {
        // Inflating with a null parent means the root's layout_* attributes are not applied;
        // addView then gives it default FrameLayout parameters.
        mview = LayoutInflater.from(context).inflate(R.layout.client_view_pk_layout, null);
        viewHolder = new ViewHolder(mview);
        addView(mview);
        refreshView();
        // The compact view starts hidden and appears only after setShowMode(1) has waited its 4000
        // ms.
        viewHolder.include_pk_convert.setVisibility(GONE);
        viewHolder.flOurAuthor.setOnClickListener(this);
        viewHolder.flOtherAuthor.setOnClickListener(this);
        viewHolder.llConvertOurScore.setOnClickListener(this);
        viewHolder.llConvertOtherScore.setOnClickListener(this);
        viewHolder.llConvertOtherPhoto.setOnClickListener(this);
        viewHolder.llConvertOurPhoto.setOnClickListener(this);
        viewHolder.ivGoToLive.setOnClickListener(this);
        viewHolder.pkRule.setOnClickListener(this);
        viewHolder.pkRuleLayout.setOnClickListener(this);
        viewHolder.clientPkRule.setOnClickListener(this);
        viewHolder.mTvGuessCountDown.setOnClickListener(this);
        viewHolder.llPkTime.setOnClickListener(this);
        viewHolder.pkRollView.setLeftClick(this);
        viewHolder.pkRollView.setRightClick(this);
        // The add-attention button gets its own listener in pkTimeShow, which is why it is not
        // wired here.
        myHandler = new MyHandler(this);
    }

    /**
     * Returns the panel to its neutral state at the start of each phase (pkPrepearAnimo,
     * pkTimeShow) and in resetStatus: it hides every phase-specific view, stops the funny-face and
     * guess animations, resets both punishment bars and the guess view, and puts back the default
     * winner avatar. Score text and the progress value are left alone; setProgress(null) resets
     * those.
     */
    private void refreshView() {
        if (viewHolder == null) {
            return;
        }
        // Animations must be cleared before hiding the views, because an infinite rotation started
        // by showAnimation keeps running on a view that is only set to GONE.
        viewHolder.ivLeftFunnyFace.clearAnimation();
        viewHolder.ivRightFunnyFace.clearAnimation();
        viewHolder.llAddAttention.setVisibility(GONE);
        viewHolder.ivLeftFunnyFace.setVisibility(GONE);
        viewHolder.ivRightFunnyFace.setVisibility(GONE);
        viewHolder.ivLeftGetStatus.setVisibility(GONE);
        viewHolder.ivRightGetStatus.setVisibility(GONE);
        viewHolder.mFlProgress.setVisibility(INVISIBLE);
        viewHolder.llPkTime.setVisibility(INVISIBLE);
        viewHolder.llLiveStatus.setVisibility(GONE);
        viewHolder.pkRollView.setVisibility(INVISIBLE);
        viewHolder.pkRuleLayout.setVisibility(INVISIBLE);
        viewHolder.llLeftRight.setVisibility(INVISIBLE);
        viewHolder.ivPkStart.setVisibility(GONE);
        viewHolder.ivShield.setVisibility(GONE);
        viewHolder.ivRightColourBar.setVisibility(GONE);
        viewHolder.ivLeftColourBar.setVisibility(GONE);
        viewHolder.ivConvertTie.setVisibility(GONE);
        viewHolder.ivConvertOurStatus.setVisibility(GONE);
        viewHolder.ivConvertOtherStatus.setVisibility(GONE);
        viewHolder.punishLeft.setVisibility(GONE);
        viewHolder.punishRight.setVisibility(GONE);
        viewHolder.punishRight.setRightBg();
        viewHolder.punishRight.clearStatus();
        viewHolder.punishLeft.clearStatus();
        viewHolder.winingStreakLeft.setVisibility(GONE);
        viewHolder.winingStreakRight.setVisibility(GONE);
        viewHolder.ivGoToLive.setVisibility(INVISIBLE);
        viewHolder.mTvGuessCountDown.clearAnimation();
        viewHolder.mLlCountDown.setVisibility(GONE);
        viewHolder.mPkGuessAnchorView.reset();
        viewHolder.mLlPkResultDraw.setVisibility(GONE);
        viewHolder.mRlPkResultWin.setVisibility(GONE);
        viewHolder.mTvPkResultWin.setSelected(false);
        viewHolder.mTvPkResultDraw.setSelected(false);
        // The placeholder avatar for the winner banner depends on the build flavor; showWinStatus
        // repeats the same choice.
        if (FlavorUtils.isSupportYouShouFunction()) {
            viewHolder.mIvPkWinLogo.setImageResource(R.mipmap.ys_default_profile);
        } else {
            viewHolder.mIvPkWinLogo.setImageResource(R.drawable.ic_default_bg);
        }
    }

    /**
     * Sizes the top spacer and the PK area from the screen width and pkHeight; the context must be
     * an Activity. With scale = width / pkHeight, flPk height = width × 1.3 × 0.5 × (0.5625 /
     * scale), and the top view is 20% of pkHeight. Example: width 1080 and pkHeight 1440 give
     * scale 0.75, factor 0.75, so flPk = 526 px and top = 288 px. A pkHeight of 0 makes the scale
     * infinite and both heights 0.
     */
    public void setPkHeight(int pkHeight) {
        int[] screenWidthHight = Utils.getScreenWidthHight((Activity) context);
        int screenWidth = screenWidthHight[0];
        float screenScale = screenWidth * 1.0f / pkHeight * 1.0f;
        RelativeLayout.LayoutParams topViewlayout = (RelativeLayout.LayoutParams) viewHolder.topView.getLayoutParams();
        flPkParams = (RelativeLayout.LayoutParams) viewHolder.flPk.getLayoutParams();
        Logger.e("ssss", "screenScale==" + screenScale + "  width==" + screenWidth + "   height==" + pkHeight + "    screenh= " + screenWidthHight[1]);
        // 0.5625 is 9/16; at exactly this ratio the correction factor is 1, so 1080 × 1920 gives
        // flPk = 702 px and top = 384 px.
        if (screenScale == 0.5625f) {
            topViewlayout.height = (int) (pkHeight * 0.2f);
            flPkParams.height = (int) (screenWidth * 1.3f * 0.5f);
        } else if (screenScale < 0.5625f) {
            topViewlayout.height = (int) (pkHeight * 0.2f);
            flPkParams.height = (int) (screenWidth * 1.3f * (9.0f / 16.0f / screenScale) * 0.5f);
        } else if (screenScale > 0.5625f) {
            topViewlayout.height = (int) (pkHeight * 0.2f);
            flPkParams.height = (int) (screenWidth * 1.3f * 0.5f * (9.0f / 16.0f / screenScale));
        }
        viewHolder.topView.setLayoutParams(topViewlayout);
        viewHolder.flPk.setLayoutParams(flPkParams);
    }

    /**
     * PK开始
     *
     * @param mPkInfoEntity
     */
    public void pkStart(PkInfoEntity mPkInfoEntity) {
        // Only stores the entity; the countdown starts after getPkConfig returns server time,
        // either at once or delayed until the PK's start time.
        this.mPkInfoEntity = mPkInfoEntity;
        getPkConfig(DELEY_SHOW_UI);
        // The cover is applied right away, without waiting for the config request.
        setFuRongCover(mPkInfoEntity.isHidePk());
    }

    /**
     * PK准备动画
     */
    public void pkPrepearAnimo(PkChannelEntity mPkChannelEntity, boolean force) {
        // Kept so showWinStatus can show the winner's avatar and nickname later.
        this.mPkChannelEntity = mPkChannelEntity;
        refreshView();
        // force selects AUTHOR_SATRT, which hides the status row; otherwise the "preparing" status
        // is shown during the animation.
        if (force) {
            setAuthorStatus(AUTHOR_SATRT);
        } else {
            setAuthorStatus(AUTHOR_PREPEAR);
        }
        // The start icon shrinks and the shield grows while the VS row is made visible 20 ms later
        // through PLAYER_ANIMATION, because refreshView has just hidden it.
        Animation bigToSmall = AnimationUtils.loadAnimation(context, R.anim.pk_big_to_small);
        Animation smallToBig = AnimationUtils.loadAnimation(context, R.anim.pk_small_to_big);
        viewHolder.ivPkStart.startAnimation(bigToSmall);
        viewHolder.ivShield.startAnimation(smallToBig);
        viewHolder.ivPkStart.setVisibility(VISIBLE);
        viewHolder.ivShield.setVisibility(VISIBLE);
        myHandler.sendEmptyMessageDelayed(PLAYER_ANIMATION, 20);
        // Keyframes -600, 0, 0 over 1000 ms slide the left panel in during the first 500 ms and
        // hold it; the second animator slides it back out, so the sequence lasts 2000 ms, as long
        // as the delay before SHOW_UI.
        ObjectAnimator lObjectLeftInAnimator = ObjectAnimator.ofFloat(viewHolder.llLeft, "translationX", -600, 0, 0);
        lObjectLeftInAnimator.setDuration(1000);
        ObjectAnimator lObjectLeftOutAnimator = ObjectAnimator.ofFloat(viewHolder.llLeft, "translationX", 0, -600);
        lObjectLeftOutAnimator.setDuration(1000);
        AnimatorSet lAnimatorSet = new AnimatorSet();
        lAnimatorSet.playSequentially(lObjectLeftInAnimator, lObjectLeftOutAnimator);
        lAnimatorSet.start();

        // Mirror of the left sequence, entering from +600 px on the right.
        ObjectAnimator lObjectRightInAnimator = ObjectAnimator.ofFloat(viewHolder.llRight, "translationX", 600, 0, 0);
        lObjectRightInAnimator.setDuration(1000);
        ObjectAnimator lObjectRightOutAnimator = ObjectAnimator.ofFloat(viewHolder.llRight, "translationX", 0, 600);
        lObjectRightOutAnimator.setDuration(1000);
        AnimatorSet lAnimatorRightSet = new AnimatorSet();
        lAnimatorRightSet.playSequentially(lObjectRightInAnimator, lObjectRightOutAnimator);
        lAnimatorRightSet.start();

        // The opponent's avatar fills the right header and the compact right photo; ours fills the
        // left ones.
        UserUtil.showUserPhoto(context, mPkChannelEntity.getOtherLogorUrl(), viewHolder.ivRightHeader);
        UserUtil.showUserPhoto(context, mPkChannelEntity.getOtherLogorUrl(), viewHolder.ivConvertOtherPhoto);
        UserUtil.showUserPhoto(context, mPkChannelEntity.getOurLogoUrl(), viewHolder.ivLeftHeader);
        UserUtil.showUserPhoto(context, mPkChannelEntity.getOurLogoUrl(), viewHolder.ivConvertOurPhoto);
        viewHolder.tvLeftName.setText(mPkChannelEntity.getOurNickName());
        viewHolder.tvRightName.setText(mPkChannelEntity.getOtherNickName());
    }

    /**
     * Does nothing when guessing is disabled or the entity is null. Otherwise it closes the guess
     * dialog, shows the server message on both result banners, and shows the invalid-guess dialog
     * only when endType is 1 and the cached bets show the current user bet on this pkId.
     */
    public void onPkGuessResult(PkGuessEndEntity pkGuessEndEntity) {
        if (!KeyUtils.pkGUessEnable()) {
            return;
        }
        if (pkGuessEndEntity != null) {
            viewHolder.mPkGuessAnchorView.hideDialog();
            viewHolder.mTvPkResultWin.setContent(pkGuessEndEntity.getMessage());
            viewHolder.mTvPkResultDraw.setContent(pkGuessEndEntity.getMessage());
            // Bets are read from the preferences object stored under "key_guess_bets_objects";
            // when nothing is cached, no dialog appears.
            GuessCacheEntity guessCacheEntity = Preferences.getInstance(context)
                    .getObject("key_guess_bets_objects",
                            GuessCacheEntity.class);
            if (guessCacheEntity != null) {
                if (guessCacheEntity.hasPk(String.valueOf(pkGuessEndEntity.getPkId()), YZBApplication.getUser_2().getName(), System.currentTimeMillis())) {
                    if (pkGuessEndEntity.getEndType() == 1) {
                        GuessInvalidDialog dialog = new GuessInvalidDialog(context);
                        dialog.show();
                    }
                }
            }
        }
    }

    /**
     * Passes guess totals to the guess view; pkTimeShow also calls it to seed the totals from the
     * snapshot.
     */
    public void onPkGuessScore(PkGuessPushEntity pkGuessPushEntity) {
        if (!KeyUtils.pkGUessEnable()) {
            return;
        }
        viewHolder.mPkGuessAnchorView.onPkGuessScore(pkGuessPushEntity);
    }

    /**
     * Fades the ≤10 s countdown and plays the guess view's exit over 1000 ms; when the exit
     * finishes, the guess area is swapped for the roll view and progress bar. The number passed to
     * the callback is not used.
     */
    public void hideGuessView() {
        if (!KeyUtils.pkGUessEnable()) {
            return;
        }
        viewHolder.mGuessCountDownView.fadeHide(1000);
        viewHolder.mTvGuessCountDown.setVisibility(GONE);
        viewHolder.mPkGuessAnchorView.onPkGuessExitAnim(1000, new OnNumberCallback() {
            @Override
            public void onNumber(int myNumber) {
                viewHolder.mLlCountDown.setVisibility(GONE);
                viewHolder.pkRollView.setVisibility(VISIBLE);
                viewHolder.mFlProgress.setVisibility(VISIBLE);
                viewHolder.pbProgress.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Fallback countdown started when the main countdown runs below zero; it counts down to
     * mPkEndTime with plain "Ns" text. Example: mPkEndTime minus the clock is 185000 ms, so it
     * shows 185s down to 0s and disposes on the next tick; a result of 0 or less falls back to
     * 180.
     */
    private void showLocalTime() {
        punishTime = (mPkEndTime - mCurrentTimestamp) / 1000;
        if (punishTime <= 0) {
            punishTime = DEFAULT_TIME;
        }
        // Clears the other countdowns, any earlier local countdown and pending handler messages,
        // but passes false so the checkTime loop keeps running.
        stopDisposable(false);
        // interval(0, 1, SECONDS) fires at once and then every second; observing on the main
        // thread lets onNext touch views.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())  //回到主线程处理请求结果
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mShowLocalTimeDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Once the Activity is finishing, isFinishing has already stopped the
                        // timers and the tick is skipped.
                        if (isFinishing()) {
                            return;
                        }
                        // The remaining time comes from the tick count rather than the clock, so
                        // later changes to mCurrentTimestamp do not move this countdown.
                        long time = punishTime - aLong;
                        if (time >= 0) {
                            viewHolder.tvPkTime.setText(time + "s");
                            viewHolder.tvConvertTime.setText(time + "s");
                        } else {
                            mShowLocalTimeDisposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * PK计时
     *
     * @param mPkInfoEntity
     */
    public void pkTimeShow(PkInfoEntity mPkInfoEntity, boolean updateProgress) {
        // Entry point of the fight phase. Order matters: the fields are refreshed and pkTime and
        // mGuessTime are derived from mCurrentTimestamp, which must already hold server time; then
        // checkTime, whose stopDisposable(true) cancels every earlier timer and queued message,
        // restarts the watchdog; only after that does the new main countdown start, so the
        // cancellation cannot dispose it.
        mOtherVid = mPkInfoEntity.getOtherSideVid();
        mIsLoadPkScore = true;
        mIsUpdataPunishScore = false;
        refreshView();
        pkId = mPkInfoEntity.getPkId();
        mPkDelayEndTime = mPkInfoEntity.getDelayEndTime();
        mPkEndTime = mPkInfoEntity.getEndTime();
        mPkDelayMainEndTime = mPkInfoEntity.getDelayMainEndTime();
        // When no delayed main end is given, result polling starts 4000 ms after the main end; a
        // main end of 1000000 gives 1004000.
        if (mPkDelayMainEndTime == null || mPkDelayMainEndTime == 0) {
            mPkDelayMainEndTime = mPkInfoEntity.getMainEndTime() + 4000;
        }
        // Integer division truncates: 95400 ms left gives 95. A negative value makes the first
        // tick switch straight to showLocalTime.
        pkTime = (mPkInfoEntity.getMainEndTime() - mCurrentTimestamp) / 1000;
        mGuessTime = (mPkInfoEntity.getPkGuessEndTime() - mCurrentTimestamp) / 1000;
        if (KeyUtils.pkGUessEnable()) {
            viewHolder.llLeftRight.setVisibility(GONE);
            viewHolder.llAddAttention.setVisibility(VISIBLE);
            viewHolder.ivGoToLive.setVisibility(VISIBLE);
            viewHolder.llLiveStatus.setVisibility(GONE);
            viewHolder.llPkTime.setVisibility(VISIBLE);
            viewHolder.pkRollView.setVisibility(VISIBLE);
            viewHolder.mFlProgress.setVisibility(VISIBLE);
            viewHolder.mPkGuessAnchorView.setPkId(pkId);

            viewHolder.mPkGuessAnchorView.setOurAnchorName(getOurName());
            viewHolder.mPkGuessAnchorView.setOurAnchorNickname(getOurNickname());
            viewHolder.mPkGuessAnchorView.setOurAnchorLogourl(getOurLogoUrl());

            // A guess window that is still open shows the guess section instead of the rule row;
            // with 10 s or less left the large countdown view is shown at once, otherwise the text
            // countdown.
            if (mGuessTime > 0) {
                mGuessFinished = false;
                viewHolder.mPkGuessAnchorView.setVisibility(VISIBLE);
                viewHolder.mLlCountDown.setVisibility(VISIBLE);
                viewHolder.pkRuleLayout.setVisibility(INVISIBLE);
                if (mGuessTime <= 10) {
                    viewHolder.mGuessCountDownView.setVisibility(VISIBLE);
                    viewHolder.mTvGuessCountDown.setVisibility(GONE);
                } else {
                    viewHolder.mGuessCountDownView.setVisibility(GONE);
                    viewHolder.mTvGuessCountDown.setVisibility(VISIBLE);
                }
                // Seeds the guess totals from the snapshot's guess fields before any live push
                // arrives.
                PkGuessPushEntity guessPushEntity = new PkGuessPushEntity();
                guessPushEntity.setFrom(mPkInfoEntity.getFromGuess());
                guessPushEntity.setTo(mPkInfoEntity.getToGuess());
                onPkGuessScore(guessPushEntity);
            } else {
                // Marking the guess as finished here stops the per-second tick from calling
                // hideGuessView for a window that has already closed.
                mGuessFinished = true;
                viewHolder.mPkGuessAnchorView.setVisibility(GONE);
                viewHolder.mLlCountDown.setVisibility(GONE);
                viewHolder.mFlProgress.setVisibility(VISIBLE);
            }
        } else {
            viewHolder.mGuessCountDownView.setVisibility(GONE);
            viewHolder.llLeftRight.setVisibility(GONE);
            viewHolder.llAddAttention.setVisibility(VISIBLE);
            viewHolder.ivGoToLive.setVisibility(VISIBLE);
            viewHolder.llLiveStatus.setVisibility(GONE);
            viewHolder.pkRollView.setVisibility(VISIBLE);
            viewHolder.llPkTime.setVisibility(VISIBLE);
            viewHolder.mFlProgress.setVisibility(VISIBLE);
        }

        checkTime();
        // In a revenge PK the otherName set earlier (through setOtherName, setStartAnimal or
        // setPkInfo) is kept.
        if (!mPkInfoEntity.isRevenge()) {
            otherName = mPkInfoEntity.getOtherName();
        }
        // The name is read when the button is tapped, so it follows later changes to otherName.
        viewHolder.ivAddAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAttention(getOtherName());
            }
        });
        // Winning streaks of 2 or more are shown for 2000 ms; the hiding runnable is posted on the
        // handler and stopDisposable does not remove it.
        if (mPkInfoEntity.getYourWinNum() >= 2) {
            viewHolder.winingStreakLeft.setText(context.getString(R.string.winning_streak, mPkInfoEntity.getYourWinNum()));
            viewHolder.winingStreakLeft.setVisibility(VISIBLE);
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewHolder.winingStreakLeft.setVisibility(GONE);
                }
            }, 2000);

        }
        if (mPkInfoEntity.getOtherSideWinNum() >= 2) {
            viewHolder.winingStreakRight.setVisibility(VISIBLE);
            viewHolder.winingStreakRight.setText(context.getString(R.string.winning_streak, mPkInfoEntity.getOtherSideWinNum()));
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewHolder.winingStreakRight.setVisibility(GONE);
                }
            }, 2000);
        }
        // Sets the starting text before the timer; tick 0 writes the same value again.
        viewHolder.tvPkTime.setText(context.getResources().getString(R.string.pk_time, pkTime));
        viewHolder.tvConvertTime.setText(context.getResources().getString(R.string.pk_time, pkTime));
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())  //回到主线程处理请求结果
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mShowTimeDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (isFinishing()) {
                            return;
                        }
                        long time = pkTime - aLong;
                        long guessTime = mGuessTime - aLong;
                        // The first tick with a negative guess time marks the guess as finished
                        // and hides it, so hideGuessView runs once per PK.
                        if (guessTime < 0 && !mGuessFinished) {
                            mGuessFinished = true;
                            hideGuessView();
                        }

                        if (!mGuessFinished && KeyUtils.pkGUessEnable()) {
                            viewHolder.mTvGuessCountDown.setText(context.getString(R.string.guess_count_down, guessTime));
                            // At 10 s or less the animated countdown slides in once (isShown stops
                            // a repeat) and then gets the remaining seconds on every tick.
                            if (guessTime <= 10) {
                                if (!viewHolder.mGuessCountDownView.isShown()) {
                                    viewHolder.mGuessCountDownView.moveShow(1000);
                                    viewHolder.mTvGuessCountDown.setVisibility(GONE);
                                }
                                viewHolder.mGuessCountDownView.setTime(guessTime);
                            }
                        }

                        // With pkTime 3 the ticks show 3, 2, 1, 0, and tick 4 disposes this timer
                        // and starts the fallback countdown to mPkEndTime.
                        if (time >= 0) {
                            viewHolder.tvPkTime.setText(context.getResources().getString(R.string.pk_time, time));
                            viewHolder.tvConvertTime.setText(context.getResources().getString(R.string.pk_time, time));
                        } else {
                            mShowTimeDisposable.dispose();
                            showLocalTime();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Restores the neutral in-progress bar style, replacing any win or lose style left by
        // showWinStatus.
        viewHolder.pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_pking));
        mPunishScore = 0;
        // setPkInfo passes false because it seeds the scores itself after this call returns.
        if (updateProgress) {
            setProgress(null);
        }
        // PK_DEFULT refreshes only the opponent's labels and follow button, without the animation
        // or any scheduling.
        getBaseInfo(getOtherName(), PK_DEFULT);
        viewHolder.tvConvertOtherScore.setText(0 + "");
        viewHolder.tvConvertOurScore.setText(0 + "");

        viewHolder.llOurBg.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_pk_convert_our_win));
        viewHolder.llOtherBg.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_pk_convert_other_win));
    }

    /**
     * Starts an infinite linear animation with a 1000 ms cycle; refreshView and cancelPunish stop
     * it with clearAnimation.
     */
    private void showAnimation(View view) {
        CustomRotateAnim rotateLeftAnim = new CustomRotateAnim();
        rotateLeftAnim.setDuration(1000);
        rotateLeftAnim.setRepeatCount(Animation.INFINITE);
        rotateLeftAnim.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotateLeftAnim);
    }

    /**
     * Punishment countdown to mPkEndTime; a draw uses the draw_tie_time format and every other
     * result uses punish_time. It does not dispose an earlier punishment timer itself, so callers
     * run stopDisposable first, as showWinStatus does.
     */
    public void showPunishTime(PkResultEntity mPkResultEntity) {
        pkId = mPkResultEntity.getPkId();
        int pkResult = mPkResultEntity.getPkResult();
        viewHolder.mFlProgress.setVisibility(VISIBLE);
        viewHolder.pkRollView.setVisibility(VISIBLE);
        // Uses the clock as it stands when called; on the GET_RESULT_STATUS_TIME path getPkConfig
        // has just replaced it with server time.
        punishTime = (mPkEndTime - mCurrentTimestamp) / 1000;
        if (punishTime <= 0) {
            punishTime = DEFAULT_TIME;
        }
        showTime = context.getString(R.string.punish_time);
        if (pkResult == PK_DRAW_TIE) {
            showTime = context.getString(R.string.draw_tie_time);
        }
        viewHolder.tvPkTime.setText(String.format(showTime, punishTime));
        viewHolder.tvConvertTime.setText(String.format(showTime, punishTime));
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())  //回到主线程处理请求结果
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (isFinishing()) {
                            return;
                        }
                        long time = punishTime - aLong;
                        if (time >= 0) {
                            viewHolder.tvPkTime.setText(String.format(showTime, time));
                            viewHolder.tvConvertTime.setText(String.format(showTime, time));
                        } else {
                            mDisposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows a result at most once per PK: the guard returns while mPkDelayMainEndTime is 0, and
     * setting it to 0 also ends result polling in checkTime. isEnd leaves out the loser's funny
     * face and punishment bar; loadFinish fetches server time again before the punishment
     * countdown instead of starting it at once.
     */
    public void showWinStatus(PkResultEntity mPkResultEntity, boolean isEnd, boolean loadFinish) {
        if (mPkDelayMainEndTime == 0) {
            return;
        }
        // Passes false so the checkTime loop survives and can still end the PK and cancel the
        // punishment.
        stopDisposable(false);
        mPkDelayMainEndTime = 0L;
        // Must be stored before GET_RESULT_STATUS_TIME is sent, because getPkConfig reads this
        // field when it calls showPunishTime.
        this.mPkResultEntity = mPkResultEntity;
        mIsLoadPkScore = false;
        int pkResult = mPkResultEntity.getPkResult();
        pkId = mPkResultEntity.getPkId();
        viewHolder.ivLeftFunnyFace.setVisibility(GONE);
        viewHolder.ivRightFunnyFace.setVisibility(GONE);
        viewHolder.ivLeftGetStatus.setVisibility(GONE);
        viewHolder.ivRightGetStatus.setVisibility(GONE);
        viewHolder.ivLeftColourBar.setVisibility(GONE);
        viewHolder.ivRightColourBar.setVisibility(GONE);
        viewHolder.llLeftRight.setVisibility(GONE);
        viewHolder.llLiveStatus.setVisibility(GONE);
        viewHolder.llPkTime.setVisibility(VISIBLE);
        viewHolder.pkRollView.setVisibility(VISIBLE);
        viewHolder.llAddAttention.setVisibility(VISIBLE);
        viewHolder.ivConvertOurStatus.setVisibility(GONE);
        viewHolder.ivConvertOtherStatus.setVisibility(GONE);
        viewHolder.ivConvertTie.setVisibility(GONE);
        viewHolder.punishLeft.setVisibility(GONE);
        viewHolder.punishRight.setVisibility(GONE);
        viewHolder.ivGoToLive.setVisibility(VISIBLE);
        viewHolder.mFlProgress.setVisibility(VISIBLE);
        viewHolder.mLlPkResultDraw.setVisibility(GONE);
        viewHolder.mRlPkResultWin.setVisibility(GONE);
        if (FlavorUtils.isSupportYouShouFunction()) {
            viewHolder.mIvPkWinLogo.setImageResource(R.mipmap.ys_default_profile);
        } else {
            viewHolder.mIvPkWinLogo.setImageResource(R.drawable.ic_default_bg);
        }
        if (loadFinish) {
            // The message is sent after stopDisposable has cleared the queue, so it is not
            // removed.
            myHandler.sendEmptyMessage(GET_RESULT_STATUS_TIME);
        } else {
            showPunishTime(mPkResultEntity);
        }
        // PK_WIN puts the success visuals on the left and punishes the right side; PK_TRANSPORT
        // mirrors this; a draw shows the draw banner when guessing is on and otherwise the tie
        // icon with neutral styles. Any other value changes nothing here and only the scores below
        // are updated.
        switch (pkResult) {
            case PK_WIN:
                viewHolder.ivLeftGetStatus.setVisibility(VISIBLE);
                viewHolder.ivRightGetStatus.setVisibility(VISIBLE);
                viewHolder.ivLeftColourBar.setVisibility(VISIBLE);
                viewHolder.ivRightColourBar.setVisibility(VISIBLE);
                viewHolder.ivConvertOurStatus.setVisibility(VISIBLE);
                viewHolder.ivConvertOtherStatus.setVisibility(VISIBLE);
                if (!isEnd) {
                    viewHolder.ivRightFunnyFace.setVisibility(VISIBLE);
                    showAnimation(viewHolder.ivRightFunnyFace);
                    viewHolder.punishRight.setVisibility(VISIBLE);
                    // The result entity seeds the punishment bar only until a live
                    // punishment-score push has been applied.
                    if (!mIsUpdataPunishScore) {
                        PunishScoreEntity entity = new PunishScoreEntity();
                        entity.setPunishCurrentScore(mPkResultEntity.getPunishCurrentScore());
                        entity.setPunishMaxScore(mPkResultEntity.getPunishMaxScore());
                        updataPunishScore(entity);
                    }
                }
                if (mPkResultEntity.getYourWinNum() >= 2) {
                    viewHolder.winingStreakLeft.setText(context.getString(R.string.winning_streak, mPkResultEntity.getYourWinNum()));
                    viewHolder.winingStreakLeft.setVisibility(VISIBLE);
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewHolder.winingStreakLeft.setVisibility(GONE);
                        }
                    }, 2000);

                }
                viewHolder.ivLeftGetStatus.setImageResource(R.drawable.ic_pk_sucess1);
                viewHolder.ivRightGetStatus.setImageResource(R.drawable.ic_pk_fail1);
                viewHolder.ivRightColourBar.setImageResource(R.drawable.ic_fail_colour_bar);
                viewHolder.ivLeftColourBar.setImageResource(R.drawable.ic_success_colour_bar);
                viewHolder.pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_pk_success));
                viewHolder.ivConvertOurStatus.setImageResource(R.drawable.ic_pk_convert_success);
                viewHolder.ivConvertOtherStatus.setImageResource(R.drawable.ic_pk_convert_fail);
                viewHolder.llOurBg.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_pk_convert_our_win));
                viewHolder.llOtherBg.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_pk_convert_other_fail));
                if (KeyUtils.pkGUessEnable()) {
                    viewHolder.mLlPkResultDraw.setVisibility(GONE);
                    viewHolder.mRlPkResultWin.setVisibility(VISIBLE);
                    viewHolder.mTvPkResultWin.setContent(context.getString(R.string.pk_result_win, getOurNickname()));
                    viewHolder.mTvPkResultWin.setSelected(true);
                    // The winner avatar needs the channel entity from pkPrepearAnimo; without it
                    // the banner keeps the placeholder logo.
                    if (mPkChannelEntity != null) {
                        UserUtil.loadUserPhoto(context, mPkChannelEntity.getOurLogoUrl(), viewHolder.mIvPkWinLogo);
                    }
                }
                break;
            case PK_TRANSPORT:
                viewHolder.ivLeftGetStatus.setVisibility(VISIBLE);
                viewHolder.ivRightGetStatus.setVisibility(VISIBLE);
                viewHolder.ivLeftColourBar.setVisibility(VISIBLE);
                viewHolder.ivRightColourBar.setVisibility(VISIBLE);
                viewHolder.ivConvertOurStatus.setVisibility(VISIBLE);
                viewHolder.ivConvertOtherStatus.setVisibility(VISIBLE);
                if (!isEnd) {
                    viewHolder.ivLeftFunnyFace.setVisibility(VISIBLE);
                    showAnimation(viewHolder.ivLeftFunnyFace);
                    viewHolder.punishLeft.setVisibility(VISIBLE);
                    if (!mIsUpdataPunishScore) {
                        PunishScoreEntity entity = new PunishScoreEntity();
                        entity.setPunishCurrentScore(mPkResultEntity.getPunishCurrentScore());
                        entity.setPunishMaxScore(mPkResultEntity.getPunishMaxScore());
                        updataPunishScore(entity);
                    }
                }
                viewHolder.ivRightGetStatus.setImageResource(R.drawable.ic_pk_sucess1);
                viewHolder.ivLeftGetStatus.setImageResource(R.drawable.ic_pk_fail1);
                viewHolder.ivRightColourBar.setImageResource(R.drawable.ic_success_colour_bar);
                viewHolder.ivLeftColourBar.setImageResource(R.drawable.ic_fail_colour_bar);
                viewHolder.pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_pk_fail));
                viewHolder.ivConvertOtherStatus.setImageResource(R.drawable.ic_pk_convert_success);
                viewHolder.ivConvertOurStatus.setImageResource(R.drawable.ic_pk_convert_fail);
                viewHolder.llOurBg.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_pk_convert_our_fail));
                viewHolder.llOtherBg.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_pk_convert_other_win));
                if (mPkResultEntity.getOtherSideWinNum() >= 2) {
                    viewHolder.winingStreakRight.setVisibility(VISIBLE);
                    viewHolder.winingStreakRight.setText(context.getString(R.string.winning_streak, mPkResultEntity.getOtherSideWinNum()));
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewHolder.winingStreakRight.setVisibility(GONE);
                        }
                    }, 2000);

                }
                if (KeyUtils.pkGUessEnable()) {
                    viewHolder.mLlPkResultDraw.setVisibility(GONE);
                    viewHolder.mRlPkResultWin.setVisibility(VISIBLE);
                    if (mPkChannelEntity != null) {
                        UserUtil.loadUserPhoto(context, mPkChannelEntity.getOtherLogorUrl(), viewHolder.mIvPkWinLogo);
                        viewHolder.mTvPkResultWin.setContent(context.getString(R.string.pk_result_win, mPkChannelEntity.getOtherNickName()));
                    }
                    viewHolder.mTvPkResultWin.setSelected(true);
                }
                break;
            case PK_DRAW_TIE:
                if (KeyUtils.pkGUessEnable()) {
                    viewHolder.mLlPkResultDraw.setVisibility(VISIBLE);
                    viewHolder.mRlPkResultWin.setVisibility(GONE);
                    viewHolder.mTvPkResultDraw.setContent(context.getString(R.string.pk_result_draw));
                    viewHolder.mTvPkResultDraw.setSelected(true);
                } else {
                    viewHolder.ivConvertTie.setVisibility(VISIBLE);
                    viewHolder.pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_pking));
                    viewHolder.llOurBg.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_pk_convert_our_win));
                    viewHolder.llOtherBg.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_pk_convert_other_win));
                }
                break;
        }
        int yourScore = mPkResultEntity.getYourScore();
        int otherSideScore = mPkResultEntity.getOtherSideScore();
        // Our share as a percentage, kept between 15 and 85: 300 vs 100 gives 75, 10 vs 990 gives
        // 1 raised to 15, and 0 vs 0 gives 50. The product is int arithmetic, so it wraps once
        // yourScore exceeds 21474836.
        int progress = (yourScore == 0 && otherSideScore == 0) ? 50 : (yourScore * 100 / (yourScore + otherSideScore));
        progress = progress < 15 ? 15 : progress;
        progress = progress > 85 ? 85 : progress;
        viewHolder.pbProgress.setProgress(progress);
        viewHolder.tvLeftProgress.setText(context.getResources().getString(R.string.our_gift, "" + yourScore));
        viewHolder.tvRightProgress.setText(context.getResources().getString(R.string.other_gift, "" + otherSideScore));
        // Rank lists go to the roll view as they are, without the copying that setProgress does.
        viewHolder.pkRollView.setRightUrl(mPkResultEntity.getOtherSideRank());
        viewHolder.pkRollView.setLeftUrl(mPkResultEntity.getYourRank());
        viewHolder.tvConvertOtherScore.setText("" + otherSideScore);
        viewHolder.tvConvertOurScore.setText("" + yourScore);
    }

    /**
     * Clears the punishment visuals and toasts the entity's content; the countdown text keeps
     * running. The checkTime loop calls it with an empty entity.
     */
    public void cancelPunish(PkCanncelPulishEntity canncelPulishEntity) {
        viewHolder.ivLeftFunnyFace.clearAnimation();
        viewHolder.ivRightFunnyFace.clearAnimation();
        viewHolder.ivLeftFunnyFace.setVisibility(GONE);
        viewHolder.ivRightFunnyFace.setVisibility(GONE);
        SingleToast.show(context, canncelPulishEntity.getContent());
        viewHolder.punishLeft.clearStatus();
        viewHolder.punishRight.clearStatus();
        viewHolder.punishRight.setVisibility(GONE);
        viewHolder.punishLeft.setVisibility(GONE);
    }

    /**
     * null resets to 0:0 with a 50% bar and no rank lists; otherwise it marks live scores as
     * received, applies the same 15..85 split as showWinStatus, and copies non-empty rank lists
     * into reused lists.
     */
    public void setProgress(PkScoreEntity pkScoreEntity) {
        Logger.e("setPkInfosetProgress", mIsLoadPkScore + "   " + mIsUpdataScore);
        if (pkScoreEntity == null) {
            ourScore = 0;
            otherScore = 0;
            viewHolder.pbProgress.setProgress(50);
            viewHolder.tvConvertOtherScore.setText("0");
            viewHolder.tvConvertOurScore.setText("0");
            viewHolder.tvLeftProgress.setText(context.getResources().getString(R.string.our_gift, "0"));
            viewHolder.tvRightProgress.setText(context.getResources().getString(R.string.other_gift, "0"));
            viewHolder.pkRollView.setLeftUrl(null);
            viewHolder.pkRollView.setRightUrl(null);
        } else {
            // From here setPkInfo stops overwriting the scores with its snapshot.
            mIsUpdataScore = true;
            int ourScore = pkScoreEntity.getFromScore();
            int otherScore = pkScoreEntity.getToScore();
            Logger.e("ClientViewPager", this.ourScore + "   " + ourScore + "   " + otherScore + "  " + this.otherScore);
            this.ourScore = ourScore;
            this.otherScore = otherScore;
            int progress = (ourScore == 0 && otherScore == 0) ? 50 : (ourScore * 100 / (ourScore + otherScore));
            progress = progress < 15 ? 15 : progress;
            progress = progress > 85 ? 85 : progress;
            viewHolder.pbProgress.setProgress(progress);
            viewHolder.tvConvertOtherScore.setText("" + otherScore);
            viewHolder.tvConvertOurScore.setText("" + ourScore);
            viewHolder.tvLeftProgress.setText(context.getResources().getString(R.string.our_gift, "" + ourScore));
            viewHolder.tvRightProgress.setText(context.getResources().getString(R.string.other_gift, "" + otherScore));
            if (pkScoreEntity.getFromRank() != null && pkScoreEntity.getFromRank().size() > 0) {
                if (this.ourUrls == null) {
                    this.ourUrls = new ArrayList<>();
                }
                // The same list object is cleared and filled again, so the roll view keeps one
                // instance per side; an empty or null rank passes null instead.
                this.ourUrls.clear();
                this.ourUrls.addAll(pkScoreEntity.getFromRank());
                viewHolder.pkRollView.setLeftUrl(this.ourUrls);
            } else {
                viewHolder.pkRollView.setLeftUrl(null);
            }
            if (pkScoreEntity.getToRank() != null && pkScoreEntity.getToRank().size() > 0) {
                if (this.otherUrls == null) {
                    this.otherUrls = new ArrayList<>();
                }
                this.otherUrls.clear();
                this.otherUrls.addAll(pkScoreEntity.getToRank());
                viewHolder.pkRollView.setRightUrl(this.otherUrls);
            } else {
                viewHolder.pkRollView.setRightUrl(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Author and photo taps open PlayerActivity's user popup, and for the opponent a follow
        // status of 1 hides the follow button. Score and roll taps open the rank dialog for that
        // side, the rule views share one rule dialog, and going to the other live stops this
        // player and opens mOtherVid.
        switch (v.getId()) {
            case R.id.fl_our_author:
                if (context instanceof PlayerActivity) {
                    ((PlayerActivity) context).showUserInfoPopUpView(getOurName(), null, false);
                }
                break;
            case R.id.fl_other_author:
                if (context instanceof PlayerActivity) {
                    ((PlayerActivity) context).showUserInfoPopUpView(otherName, new GetAttentionStatus() {
                        @Override
                        public void getStatus(int status) {
                            if (status == 1) {
                                viewHolder.ivAddAttention.setVisibility(GONE);
                            } else {
                                viewHolder.ivAddAttention.setVisibility(VISIBLE);
                            }
                        }
                    }, false);
                }
                break;
            case R.id.iv_go_to_live:
                if (context instanceof PlayerActivity) {
                    ((PlayerActivity) context).stopPlayerActivity();
                }
                Utils.watchVideo(context, mOtherVid);
                break;
            case R.id.ll_convert_other_photo:
                if (context instanceof PlayerActivity) {
                    ((PlayerActivity) context).showUserInfoPopUpView(otherName, new GetAttentionStatus() {
                        @Override
                        public void getStatus(int status) {
                            if (status == 1) {
                                viewHolder.ivAddAttention.setVisibility(GONE);
                            } else {
                                viewHolder.ivAddAttention.setVisibility(VISIBLE);
                            }
                        }
                    }, false);
                }
                break;
            case R.id.ll_convert_other_score:
                if (mPkRightRollDialog == null) {
                    mPkRightRollDialog = new PkRollDialog(context);
                }
                mPkRightRollDialog.show(getPkId(), otherName);
                break;
            case R.id.ll_convert_our_photo:
                if (context instanceof PlayerActivity) {
                    ((PlayerActivity) context).showUserInfoPopUpView(getOurName(), null, false);
                }
                break;
            case R.id.ll_convert_our_score:
                if (mPkLeftRollDialog == null) {
                    mPkLeftRollDialog = new PkRollDialog(context);
                }
                mPkLeftRollDialog.show(getPkId(), getOurName());
                break;
            case R.id.pkRollView_left:
                if (mPkLeftRollDialog == null) {
                    mPkLeftRollDialog = new PkRollDialog(context);
                }
                mPkLeftRollDialog.show(getPkId(), getOurName());
                break;
            case R.id.pkRollView_right:
                if (mPkRightRollDialog == null) {
                    mPkRightRollDialog = new PkRollDialog(context);
                }
                mPkRightRollDialog.show(getPkId(), otherName);
                break;
            case R.id.pk_rule:
            case R.id.pk_rule_layout:
            case R.id.client_pk_rule:
            case R.id.ll_pk_time:
                if (mPkRuleDialog == null) {
                    mPkRuleDialog = new PkRuleDialog(context);
                }
                mPkRuleDialog.show();
                break;
            case R.id.tv_guess_count_down:
                if (mGuessRulesDialog == null) {
                    mGuessRulesDialog = new GuessRulesDialog(getContext());
                }
                mGuessRulesDialog.show();
                break;
            default:
                break;
        }

    }

    /**
     * Unknown codes leave the status row as it is.
     */
    public void setAuthorStatus(int status) {
        switch (status) {
            case AUTHOR_PREPEAR:
                viewHolder.llLiveStatus.setVisibility(VISIBLE);
                viewHolder.ivLiveStatus.setImageResource(R.drawable.ic_author_prepear);
                viewHolder.tvLiveStatus.setText(R.string.author_prepear);
                break;
            case AUTHOR_LEAVE:
                viewHolder.llLiveStatus.setVisibility(VISIBLE);
                viewHolder.ivLiveStatus.setImageResource(R.drawable.ic_pk_leave);
                viewHolder.tvLiveStatus.setText(R.string.author_leave);
                break;
            case AUTHOR_NOT_NETWORK:
                viewHolder.llLiveStatus.setVisibility(VISIBLE);
                viewHolder.ivLiveStatus.setImageResource(R.drawable.ic_pk_network_error);
                viewHolder.tvLiveStatus.setText(R.string.network_error);
                break;
            case AUTHOR_SATRT:
                viewHolder.llLiveStatus.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Does not cancel timers or handler messages; those stop only through stopDisposable,
     * resetStatus, or the isFinishing check on each tick.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Returns an empty string outside PlayerActivity; requestPkResult sends this as the vid
     * parameter.
     */
    private String getVid() {
        if (context instanceof PlayerActivity) {
            return ((PlayerActivity) context).getVedioId();
        }
        return "";
    }

    /**
     * 返回主播名称
     *
     * @return ourName
     */
    public String getOurName() {
        // Falls back to the current video's name only while ourName is empty; the context is cast
        // to PlayerActivity without a check here.
        if (TextUtils.isEmpty(ourName) && ((PlayerActivity) context).mCurrentVideo != null) {
            ourName = ((PlayerActivity) context).mCurrentVideo.getName();
        }
        return ourName;
    }

    /**
     * 设置主播名字
     *
     * @param name
     */
    public void setOurName(String name) {
        ourName = name;
    }

    /**
     * Requires a PlayerActivity whose mCurrentVideo is non-null on the first call; later calls
     * return the cached value.
     */
    private String getOurLogoUrl() {
        if (TextUtils.isEmpty(getOurLogoUrl)) {
            getOurLogoUrl = ((PlayerActivity) context).mCurrentVideo.getLogourl();
        }
        return getOurLogoUrl;
    }

    /**
     * Same caching rule and precondition as getOurLogoUrl.
     */
    private String getOurNickname() {
        if (TextUtils.isEmpty(getOurNickname)) {
            getOurNickname = ((PlayerActivity) context).mCurrentVideo.getNickname();
        }
        return getOurNickname;
    }

    /**
     * 返回另外一个主播
     *
     * @return otherName
     */
    public String getOtherName() {
        return otherName;
    }

    /**
     * 设置另外一个主播
     *
     * @param otherName
     */
    public void setOtherName(String otherName, int status) {
        // status goes to getBaseInfo: PK_DEFULT refreshes labels only, PK_RANDOM and
        // PK_STARTANIMAL also animate, and other values schedule SHOW_UI after 2000 ms with no
        // animation.
        this.otherName = otherName;
        getBaseInfo(otherName, status);
    }

    /**
     * Same as setOtherName, but also stores the entity that the SHOW_NARMAL_DATA and DELEY_SHOW_UI
     * path will read, and applies its cover flag at once.
     */
    public void setStartAnimal(String otherName, int status, PkInfoEntity mPkInfoEntity) {
        this.otherName = otherName;
        this.mPkInfoEntity = mPkInfoEntity;
        getBaseInfo(otherName, status);
        setFuRongCover(mPkInfoEntity.isHidePk());
    }

    /**
     * 设置pkID
     *
     * @param id
     */
    public void setPkId(String id) {
        pkId = id;
    }

    /**
     * 返回pkid
     *
     * @return pkid
     */
    public String getPkId() {
        return pkId;
    }

    /**
     * Holds the view through a SoftReference and drops the message when the view has been
     * collected; the no-argument Handler binds to the looper of the thread that built the view.
     */
    private static class MyHandler extends Handler {
        SoftReference<PkClientViewManager> softReference;

        public MyHandler(PkClientViewManager pkClientViewManager) {
            softReference = new SoftReference<>(pkClientViewManager);
        }

        @Override
        public void handleMessage(Message msg) {
            PkClientViewManager pkClientViewPager = softReference.get();
            if (pkClientViewPager == null) {
                return;
            }
            switch (msg.what) {
                case PLAYER_ANIMATION:
                    pkClientViewPager.viewHolder.llLeftRight.setVisibility(VISIBLE);
                    break;
                case SHOW_UI:
                    // SHOW_UI and GET_RESULT_STATUS_TIME fetch server time again before acting, so
                    // a 2000 ms wait does not leave the clock stale.
                    pkClientViewPager.getPkConfig(SHOW_UI);
                    break;
                case GET_RESULT_STATUS_TIME:
                    pkClientViewPager.getPkConfig(GET_RESULT_STATUS_TIME);
                    break;
                case DELEY_SHOW_UI:
                    // This message is posted by getPkConfig after it has set the clock to the
                    // start time, so it calls pkTimeShow directly without another fetch.
                    pkClientViewPager.pkTimeShow(pkClientViewPager.mPkInfoEntity, true);
                    break;
                case SHOW_NARMAL_DATA:
                    pkClientViewPager.getPkConfig(DELEY_SHOW_UI);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the avatars and nicknames from the snapshot, runs the entrance animation for
     * PK_RANDOM and PK_STARTANIMAL, and schedules the next step after 2000 ms; pkEntity must be
     * non-null.
     */
    private void loadData(int status, PkEntity pkEntity) {
        PkChannelEntity mPkChannelEntity = new PkChannelEntity();
        mPkChannelEntity.setOurLogoUrl(pkEntity.getYourLogourl());
        mPkChannelEntity.setOurNickName(pkEntity.getYourNickname());
        mPkChannelEntity.setOtherNickName(pkEntity.getOtherSideNickname());
        mPkChannelEntity.setOtherLogorUrl(pkEntity.getOtherSideLogourl());
        // PK_APPOINT skips the animation but still schedules SHOW_UI, which calls setPkInfo again
        // with refreshUI true.
        if (status == PK_RANDOM || status == PK_STARTANIMAL) {
            pkPrepearAnimo(mPkChannelEntity, true);
        }
        if (status == PK_STARTANIMAL) {
            myHandler.sendEmptyMessageDelayed(SHOW_NARMAL_DATA, 2000);
        } else {
            myHandler.sendEmptyMessageDelayed(SHOW_UI, 2000);
        }
    }

    /**
     * Fetches the opponent's profile asynchronously; on success it fills the attention label, the
     * guess view's opponent data and the follow button. For any status other than PK_DEFULT it
     * then builds a channel entity from PlayerActivity's author data and the fetched profile and
     * schedules the next step. On error nothing is scheduled.
     */
    private void getBaseInfo(String anchorName, final int status) {
        ApiHelper.userSimple(context, anchorName, new LotusCallback<UserSimpleEntity>() {
            @Override
            public void onSuccess(Response<UserSimpleEntity> response) {
                UserSimpleEntity userSimpleEntity = response.body();
                if (userSimpleEntity != null) {
                    viewHolder.tvAttentionName.setText(userSimpleEntity.getNickname());
                    viewHolder.mPkGuessAnchorView.loadAnchorLogo(getOurLogoUrl(), userSimpleEntity.getLogoUrl());
                    viewHolder.mPkGuessAnchorView.setOtherAnchorName(userSimpleEntity.getName());
                    viewHolder.mPkGuessAnchorView.setOtherAnchorNickname(userSimpleEntity.getNickname());
                    viewHolder.mPkGuessAnchorView.setOtherAnchorLogourl(userSimpleEntity.getLogoUrl());
                    // The follow button is shown only while the viewer does not follow the
                    // opponent.
                    if (!userSimpleEntity.isFollowed()) {
                        viewHolder.ivAddAttention.setVisibility(VISIBLE);
                    } else {
                        viewHolder.ivAddAttention.setVisibility(GONE);
                    }
                    if (status != PK_DEFULT) {
                        PkChannelEntity channelEntity = new PkChannelEntity();
                        if (context instanceof PlayerActivity) {
                            channelEntity.setOurLogoUrl(((PlayerActivity) context).getAuthorHeader());
                            channelEntity.setOurNickName(((PlayerActivity) context).getAuthorNickName());
                        }
                        channelEntity.setOtherNickName(userSimpleEntity.getNickname());
                        channelEntity.setOtherLogorUrl(userSimpleEntity.getLogoUrl());
                        if (status == PK_RANDOM || status == PK_STARTANIMAL) {
                            pkPrepearAnimo(channelEntity, true);
                        }
                        if (status == PK_STARTANIMAL) {
                            myHandler.sendEmptyMessageDelayed(SHOW_NARMAL_DATA, 2000);
                        } else {
                            myHandler.sendEmptyMessageDelayed(SHOW_UI, 2000);
                        }
                    }
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
            }

            @Override
            protected boolean enableErrorToast() {
                return super.enableErrorToast();
            }
        });
    }

    /**
     * Fetches the PK config with up to three retries; on success the server timestamp replaces the
     * clock (device time when it is null or 0) and pk_status selects the next step. On failure
     * nothing runs. DELEY_SHOW_UI reads mPkInfoEntity without a null check, so pkStart or
     * setStartAnimal must have set it.
     */
    private void getPkConfig(final int pk_status) {
        OkGo.<PkConfig>get(ApiConstant.getGetPkConfig())
                .tag(context)
                .retryCount(3)
                .execute(new RetInfoCallback<PkConfig>() {
                    @Override
                    public void onSuccess(Response<PkConfig> response) {
                        PkConfig pkConfig = response.body();
                        if (pkConfig != null) {
                            mCurrentTimestamp = pkConfig.getCurrentTimestamp();
                            if (mCurrentTimestamp == null || mCurrentTimestamp == 0) {
                                mCurrentTimestamp = System.currentTimeMillis();
                            }
                            switch (pk_status) {
                                case SHOW_UI:
                                    if (mPkInInfoEntity != null) {
                                        setPkInfo(mPkInInfoEntity, true);
                                    }
                                    break;
                                case GET_RESULT_STATUS_TIME:
                                    showPunishTime(mPkResultEntity);
                                    break;
                                case DELEY_SHOW_UI:
                                    // Before the start time, the message is sent again after the
                                    // gap and the clock is set to the start time, so pkTimeShow
                                    // measures from the start: start 10000 ms ahead means a 10 s
                                    // wait, then pkTime = mainEnd − start.
                                    if (mCurrentTimestamp < mPkInfoEntity.getStartTime()) {
                                        myHandler.sendEmptyMessageDelayed(DELEY_SHOW_UI, mPkInfoEntity.getStartTime() - mCurrentTimestamp);
                                        mCurrentTimestamp = mPkInfoEntity.getStartTime();
                                    } else {
                                        pkTimeShow(mPkInfoEntity, true);
                                    }

                                    break;
                            }
                        }
                    }

                    @Override
                    public void onErrorInfo(String errCode, String errMsg) {
                        super.onErrorInfo(errCode, errMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 关注主播
     */
    private void addAttention(String anchorName) {
        // On a response with data true the follow button is hidden and a success toast shown; an
        // error toasts the server message.
        ApiHelper.setFollow(context, anchorName, "", new LotusCallback<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                DataEntity dataEntity = response.body();
                if (dataEntity != null && dataEntity.getData()) {
                    viewHolder.ivAddAttention.setVisibility(GONE);
                    SingleToast.showCustomToast(context, R.drawable.icon_tool_operate_success, R.string.msg_follow_success);
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                SingleToast.show(context, message);
            }
        });
    }

    /**
     * Mode 0 expands at once and drops any pending collapse; mode 1 collapses to the compact view
     * after 4000 ms; other values change nothing.
     */
    public void setShowMode(int showMode) {//0显示，1隐藏
        if (showMode == 0) {
            viewHolder.include_pk_convert.removeCallbacks(mCollapseRunnable);
            viewHolder.include_pk_convert.setVisibility(GONE);
            viewHolder.llPkView.setVisibility(VISIBLE);
        } else if (showMode == 1) {
            viewHolder.include_pk_convert.removeCallbacks(mCollapseRunnable);
            // Posted on include_pk_convert, the same view removeCallbacks is called on, so the
            // cancel finds it.
            mCollapseRunnable = new Runnable() {
                @Override
                public void run() {
                    viewHolder.llPkView.setVisibility(GONE);
                    viewHolder.include_pk_convert.setVisibility(VISIBLE);
                }
            };
            viewHolder.include_pk_convert.postDelayed(mCollapseRunnable, 4000);

        }
    }

    /**
     * Applies a PK snapshot in two passes: with refreshUI false it clears the scores and hands off
     * to loadData, which schedules SHOW_UI, and that calls back here with refreshUI true. The
     * second pass sets names and IDs, then routes status 4 to the fight display and status 5 to
     * the result display. One of getPk or getRevenge must be non-null; getPk wins when both are
     * present.
     */
    public void setPkInfo(PkInInfoEntity pkEntity, boolean refreshUI) {
        mPkInInfoEntity = pkEntity;
        PkEntity pkInfoEntity = null;

        if (pkEntity.getPk() != null) {
            pkInfoEntity = pkEntity.getPk();
        } else if (pkEntity.getRevenge() != null) {
            //复仇
            pkInfoEntity = pkEntity.getRevenge();
        }

        if (!refreshUI) {//直接清除自己和别人获得金币数量
            mPunishScore = 0;
            ourScore = 0;
            otherScore = 0;
            // Mode 0 becomes PK_RANDOM, which plays the entrance animation; any other mode becomes
            // PK_APPOINT, which does not.
            loadData(pkEntity.getMode() == 0 ? PK_RANDOM : PK_APPOINT, pkInfoEntity);
            return;
        }
        //设置pk是收缩还是展开
        setShowMode(pkEntity.getMode());
        pkId = pkInfoEntity.getPkId();
        int pkStatus = pkInfoEntity.getPkStatus();
        mPkDelayEndTime = pkInfoEntity.getPkDelayEndTime();
        UserUtil.showUserPhoto(context, pkInfoEntity.getOtherSideLogourl(), viewHolder.ivConvertOtherPhoto);
        UserUtil.showUserPhoto(context, pkInfoEntity.getYourLogourl(), viewHolder.ivConvertOurPhoto);
        viewHolder.tvAttentionName.setText(pkInfoEntity.getOtherSideNickname());
        otherName = pkInfoEntity.getOtherSideName();
        mOtherVid = pkInfoEntity.getOtherSideVid();
        ourName = pkInfoEntity.getYourName();
        switch (pkStatus) {
            case 4://pk中
                // Status 4 converts the snapshot into the PkInfoEntity shape that pkTimeShow
                // reads; updateProgress false defers the scores to the end of this method.
                PkInfoEntity item = new PkInfoEntity();
                item.setOtherNickName(pkInfoEntity.getOtherSideNickname());
                item.setEndTime(pkInfoEntity.getPkEndTime());
                item.setStartTime(pkInfoEntity.getPkStartTime());
                item.setMainEndTime(pkInfoEntity.getPkMainEndTime());
                item.setRevenge(pkEntity.getRevenge() != null);
                item.setPkId(pkId);
                item.setOtherName(pkInfoEntity.getOtherSideName());
                item.setDelayEndTime(pkInfoEntity.getPkDelayEndTime());
                item.setOtherSideVid(pkInfoEntity.getOtherSideVid());
                item.setYourWinNum(pkInfoEntity.getYourWinNum());
                item.setOtherSideWinNum(pkInfoEntity.getOtherSideWinNum());
                item.setPkGuessEndTime(pkInfoEntity.getPkGuessEndTime());
                item.setNickNameYou(pkInfoEntity.getYourNickname());
                item.setFromGuess(pkInfoEntity.getYourGuess());
                item.setToGuess(pkInfoEntity.getOtherSideGuess());
                pkTimeShow(item, false);
                // Written after pkTimeShow so the snapshot's delayed main end, or main end + 4000,
                // replaces whatever pkTimeShow worked out.
                mPkDelayMainEndTime = pkInfoEntity.getPkDelayMainEndTime();
                if (mPkDelayMainEndTime == null || mPkDelayMainEndTime == 0) {
                    mPkDelayMainEndTime = pkInfoEntity.getPkMainEndTime() + 4000;
                }
                if (pkInfoEntity.getPkEndTime() != null && pkInfoEntity.getPkEndTime() != 0) {
                    mPkEndTime = pkInfoEntity.getPkEndTime();
                }
                break;
            case 5://惩罚中
                // Status 5: the guess is marked finished, and -1 lets the showWinStatus guard pass
                // while keeping checkTime from polling for a result.
                mGuessFinished = true;
                mPkDelayMainEndTime = -1L;
                PkResultEntity pkResultEntity = new PkResultEntity();
                pkResultEntity.setOtherSideName(pkInfoEntity.getOtherSideName());
                pkResultEntity.setOtherSideScore(pkInfoEntity.getOtherSideScore());
                pkResultEntity.setPkId(pkId);
                pkResultEntity.setPkResult(pkInfoEntity.getPkResult());
                pkResultEntity.setPunishMaxScore(pkInfoEntity.getPunishMaxScore());
                pkResultEntity.setPunishCurrentScore(pkInfoEntity.getPunishCurrentScore());
                if (pkInfoEntity.getPkEndTime() != null && pkInfoEntity.getPkEndTime() != 0) {
                    mPkEndTime = pkInfoEntity.getPkEndTime();
                }
                pkResultEntity.setYourName(pkInfoEntity.getYourName());
                pkResultEntity.setYourRank(pkInfoEntity.getYourRank());
                pkResultEntity.setOtherSideRank(pkInfoEntity.getOtherSideRank());
                pkResultEntity.setYourScore(pkInfoEntity.getYourScore());
                pkResultEntity.setOtherSideScore(pkInfoEntity.getOtherSideScore());
                // Must come before showWinStatus: checkTime calls stopDisposable(true), which
                // would dispose the punishment countdown that showWinStatus starts.
                checkTime();
                boolean isEnd;
                // The punishment counts as over when it ends before the PK end (punish 1000 vs PK
                // 2000 gives true); with either value missing it counts as not over.
                if (pkInfoEntity.getPkEndTime() != null && pkInfoEntity.getPunishEndTime() != null) {
                    isEnd = pkInfoEntity.getPunishEndTime() < pkInfoEntity.getPkEndTime();
                } else {
                    isEnd = false;
                }
                pkResultEntity.setYourWinNum(pkInfoEntity.getYourWinNum());
                pkResultEntity.setOtherSideWinNum(pkInfoEntity.getOtherSideWinNum());
                showWinStatus(pkResultEntity, isEnd, false);
                getBaseInfo(pkInfoEntity.getOtherSideName(), PK_DEFULT);
                break;
        }
        // The snapshot seeds the scores only until the first live push has set mIsUpdataScore.
        if (!mIsUpdataScore) {
            PkScoreEntity pkScoreEntity = new PkScoreEntity();
            pkScoreEntity.setToScore(pkInfoEntity.getOtherSideScore());
            pkScoreEntity.setToRank(pkInfoEntity.getOtherSideRank());
            pkScoreEntity.setFromRank(pkInfoEntity.getYourRank());
            pkScoreEntity.setFromScore(pkInfoEntity.getYourScore());
            setProgress(pkScoreEntity);
        }
    }

    /**
     * Has effect only in the FuRong flavor: true shows the cover animation and disables the
     * follow, go-to-live, opponent and compact score/photo controls; false hides the cover and
     * enables them again. The cover views are looked up again on every call.
     */
    public void setFuRongCover(boolean parseBoolean) {
        if (FlavorUtils.isFuRong()) {
            hide_pk_image = mview.findViewById(R.id.hide_pk_image);
            hide_pk_layout = mview.findViewById(R.id.hide_pk_layout);
            if (parseBoolean) {
                if (null != hide_pk_layout) {
                    hide_pk_layout.setVisibility(View.VISIBLE);
                    hide_pk_image.setVisibility(View.VISIBLE);
                }
                GlideUtil.INSTANCE.loadGif(hide_pk_image, R.drawable.hide_pk_voice);
                viewHolder.ivAddAttention.setEnabled(false);
                viewHolder.ivGoToLive.setEnabled(false);
                viewHolder.flOtherAuthor.setEnabled(false);
                viewHolder.llConvertOtherPhoto.setEnabled(false);
                viewHolder.llConvertOtherScore.setEnabled(false);
                viewHolder.llConvertOurPhoto.setEnabled(false);
                viewHolder.llConvertOurScore.setEnabled(false);
            } else {
                if (null != hide_pk_layout) {
                    hide_pk_layout.setVisibility(GONE);
                    hide_pk_image.setVisibility(GONE);
                }
                viewHolder.ivAddAttention.setEnabled(true);
                viewHolder.ivGoToLive.setEnabled(true);
                viewHolder.flOtherAuthor.setEnabled(true);
                viewHolder.llConvertOtherPhoto.setEnabled(true);
                viewHolder.llConvertOtherScore.setEnabled(true);
                viewHolder.llConvertOurPhoto.setEnabled(true);
                viewHolder.llConvertOurScore.setEnabled(true);
            }
        }
    }

    /**
     * Cancels the countdowns and the pending PLAYER_ANIMATION, SHOW_UI, DELEY_SHOW_UI,
     * SHOW_NARMAL_DATA and GET_RESULT_STATUS_TIME messages. The checkTime loop stops only when
     * needStopPk is true. Runnables posted with postDelayed stay queued.
     */
    public void stopDisposable(boolean needStopPk) {
        // Also hides the ≤10 s guess countdown, so stopping the timers removes it from view.
        if (viewHolder != null && viewHolder.mGuessCountDownView != null) {
            viewHolder.mGuessCountDownView.setVisibility(GONE);
        }
        if (mShowTimeDisposable != null) {
            mShowTimeDisposable.dispose();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (needStopPk) {
            if (pkDisposable != null) {
                pkDisposable.dispose();
            }
        }
        if (mShowLocalTimeDisposable != null) {
            mShowLocalTimeDisposable.dispose();
        }
        if (myHandler != null) {
            myHandler.removeMessages(PLAYER_ANIMATION);
            myHandler.removeMessages(SHOW_UI);
            myHandler.removeMessages(DELEY_SHOW_UI);
            myHandler.removeMessages(SHOW_NARMAL_DATA);
            myHandler.removeMessages(GET_RESULT_STATUS_TIME);
        }
    }

    /**
     * The context must be an Activity. When it is finishing, the timers are stopped (not the
     * checkTime loop) and true makes the caller skip its tick.
     */
    private boolean isFinishing() {
        if (((Activity) context).isFinishing()) {
            stopDisposable(false);
            return true;
        }
        return false;
    }

    /**
     * 长时间未收到定时推送结果，主动查询pk结果
     */
    private void requestPkResult() {
        // Asks the server for the result while checkTime sees the delayed main end has passed,
        // once per tick. Several requests can be in flight; the first success runs showWinStatus,
        // which sets the guard to 0, so later responses and ticks do nothing.
        OkGo.<PkResultEntity>get(ApiConstant.getGetPkResult())
                .tag(context)
                .retryCount(3)
                .params("pkId", "" + getPkId())
                .params("vid", getVid())
                .execute(new RetInfoCallback<PkResultEntity>() {
                    @Override
                    public void onSuccess(Response<PkResultEntity> response) {
                        PkResultEntity pkResultEntity = response.body();
                        if (pkResultEntity != null) {
                            // loadFinish true makes showWinStatus fetch server time again before
                            // starting the punishment countdown.
                            showWinStatus(pkResultEntity, false, true);
                        }
                    }

                    @Override
                    public void onErrorInfo(String errCode, String errMsg) {
                        super.onErrorInfo(errCode, errMsg);
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return super.enableErrorToast();
                    }

                    // Each failed attempt toasts a network error, which can repeat every second
                    // while polling continues.
                    @Override
                    public void onError(Response<PkResultEntity> response) {
                        super.onError(response);
                        SingleToast.show(context, R.string.Network_error);
                    }
                });
    }

    /**
     * Restarts the per-second watchdog: it cancels every timer and message first, and with no
     * delayed end time it starts nothing. The single-argument interval waits one second before the
     * first tick.
     */
    private void checkTime() {
        stopDisposable(true);
        if (mPkDelayEndTime == null || mPkDelayEndTime == 0) {
            return;
        }
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())  //回到主线程处理请求结果
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        pkDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (isFinishing()) {
                            return;
                        }
                        // Advances the local clock estimate; the next getPkConfig replaces it with
                        // server time.
                        mCurrentTimestamp += 1000;
                        if (mPkDelayEndTime != null) {
                            Logger.e("ClientCheckTime", "" + (mPkDelayEndTime - mCurrentTimestamp));
                        }
                        //pk结束， 但未收到结果推送，需手动查询pk结果
                        if (mPkDelayMainEndTime != null && mPkDelayMainEndTime != 0
                                && mPkDelayMainEndTime != -1) {
                            // Polls every second once the clock passes the delayed main end, until
                            // showWinStatus sets the field to 0.
                            if (mPkDelayMainEndTime - mCurrentTimestamp < 0) {
                                requestPkResult();
                            }
                        }
                        //惩罚结束，需手动取消惩罚
                        if (mPkPunishEndTime != null && mPkPunishEndTime != 0) {
                            // A punishment end of 0 or null turns this check off.
                            if (mPkPunishEndTime - mCurrentTimestamp <= 0) {
                                cancelPunish(new PkCanncelPulishEntity());
                            }
                        }
                        //pk结束
                        if (mPkDelayEndTime != null && mPkDelayEndTime - mCurrentTimestamp <= -4000) {
                            ((PlayerActivity) context).setPkStatus(0);
                            // When the clock is 4000 ms past the delayed end (delay end T, so at T
                            // + 4000), PlayerActivity's PK status is set to 0 and every timer
                            // stops, this loop included.
                            stopDisposable(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Applies only scores strictly above the last one: 30 followed by 25 is ignored, and so is
     * null. Both bars get the value, but only the losing side's bar is visible.
     */
    public void updataPunishScore(PunishScoreEntity entity) {
        if (entity != null && mPunishScore < entity.getPunishCurrentScore()) {
            mIsUpdataPunishScore = true;
            mPunishScore = entity.getPunishCurrentScore();
            viewHolder.punishLeft.setScore(entity);
            viewHolder.punishRight.setScore(entity);
        }
    }

    /**
     * Stops all timers, including the watchdog, hides the cover, expands the panel and clears
     * views and scores. Names, pkId, the guess flag and the end-time fields are not reset.
     */
    public void resetStatus() {
        stopDisposable(true);
        if (hide_pk_layout != null) {
            hide_pk_layout.setVisibility(GONE);
            hide_pk_image.setVisibility(GONE);
        }
        if (viewHolder != null) {
            setShowMode(0);
            refreshView();
            setProgress(null);
        }
        mIsLoadPkScore = true;
        mIsUpdataScore = false;
        mIsUpdataPunishScore = false;
    }

    private void showProgressAnim() {

    }

    static class ViewHolder {
        /**
         * top区域
         */
        @BindView(R.id.client_pk_rule)
        ImageView clientPkRule;
        /**
         * Resized by setPkHeight to 20% of the PK height.
         */
        @BindView(R.id.top_view)
        View topView;
        /**
         * 倒计时区域
         */
        @BindView(R.id.tv_pk_time)
        TextView tvPkTime;
        @BindView(R.id.ll_pk_time)
        LinearLayout llPkTime;
        /**
         * 主播区域
         */
        @BindView(R.id.fl_our_author)
        FrameLayout flOurAuthor;
        @BindView(R.id.tv_left_name)
        TextView tvLeftName;
        @BindView(R.id.wining_streak_left)
        TextView winingStreakLeft;
        @BindView(R.id.fl_other_author)
        FrameLayout flOtherAuthor;
        @BindView(R.id.tv_right_name)
        TextView tvRightName;
        @BindView(R.id.wining_streak_right)
        TextView winingStreakRight;
        @BindView(R.id.iv_right_funny_face)
        ImageView ivRightFunnyFace;
        @BindView(R.id.iv_left_funny_face)
        ImageView ivLeftFunnyFace;
        @BindView(R.id.tv_pk_result_draw)
        MarqueeTextView2 mTvPkResultDraw;
        @BindView(R.id.ll_pk_result_draw)
        LinearLayout mLlPkResultDraw;
        @BindView(R.id.iv_pk_win_logo)
        ImageView mIvPkWinLogo;
        @BindView(R.id.tv_pk_result_win)
        MarqueeTextView2 mTvPkResultWin;
        @BindView(R.id.ll_pk_result_win)
        RelativeLayout mRlPkResultWin;
        /**
         * pk区域
         */
        @BindView(R.id.iv_left_header)
        MyUserPhoto ivLeftHeader;
        @BindView(R.id.iv_left_get_status)
        ImageView ivLeftGetStatus;
        @BindView(R.id.tv_left_progress)
        TextView tvLeftProgress;
        @BindView(R.id.iv_left_colour_bar)
        ImageView ivLeftColourBar;
        @BindView(R.id.ll_left)
        LinearLayout llLeft;
        @BindView(R.id.iv_right_colour_bar)
        ImageView ivRightColourBar;
        @BindView(R.id.iv_right_get_status)
        ImageView ivRightGetStatus;
        @BindView(R.id.tv_right_progress)
        TextView tvRightProgress;
        @BindView(R.id.iv_right_header)
        MyUserPhoto ivRightHeader;
        @BindView(R.id.ll_right)
        LinearLayout llRight;
        /**
         * Holds our share of the score as a percentage, kept between 15 and 85 by setProgress and
         * showWinStatus.
         */
        @BindView(R.id.pb_progress)
        PbView pbProgress;
        @BindView(R.id.iv_pk_start)
        ImageView ivPkStart;
        @BindView(R.id.iv_shield)
        ImageView ivShield;
        @BindView(R.id.ll_left_right)
        LinearLayout llLeftRight;
        @BindView(R.id.ll_add_attention)
        LinearLayout llAddAttention;
        /**
         * The full panel, hidden once the compact view takes over in setShowMode(1).
         */
        @BindView(R.id.ll_pk_view)
        View llPkView;
        @BindView(R.id.iv_add_attention)
        ImageView ivAddAttention;
        @BindView(R.id.iv_go_to_live)
        ImageView ivGoToLive;
        @BindView(R.id.tv_attention_name)
        TextView tvAttentionName;
        @BindView(R.id.ll_convert_other_score)
        LinearLayout llConvertOtherScore;
        @BindView(R.id.ll_convert_other_photo)
        LinearLayout llConvertOtherPhoto;
        @BindView(R.id.ll_convert_our_photo)
        LinearLayout llConvertOurPhoto;
        @BindView(R.id.ll_convert_our_score)
        LinearLayout llConvertOurScore;
        /**
         * Compact layout shown by the collapse runnable and hidden again by setShowMode(0).
         */
        @BindView(R.id.include_pk_convert)
        View include_pk_convert;
        @BindView(R.id.pkRollView)
        PkRollView pkRollView;
        @BindView(R.id.iv_live_status)
        ImageView ivLiveStatus;
        @BindView(R.id.tv_live_status)
        TextView tvLiveStatus;
        @BindView(R.id.ll_live_status)
        View llLiveStatus;
        @BindView(R.id.fl_progress)
        FrameLayout mFlProgress;
        @BindView(R.id.iv_convert_our_photo)
        MyUserPhoto ivConvertOurPhoto;
        @BindView(R.id.iv_convert_other_photo)
        MyUserPhoto ivConvertOtherPhoto;
        @BindView(R.id.tv_convert_time)
        TextView tvConvertTime;
        @BindView(R.id.tv_convert_our_score)
        TextView tvConvertOurScore;
        @BindView(R.id.tv_convert_other_score)
        TextView tvConvertOtherScore;
        @BindView(R.id.ll_our_bg)
        View llOurBg;
        @BindView(R.id.ll_other_bg)
        View llOtherBg;
        @BindView(R.id.iv_convert_our_status)
        ImageView ivConvertOurStatus;
        @BindView(R.id.iv_convert_other_status)
        ImageView ivConvertOtherStatus;
        @BindView(R.id.iv_convert_tie)
        ImageView ivConvertTie;
        /**
         * Shown in the last 10 seconds of the guess window and hidden by stopDisposable.
         */
        @BindView(R.id.cdv_count)
        CountDownView mGuessCountDownView;
        /**
         * Only the losing side's bar is made visible, while updataPunishScore writes the score to
         * both.
         */
        @BindView(R.id.punish_right)
        PunishProgressView punishRight;
        @BindView(R.id.punish_left)
        PunishProgressView punishLeft;
        /**
         * Height set by setPkHeight from the screen ratio.
         */
        @BindView(R.id.fl_pk)
        View flPk;

        //竞猜区域
        @BindView(R.id.ll_guess_count_down)
        RelativeLayout mLlCountDown;
        /**
         * 倒计时
         */
        @BindView(R.id.tv_guess_count_down)
        TextView mTvGuessCountDown;
        /**
         * Guess section that receives pkId, both anchors' data and the guess totals.
         */
        @BindView(R.id.gav_guess_view)
        PkGuessWatcherView mPkGuessAnchorView;
        @BindView(R.id.pk_rule)
        View pkRule;
        @BindView(R.id.pk_rule_layout)
        LinearLayout pkRuleLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
