/*
 * Draws the PK match overlay: contestant names and avatars, a score bar with ranking strips, the
 * match countdown, an optional guessing round, the punishment countdown and the result.
 * pkPrepearAnimo plays the entry animation; pkStart fetches server time in getPkConfig, which runs
 * pkTimeShow at once or after the start delay through MyHandler. pkTimeShow starts a one-second
 * timer that hands over to showLocalTime when the main phase ends, while setProgress and
 * updataPunishScore feed scores in. showWinStatus stops the timers, shows the outcome and starts
 * showPunishTime; the timing fields and the three Disposable fields are shared by all these steps.
 */
package com.valvivio.video.live.pk;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity.RecorderActivity;
import com.valvivio.video.activity_new.view.PunishProgressView;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.guess.PkGuessEndEntity;
import com.valvivio.video.bean.guess.PkGuessPushEntity;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkConfig;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.bean.userinfo.UserSimpleEntity;
import com.valvivio.video.callback.OnNumberCallback;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.db.KeyUtils;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.guess.CountDownView;
import com.valvivio.video.live.guess.GuessInvalidDialog;
import com.valvivio.video.live.guess.GuessRulesDialog;
import com.valvivio.video.live.guess.PkGuessAnchorView;
import com.valvivio.video.live.pk.dialog.PkRollDialog;
import com.valvivio.video.live.pk.dialog.PkRuleDialog;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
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
 * 显示PK的View
 */

public class PkViewManager extends FrameLayout implements View.OnClickListener {
    /**
     * Message codes for MyHandler; stopDisposable removes all four (CLOSE_MIC_TIPS,
     * PLAYER_ANIMATION, SHOW_MIC_TIPS, SHOW_UI), so their values must stay distinct.
     */
    private static final int CLOSE_MIC_TIPS = 4;
    /**
     * Used by showPunishTime and showLocalTime whenever the computed punishment span is zero or
     * negative.
     */
    private static final int DEFAULT_TIME = 180;//惩罚时间默认值
    //观众状态
    public static final int AUTHOR_PREPEAR = 1; //准备
    public static final int AUTHOR_LEAVE = 2;   //离开
    public static final int AUTHOR_NOT_NETWORK = 3; // 网速不良
    public static final int AUTHOR_SATRT = 4; // 开始
    //pk结果
    public static final int PK_DRAW_TIE = 0; // 平局
    /**
     * Compared against PkResultEntity.getPkResult in showWinStatus and showPunishTime; a value
     * outside 0 to 2 gets only the shared reset, the punishment countdown and the score bar.
     */
    public static final int PK_TRANSPORT = 1; // 输
    public static final int PK_WIN = 2; //赢
    private static final int PLAYER_ANIMATION = 2; //播放动画
    private static final int SHOW_MIC_TIPS = 3; // 显示麦克风提示
    private static final int SHOW_UI = 5;
    /**
     * Used for resources, dialogs and the Activity cast in isFinishing, so the view must be built
     * with an Activity context.
     */
    private Context context;
    private View mview;
    private ViewHolder viewHolder;
    private MyHandler myHandler;
    private boolean mGlSurfaceViewChange;
    /**
     * Seconds; replaced in pkTimeShow by the span from the stored server time to the main end
     * time.
     */
    private long pkTime = 300L; // pk倒计时长
    /**
     * Seconds; recomputed in showPunishTime and showLocalTime before each punishment countdown.
     */
    private long punishTime = 180L; // 惩罚倒计时长
    /**
     * Replaced in pkTimeShow by the seconds left until the guess end time.
     */
    private long mGuessTime = 120L; // 竞猜倒计时长（单位：秒）
    private boolean isStop;
    private PkRollDialog mPkLeftRollDialog;
    private PkRollDialog mPkRightRollDialog;
    /**
     * Stored by pkStart so that the delayed SHOW_UI message can run pkTimeShow with it later.
     */
    private PkInfoEntity mPkInfoEntity;
    private PkRuleDialog mPkRuleDialog;
    /**
     * Match id passed to the ranking dialogs; set from the channel, info or result entity,
     * whichever arrived last.
     */
    private String pkId = "";
    /**
     * Opponent's user name from the server; used for the profile lookup, following and the
     * opponent ranking dialog.
     */
    private String otherName;
    /**
     * Together with mOtherLogourl, filled from getBaseInfo's response; null until it answers, and
     * read by showWinStatus when the opponent wins.
     */
    private String otherNickName;
    /**
     * Latest scores from setProgress or showWinStatus, used to compute the bar position.
     */
    private int ourScore;
    private int otherSocre;
    /**
     * Highest punishment score shown so far; reset to 0 in pkTimeShow so updataPunishScore only
     * moves forward within one match.
     */
    private int mPunishScore;
    private Disposable pkDisposable;
    /**
     * mDisposable belongs to showPunishTime's timer, mShowTimeDisposable to pkTimeShow's and
     * mShowLocalTimeDisposable to showLocalTime's; each is set in onSubscribe and disposed in
     * stopDisposable.
     */
    private Disposable mDisposable;
    private Disposable mShowTimeDisposable;
    private Disposable mShowLocalTimeDisposable;
    private String showTime;
    /**
     * Reused buffers for the ranking lists handed to pkRollView; created lazily in setProgress.
     */
    List<PkScoreEntity.User> ourUrls;
    List<PkScoreEntity.User> otherUrls;
    private int attentionStatus;
    private PkManager mPkManager;
    private Long mPkDelayEndTime;
    /**
     * mPkMainEndTime bounds the match countdown and mPkEndTime the punishment countdown; both are
     * millisecond values compared with mCurrentTimestamp.
     */
    private Long mPkEndTime = 0L;
    private long mPkMainEndTime = 0L;
    private boolean mIsLoadPkScore;
    /**
     * Server time in milliseconds from getPkConfig, or the start time when the match has not
     * begun; it is not advanced as time passes, so every countdown computed from it counts from
     * that moment.
     */
    private Long mCurrentTimestamp = 0L;
    private boolean mIsFirstPk = true; // 是否是我的第一次PK，如果是则显示麦克风小提示
    private boolean mMicSwitchOpen = true; // 当前连麦模式是否是开启状态，默认是
    private boolean mIsFirstCloseMic = true; // 是否是第一次关闭麦克风模式
    private GuessRulesDialog mGuessRulesDialog; // 猜输赢规则弹窗
    private boolean mGuessFinished = false; // 竞猜是否结束，避免调用两次
    private String mOtherLogourl;

    /**
     * Typed references to the widgets of view_pk_layout, filled by ButterKnife when the holder is
     * constructed; PkViewManager's methods change visibility, images, text and animations through
     * these fields.
     */
    static class ViewHolder {
        @BindView(R.id.tv_pk_time_author)
        TextView tvPkTime;
        @BindView(R.id.ll_pk_time)
        LinearLayout llPkTime;
        @BindView(R.id.iv_left_get_status)
        ImageView ivLeftGetStatus;
        @BindView(R.id.iv_left_funny_face)
        ImageView ivLeftFunnyFace;
        @BindView(R.id.tv_attention_name)
        TextView tvAttentionName;
        @BindView(R.id.iv_add_attention)
        ImageView ivAddAttention;
        @BindView(R.id.ll_add_attention)
        LinearLayout llAddAttention;
        @BindView(R.id.iv_right_get_status)
        ImageView ivRightGetStatus;
        @BindView(R.id.iv_right_funny_face)
        ImageView ivRightFunnyFace;
        @BindView(R.id.iv_live_status)
        ImageView ivLiveStatus;
        @BindView(R.id.ll_live_status)
        LinearLayout llLiveStatus;
        @BindView(R.id.tv_live_status)
        TextView tvLiveStatus;
        @BindView(R.id.iv_shield)
        ImageView ivShield;
        @BindView(R.id.iv_pk_start)
        ImageView ivPkStart;
        @BindView(R.id.tv_left_name)
        TextView tvLeftName;
        @BindView(R.id.ll_left)
        LinearLayout llLeft;
        @BindView(R.id.tv_right_name)
        TextView tvRightName;
        @BindView(R.id.iv_right_header)
        MyUserPhoto ivRightHeader;
        @BindView(R.id.iv_left_header)
        MyUserPhoto ivLeftHeader;
        @BindView(R.id.ll_right)
        LinearLayout llRight;
        @BindView(R.id.ll_left_right)
        LinearLayout llLeftRight;
        @BindView(R.id.fl_progress)
        FrameLayout mFlProgress;
        @BindView(R.id.pb_progress)
        PbView pbProgress;
        @BindView(R.id.tv_right)
        TextView tvRight;
        @BindView(R.id.tv_left)
        TextView tvLeft;
        @BindView(R.id.iv_left_colour_bar)
        ImageView ivLeftColourBar;
        @BindView(R.id.iv_right_colour_bar)
        ImageView ivRightColourBar;
        @BindView(R.id.fl_surface_mine)
        FrameLayout flMine;
        @BindView(R.id.fl_surface_other)
        FrameLayout flOther;
        @BindView(R.id.pkRollView)
        PkRollView pkRollView;
        @BindView(R.id.iv_switch_mic)
        ImageView ivSwitchMic;
        @BindView(R.id.iv_mic_tips)
        ImageView ivMicTips;
        @BindView(R.id.pk_rule)
        ImageView pkRule;
        @BindView(R.id.punish_left)
        PunishProgressView punishLeft;
        @BindView(R.id.punish_right)
        PunishProgressView punishRight;
        @BindView(R.id.wining_streak_right)
        TextView winingStreakRight;
        @BindView(R.id.wining_streak_left)
        TextView winingStreakLeft;
        @BindView(R.id.ll_guess_count_down)
        RelativeLayout mLlCountDown; // 倒计时容器
        @BindView(R.id.tv_guess_count_down)
        TextView mTvGuessCountDown; //竞猜结束时的倒计时
        @BindView(R.id.gav_guess_view)
        PkGuessAnchorView mPkGuessAnchorView; //竞猜画面
        @BindView(R.id.cdv_count)
        CountDownView mGuessCountDownView; //竞猜倒计时
        @BindView(R.id.ll_pk_result_draw)
        LinearLayout mLlPkResultDraw; //平局
        @BindView(R.id.tv_pk_result_draw)
        MarqueeTextView2 mTvPkResultDraw; //平局
        @BindView(R.id.ll_pk_result_win)
        RelativeLayout mRlPkResultWin; //胜负
        @BindView(R.id.iv_pk_win_logo)
        ImageView mIvPkWinLogo; //胜方logo
        @BindView(R.id.tv_pk_result_win)
        MarqueeTextView2 mTvPkResultWin; //胜负
        @BindView(R.id.pk_rule_layout)
        LinearLayout pkRuleLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 刷新页面
     */
    private void refreshView() {
        // Returns the overlay to its idle state; used on construction, before the entry animation
        // and at the start of a revenge match. It leaves timers and handler messages alone, which
        // stopDisposable handles.
        if (viewHolder == null) return;
        viewHolder.ivLeftFunnyFace.clearAnimation();
        viewHolder.ivRightFunnyFace.clearAnimation();
        viewHolder.llAddAttention.setVisibility(GONE);
        viewHolder.ivLeftFunnyFace.setVisibility(INVISIBLE);
        viewHolder.ivRightFunnyFace.setVisibility(INVISIBLE);
        viewHolder.ivLeftGetStatus.setVisibility(INVISIBLE);
        viewHolder.ivRightGetStatus.setVisibility(INVISIBLE);
        viewHolder.mFlProgress.setVisibility(INVISIBLE);
        viewHolder.llPkTime.setVisibility(INVISIBLE);
        viewHolder.llLiveStatus.setVisibility(INVISIBLE);
        viewHolder.pkRollView.setVisibility(INVISIBLE);
        viewHolder.pkRuleLayout.setVisibility(INVISIBLE);
        viewHolder.ivRightColourBar.setVisibility(INVISIBLE);
        viewHolder.ivLeftColourBar.setVisibility(INVISIBLE);
        viewHolder.llLeftRight.setVisibility(GONE);
        viewHolder.ivSwitchMic.setVisibility(GONE);
        viewHolder.ivMicTips.setVisibility(GONE);
        viewHolder.punishLeft.setVisibility(INVISIBLE);
        viewHolder.punishRight.setVisibility(INVISIBLE);
        viewHolder.punishRight.setRightBg();
        viewHolder.punishRight.clearStatus();
        viewHolder.punishLeft.clearStatus();
        viewHolder.winingStreakLeft.setVisibility(INVISIBLE);
        viewHolder.winingStreakRight.setVisibility(INVISIBLE);
        // The guess text stays VISIBLE inside a GONE container, so making mLlCountDown visible in
        // pkTimeShow shows it straight away.
        viewHolder.mTvGuessCountDown.setVisibility(VISIBLE);
        viewHolder.mLlCountDown.setVisibility(GONE); // PK结束后会显示PK进度条，PK进行中竞猜时会显示倒计时
        viewHolder.mPkGuessAnchorView.reset();
        viewHolder.mLlPkResultDraw.setVisibility(INVISIBLE);
        viewHolder.mRlPkResultWin.setVisibility(INVISIBLE);
        viewHolder.mTvPkResultWin.setSelected(false);
        viewHolder.mTvPkResultDraw.setSelected(false);
        // The default win logo depends on the build flavor; showWinStatus repeats the same choice,
        // so both places must change together.
        if (FlavorUtils.isSupportYouShouFunction()) {
            viewHolder.mIvPkWinLogo.setImageResource(R.mipmap.ys_default_profile);
        } else {
            viewHolder.mIvPkWinLogo.setImageResource(R.drawable.ic_default_bg);
        }
    }

    /**
     * All three constructors end in initView, so the overlay is ready however it is created, in
     * code or from XML.
     */
    public PkViewManager(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public PkViewManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public PkViewManager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    /**
     * 初始化view
     *
     * @param context
     */
    private void initView(Context context) {
        // Inflated without a parent and then added, so the root's layout_ attributes are dropped
        // and FrameLayout's default match-parent params apply.
        mview = LayoutInflater.from(context).inflate(R.layout.view_pk_layout, null);
        viewHolder = new ViewHolder(mview);
        addView(mview);
        // Both score labels start at 0 until setProgress supplies real values.
        viewHolder.tvLeft.setText(context.getResources().getString(R.string.our_gift, "0"));
        viewHolder.tvRight.setText(context.getResources().getString(R.string.other_gift, "0"));
        refreshView();
        // This class is the single click listener; onClick tells the sources apart by view id.
        viewHolder.pkRollView.setLeftClick(this);
        viewHolder.pkRollView.setRightClick(this);
        viewHolder.ivSwitchMic.setOnClickListener(this);
        viewHolder.mTvGuessCountDown.setOnClickListener(this);
        viewHolder.pkRule.setOnClickListener(this);
        viewHolder.pkRuleLayout.setOnClickListener(this);
        viewHolder.llPkTime.setOnClickListener(this);
        // Handler() binds to the looper of the constructing thread, normally the UI thread, so its
        // delayed steps touch views there.
        myHandler = new MyHandler(this);
    }

    /**
     * pk开始
     */
    public void pkStart(PkInfoEntity pkInfoEntity) {
        // Stored before the request because the reply comes back later and, when the match has not
        // started, SHOW_UI reads this field instead of the argument.
        mPkInfoEntity = pkInfoEntity;
        getPkConfig(pkInfoEntity);
    }

    /**
     * Pk准备动画
     */
    public void pkPrepearAnimo(PkChannelEntity pkChannelEntity) {
        // Starts from a clean overlay with the preparing status, then plays the entry: the start
        // icon shrinks, the shield grows and both name panels slide in and out again.
        refreshView();
        setAuthorStatus(AUTHOR_PREPEAR);
        pkId = pkChannelEntity.getPkId();
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.pk_big_to_small);
        Animation animation2 = AnimationUtils.loadAnimation(context, R.anim.pk_small_to_big);
        viewHolder.ivPkStart.startAnimation(animation);
        viewHolder.ivShield.startAnimation(animation2);
        // After 20 ms the handler makes llLeftRight visible again, after refreshView has hidden
        // it.
        myHandler.sendEmptyMessageDelayed(PLAYER_ANIMATION, 20);
        // Keyframes -600, 0, 0 over 1000 ms bring the left panel in during the first half and hold
        // it at rest for the second; the next animator slides it back out by 600 px over another
        // 1000 ms, two seconds in all. The right side mirrors this with +600.
        ObjectAnimator translationXLeft = ObjectAnimator.ofFloat(viewHolder.llLeft, "translationX", -600, 0, 0);
        translationXLeft.setDuration(1000);
        ObjectAnimator translationXLeft2 = ObjectAnimator.ofFloat(viewHolder.llLeft, "translationX", 0, -600);
        translationXLeft2.setDuration(1000);
        AnimatorSet leftAnimatorSet = new AnimatorSet();
        leftAnimatorSet.playSequentially(translationXLeft, translationXLeft2);
        leftAnimatorSet.start();
        ObjectAnimator translationXRight = ObjectAnimator.ofFloat(viewHolder.llRight, "translationX", 600, 0, 0);
        translationXRight.setDuration(1000);
        ObjectAnimator translationXRight2 = ObjectAnimator.ofFloat(viewHolder.llRight, "translationX", 0, 600);
        translationXRight2.setDuration(1000);
        AnimatorSet rightAnimatorSet = new AnimatorSet();
        rightAnimatorSet.playSequentially(translationXRight, translationXRight2);
        rightAnimatorSet.start();
        UserUtil.showUserPhoto(context, pkChannelEntity.getOtherLogorUrl(), viewHolder.ivRightHeader);
        UserUtil.showUserPhoto(context, pkChannelEntity.getOurLogoUrl(), viewHolder.ivLeftHeader);
        viewHolder.tvLeftName.setText(pkChannelEntity.getOurNickName());
        viewHolder.tvRightName.setText(pkChannelEntity.getOtherNickName());
    }

    /**
     * pk竞猜结束
     *
     * @param result 竞猜结束信息
     */
    public void onPkGuessResult(PkGuessEndEntity result) {
        // Every guess method returns at once when the guessing feature is off, so the guess
        // widgets are left untouched then.
        if (!KeyUtils.pkGUessEnable()) return;
        if (result != null) {
            // Both result texts get the message, so whichever one showWinStatus makes visible
            // carries it.
            viewHolder.mTvPkResultWin.setContent(result.getMessage());
            viewHolder.mTvPkResultDraw.setContent(result.getMessage());
            // endType 1 is the only case that opens the invalid-guess dialog; other types just
            // update the text.
            if (result.getEndType() == 1) {
                // 竞猜无效时弹出提示框
                GuessInvalidDialog dialog = new GuessInvalidDialog(context);
                dialog.show();
            }
        }
    }

    /**
     * pk竞猜过程的实时分数推送
     *
     * @param result 实时竞猜分数
     */
    public void onPkGuessScore(PkGuessPushEntity result) {
        if (!KeyUtils.pkGUessEnable()) return;
        viewHolder.mPkGuessAnchorView.onPkGuessScore(result);
    }

    // 隐藏竞猜画面
    public void hideGuessView() {
        if (!KeyUtils.pkGUessEnable()) return;
        // The countdown ring and the guess view both fade over 1000 ms; the score ring and
        // progress bar are shown only when the guess view's exit animation reports back, so they
        // appear after it has left.
        viewHolder.mGuessCountDownView.fadeHide(1000);
        viewHolder.mTvGuessCountDown.setVisibility(INVISIBLE);
        viewHolder.mPkGuessAnchorView.onPkGuessExitAnim(1000, new OnNumberCallback() {
            @Override
            public void onNumber(int number) {
                viewHolder.mLlCountDown.setVisibility(GONE); // 竞猜结束后，动画完成后隐藏掉倒计时容器，显示PK比分圆环
                viewHolder.pkRollView.setVisibility(VISIBLE);
                viewHolder.mFlProgress.setVisibility(VISIBLE);
                viewHolder.pbProgress.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * pk结束显示惩罚时间
     *
     * @param pkResult
     */
    public void showPunishTime(PkResultEntity pkResult) {
        isStop = false;
        pkId = pkResult.getPkId();
        int result = pkResult.getPkResult();
        // Span from the stored server time to the PK end, in seconds; e.g. end 1,480,000 ms and
        // stored time 1,000,000 ms give 480 s. Zero or negative, such as when mPkEndTime is still
        // 0, falls back to DEFAULT_TIME.
        punishTime = (mPkEndTime - mCurrentTimestamp) / 1000;
        if (punishTime <= 0) punishTime = DEFAULT_TIME;
        viewHolder.llPkTime.setVisibility(VISIBLE);
        // String.format receives punishTime as its only argument; a draw swaps in a different
        // format string with the same argument.
        showTime = context.getString(R.string.punish_time);
        if (result == PK_DRAW_TIE) {
            showTime = context.getString(R.string.draw_tie_time);
        }
        viewHolder.tvPkTime.setText(String.format(showTime, punishTime));
        // The first tick fires immediately with 0, then one each second; the label counts
        // punishTime down to 1 and the timer disposes itself when the value reaches 0, so 0 is
        // never written.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // isFinishing also stops all timers when the Activity is closing, so later
                        // ticks only return.
                        if (isFinishing()) return;
                        long secondsLeft = punishTime - aLong;
                        if (secondsLeft > 0) {
                            viewHolder.tvPkTime.setText(String.format(showTime, secondsLeft));
                        } else {
                            mDisposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * pk 时间显示
     */
    public void pkTimeShow(PkInfoEntity pkInfoEntity) {
        // A revenge match starts from a clean overlay; otherwise the state left by pkPrepearAnimo
        // is kept.
        if (pkInfoEntity.isRevenge()) {
            refreshView();
        }
        mPkEndTime = pkInfoEntity.getEndTime();
        viewHolder.ivSwitchMic.setVisibility(VISIBLE);
        mIsLoadPkScore = true;
        // Any timer from an earlier phase is stopped before this one starts, and the guess flag is
        // reset so the new match can finish its own guess round.
        stopDisposable();
        mGuessFinished = false;
        mPkDelayEndTime = pkInfoEntity.getDelayEndTime();
        mPkMainEndTime = pkInfoEntity.getMainEndTime();
        pkId = pkInfoEntity.getPkId();
        // PK持续总时长
        pkTime = (pkInfoEntity.getMainEndTime() - mCurrentTimestamp) / 1000;
        // PK中竞猜结束时间间隔
        mGuessTime = (pkInfoEntity.getPkGuessEndTime() - mCurrentTimestamp) / 1000;
        // Both spans above are measured from mCurrentTimestamp: with it at 1,000,000 ms, a main
        // end of 1,300,000 ms and a guess end of 1,120,000 ms, pkTime is 300 s and mGuessTime 120
        // s. With guessing on, the countdown container takes the place of the score ring and rules
        // button until hideGuessView swaps them back.
        if (KeyUtils.pkGUessEnable()) {
            viewHolder.mFlProgress.setVisibility(INVISIBLE);
            viewHolder.mLlCountDown.setVisibility(VISIBLE);
            viewHolder.pkRollView.setVisibility(INVISIBLE);
            viewHolder.pkRuleLayout.setVisibility(INVISIBLE);
        } else {
            viewHolder.mFlProgress.setVisibility(VISIBLE);
            viewHolder.mLlCountDown.setVisibility(GONE);
            viewHolder.pkRollView.setVisibility(VISIBLE);
        }
        // The countdown ring stays hidden until the last ten guess seconds.
        viewHolder.mGuessCountDownView.setVisibility(INVISIBLE);
        viewHolder.llPkTime.setVisibility(VISIBLE);
        viewHolder.llLeftRight.setVisibility(GONE);
        viewHolder.llAddAttention.setVisibility(VISIBLE);
        viewHolder.tvAttentionName.setText(pkInfoEntity.getOtherNickName());
        // getBaseInfo fills the opponent's nickname, logo and follow state asynchronously; until
        // it answers, the name from pkInfoEntity stays shown.
        otherName = pkInfoEntity.getNameOtherSide();
        getBaseInfo(otherName);
        // A new listener replaces the old one each match, and it reads otherName at click time, so
        // it always targets the current opponent.
        viewHolder.ivAddAttention.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addAttention(otherName);
            }
        });
        viewHolder.tvPkTime.setText(context.getString(R.string.pk_time, pkTime));
        // mPkManager is optional; checkTime runs only when one was set through setmPkManager.
        if (mPkManager != null) {
            mPkManager.checkTime();
        }
        // A streak label appears only from two wins upward and hides itself after 2000 ms; the
        // null check covers a holder whose fields have been cleared by then.
        if (pkInfoEntity.getYourWinNum() >= 2) {
            viewHolder.winingStreakLeft.setText(context.getString(R.string.winning_streak, pkInfoEntity.getYourWinNum()));
            viewHolder.winingStreakLeft.setVisibility(VISIBLE);
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (viewHolder.winingStreakLeft != null) {
                        viewHolder.winingStreakLeft.setVisibility(INVISIBLE);
                    }
                }
            }, 2 * 1000);
        }
        if (pkInfoEntity.getOtherSideWinNum() >= 2) {
            viewHolder.winingStreakRight.setVisibility(VISIBLE);
            viewHolder.winingStreakRight.setText(context.getString(R.string.winning_streak, pkInfoEntity.getOtherSideWinNum()));
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (viewHolder.winingStreakRight != null) {
                        viewHolder.winingStreakRight.setVisibility(INVISIBLE);
                    }
                }
            }, 2 * 1000);
        }
        // Ticks at 0, 1, 2 … seconds, so aLong is the seconds elapsed since pkTimeShow, and both
        // countdowns subtract it from their starting span. Example: pkTime 300 and mGuessTime 120
        // at tick 115 give 185 s of PK time and 5 s of guessing, inside the last-ten-seconds ring
        // window.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mShowTimeDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (isFinishing()) return;
                        long pkLeftTime = pkTime - aLong;
                        long guessTime = mGuessTime - aLong;
                        // Once mGuessFinished is set this branch is skipped, so hideGuessView runs
                        // once per match.
                        if (!mGuessFinished && KeyUtils.pkGUessEnable()) {
                            viewHolder.mTvGuessCountDown.setText(context.getString(R.string.guess_count_down, guessTime));
                            if (guessTime <= 10) {
                                // 分数进度条倒计时最后10秒需要显示倒计时圆环，隐藏倒计时文字
                                // 倒计时需要在进度条前显示／隐藏
                                if (!viewHolder.mGuessCountDownView.isShown()) {
                                    // isShown is false while the ring is hidden, so moveShow runs
                                    // on the first tick at or below 10 and not again.
                                    viewHolder.mGuessCountDownView.moveShow(1000);
                                    viewHolder.mTvGuessCountDown.setVisibility(INVISIBLE);
                                }
                                viewHolder.mGuessCountDownView.setTime(guessTime);
                                // Fires at 0 or below; the flag is set before hideGuessView is
                                // called.
                                if (guessTime < 1 && !mGuessFinished) {
                                    mGuessFinished = true;
                                    hideGuessView();
                                }
                            }
                        }
                        // At 0 or below the label switches to the punishment countdown;
                        // showLocalTime calls stopDisposable, which ends this timer too.
                        if (pkLeftTime > 0) {
                            viewHolder.tvPkTime.setText(context.getString(R.string.pk_time, pkLeftTime));
                        } else {
                            showLocalTime();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Each match starts with the neutral bar drawable and zeroed scores, and a freshly built
        // PkScoreEntity is passed through setProgress to reset labels, bar and rankings.
        viewHolder.pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_pking));
        ourScore = 0;
        otherSocre = 0;
        mPunishScore = 0;
        PkScoreEntity pkScoreEntity = new PkScoreEntity();
        setProgress(pkScoreEntity);
        // The mic tip is scheduled 5000 ms in only while mIsFirstPk holds; that flag turns false
        // only when CLOSE_MIC_TIPS is handled, so if stopDisposable removes the pending messages
        // first, the tip is offered again next match.
        if (mIsFirstPk) {
            myHandler.sendEmptyMessageDelayed(SHOW_MIC_TIPS, 5000);
        }
    }

    /**
     * 惩罚取消
     */
    public void cancelPunish(PkCanncelPulishEntity punishEntity) {
        // Undoes the punishment visuals set by showWinStatus, without touching timers or result
        // banners, and shows the server's message.
        viewHolder.ivLeftFunnyFace.clearAnimation();
        viewHolder.ivRightFunnyFace.clearAnimation();
        viewHolder.ivLeftFunnyFace.setVisibility(INVISIBLE);
        viewHolder.ivRightFunnyFace.setVisibility(INVISIBLE);
        SingleToast.show(context, punishEntity.getContent());
        viewHolder.punishLeft.clearStatus();
        viewHolder.punishRight.clearStatus();
        viewHolder.punishRight.setVisibility(INVISIBLE);
        viewHolder.punishLeft.setVisibility(INVISIBLE);
    }

    /**
     * 显示惩罚动画
     */
    private void showAnimation(View view) {
        // One CustomRotateAnim cycle per 1000 ms at constant speed, repeated until clearAnimation
        // is called on the view, as refreshView and cancelPunish do.
        CustomRotateAnim animation = new CustomRotateAnim();
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    /**
     * 使用本地时间显示
     */
    private void showLocalTime() {
        // Takes over from pkTimeShow's timer when the main phase has run out; stopDisposable ends
        // that timer along with the others.
        stopDisposable();
        // Punishment length is the gap between the two end times, e.g. 1,480,000 − 1,300,000 ms
        // gives 180 s; a non-positive gap falls back to DEFAULT_TIME.
        punishTime = (mPkEndTime - mPkMainEndTime) / 1000;
        if (punishTime <= 0) punishTime = DEFAULT_TIME;
        // Unlike the other timers, the first tick comes after one second with value 0, so the
        // label shows punishTime down to 0 s and the timer disposes itself at −1.
        Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mShowLocalTimeDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (isFinishing()) return;
                        long second = punishTime - aLong;
                        if (second >= 0) {
                            viewHolder.tvPkTime.setText(second + "s");
                        } else {
                            mShowLocalTimeDisposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * pk结束以后 显示结果
     *
     * @param pkResult
     */
    public void showWinStatus(PkResultEntity pkResult) {
        // Ends the running countdowns before drawing the outcome and clears mIsLoadPkScore.
        stopDisposable();
        int result = pkResult.getPkResult();
        mIsLoadPkScore = false;
        pkId = pkResult.getPkId();
        // Every outcome element is hidden first, so each case below only turns on what it needs.
        viewHolder.ivLeftFunnyFace.setVisibility(INVISIBLE);
        viewHolder.ivRightFunnyFace.setVisibility(INVISIBLE);
        viewHolder.ivLeftGetStatus.setVisibility(INVISIBLE);
        viewHolder.ivRightGetStatus.setVisibility(INVISIBLE);
        viewHolder.ivLeftColourBar.setVisibility(INVISIBLE);
        viewHolder.ivRightColourBar.setVisibility(INVISIBLE);
        viewHolder.llLeftRight.setVisibility(GONE);
        viewHolder.llLiveStatus.setVisibility(INVISIBLE);
        viewHolder.punishLeft.setVisibility(INVISIBLE);
        viewHolder.punishRight.setVisibility(INVISIBLE);
        viewHolder.llPkTime.setVisibility(VISIBLE);
        viewHolder.winingStreakLeft.setVisibility(INVISIBLE);
        viewHolder.winingStreakRight.setVisibility(INVISIBLE);
        viewHolder.mLlPkResultDraw.setVisibility(INVISIBLE);
        viewHolder.mRlPkResultWin.setVisibility(INVISIBLE);
        if (FlavorUtils.isSupportYouShouFunction()) {
            viewHolder.mIvPkWinLogo.setImageResource(R.mipmap.ys_default_profile);
        } else {
            viewHolder.mIvPkWinLogo.setImageResource(R.drawable.ic_default_bg);
        }
        // Started before the switch, so the punishment countdown runs whatever the outcome,
        // including unknown result values.
        showPunishTime(pkResult);
        switch (result) {
            case PK_DRAW_TIE:
                // 显示平局的竞猜提示
                if (KeyUtils.pkGUessEnable())
                    viewHolder.mLlPkResultDraw.setVisibility(VISIBLE);
                viewHolder.mRlPkResultWin.setVisibility(INVISIBLE);
                viewHolder.mTvPkResultDraw.setContent(context.getString(R.string.pk_result_draw));
                viewHolder.mTvPkResultDraw.setSelected(true);
                viewHolder.pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_pking));
                break;
            // Our side lost: the left face spins, the right side gets the success icon and bar,
            // and the left punishment bar shows the score from the result.
            case PK_TRANSPORT:
                viewHolder.ivLeftFunnyFace.setVisibility(VISIBLE);
                viewHolder.ivLeftGetStatus.setVisibility(VISIBLE);
                viewHolder.ivRightGetStatus.setVisibility(VISIBLE);
                viewHolder.ivLeftColourBar.setVisibility(VISIBLE);
                viewHolder.ivRightColourBar.setVisibility(VISIBLE);
                showAnimation(viewHolder.ivLeftFunnyFace);
                viewHolder.ivRightGetStatus.setImageResource(R.drawable.ic_pk_sucess1);
                viewHolder.ivLeftGetStatus.setImageResource(R.drawable.ic_pk_fail1);
                viewHolder.ivRightColourBar.setImageResource(R.drawable.ic_success_colour_bar);
                viewHolder.ivLeftColourBar.setImageResource(R.drawable.ic_fail_colour_bar);
                viewHolder.pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_pk_fail));
                viewHolder.punishLeft.setVisibility(VISIBLE);
                // A fresh PunishScoreEntity carries only the current and maximum punishment scores
                // from the result.
                PunishScoreEntity punishScore = new PunishScoreEntity();
                punishScore.setPunishCurrentScore(pkResult.getPunishCurrentScore());
                punishScore.setPunishMaxScore(pkResult.getPunishMaxScore());
                viewHolder.punishLeft.setScore(punishScore);
                if (pkResult.getOtherSideWinNum() >= 2) {
                    viewHolder.winingStreakRight.setVisibility(VISIBLE);
                    viewHolder.winingStreakRight.setText(context.getString(R.string.winning_streak, pkResult.getOtherSideWinNum()));
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewHolder.winingStreakRight.setVisibility(INVISIBLE);
                        }
                    }, 2 * 1000);
                }
                // The winner banner names the opponent with the nickname and logo stored by
                // getBaseInfo; both fields are still null if that request has not answered.
                if (KeyUtils.pkGUessEnable()) {
                    viewHolder.mLlPkResultDraw.setVisibility(INVISIBLE);
                    viewHolder.mRlPkResultWin.setVisibility(VISIBLE);
                    viewHolder.mTvPkResultWin.setContent(context.getString(R.string.pk_result_win, otherNickName));
                    viewHolder.mTvPkResultWin.setSelected(true);
                    UserUtil.loadUserPhoto(context, mOtherLogourl, viewHolder.mIvPkWinLogo);
                }
                break;
            // Our side won: the mirror of the loss case, with the right face spinning and the
            // right punishment bar filled; the banner uses the user from YZBApplication.getUser_2.
            case PK_WIN:
                viewHolder.ivRightFunnyFace.setVisibility(VISIBLE);
                viewHolder.ivLeftGetStatus.setVisibility(VISIBLE);
                viewHolder.ivRightGetStatus.setVisibility(VISIBLE);
                viewHolder.ivLeftColourBar.setVisibility(VISIBLE);
                viewHolder.ivRightColourBar.setVisibility(VISIBLE);
                showAnimation(viewHolder.ivRightFunnyFace);
                viewHolder.ivLeftGetStatus.setImageResource(R.drawable.ic_pk_sucess1);
                viewHolder.ivRightGetStatus.setImageResource(R.drawable.ic_pk_fail1);
                viewHolder.ivRightColourBar.setImageResource(R.drawable.ic_fail_colour_bar);
                viewHolder.ivLeftColourBar.setImageResource(R.drawable.ic_success_colour_bar);
                viewHolder.pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_pk_success));
                viewHolder.punishRight.setVisibility(VISIBLE);
                PunishScoreEntity punishScore2 = new PunishScoreEntity();
                punishScore2.setPunishCurrentScore(pkResult.getPunishCurrentScore());
                punishScore2.setPunishMaxScore(pkResult.getPunishMaxScore());
                viewHolder.punishRight.setScore(punishScore2);
                if (pkResult.getYourWinNum() >= 2) {
                    viewHolder.winingStreakLeft.setText(context.getString(R.string.winning_streak, pkResult.getYourWinNum()));
                    viewHolder.winingStreakLeft.setVisibility(VISIBLE);
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewHolder.winingStreakLeft.setVisibility(INVISIBLE);
                        }
                    }, 2 * 1000);
                }
                if (KeyUtils.pkGUessEnable()) {
                    viewHolder.mLlPkResultDraw.setVisibility(INVISIBLE);
                    viewHolder.mRlPkResultWin.setVisibility(VISIBLE);
                    viewHolder.mTvPkResultWin.setSelected(true);
                    viewHolder.mTvPkResultWin.setContent(context.getString(R.string.pk_result_win, YZBApplication.getUser_2().getNickname()));
                    UserUtil.loadUserPhoto(context, YZBApplication.getUser_2().getLogourl(), viewHolder.mIvPkWinLogo);
                }
                break;
        }

        ourScore = pkResult.getYourScore();
        otherSocre = pkResult.getOtherSideScore();
        // Same bar formula as setProgress: our share of the total in percent, 50 when both are 0,
        // clamped to 15..85; e.g. 30 against 10 gives 75, and 95 against 5 gives 95, shown as 85.
        int progress = (ourScore == 0 && otherSocre == 0) ? 50 : ourScore * 100 / (ourScore + otherSocre);
        if (progress < 15) progress = 15;
        if (progress > 85) progress = 85;
        viewHolder.pbProgress.setProgress(progress);
        // Rankings are passed straight from the result here, without the buffer copies setProgress
        // uses.
        viewHolder.pkRollView.setRightUrl(pkResult.getOtherSideRank());
        viewHolder.pkRollView.setLeftUrl(pkResult.getYourRank());
    }

    public void setProgress(PkScoreEntity pkChart) {
        // Applies a score push: updates both labels and the bar and replaces both ranking strips;
        // a null or empty rank list clears that side by passing null.
        ourScore = pkChart.getFromScore();
        otherSocre = pkChart.getToScore();
        viewHolder.tvLeft.setText(getResources().getString(R.string.our_gift, "" + ourScore));
        viewHolder.tvRight.setText(getResources().getString(R.string.other_gift, "" + otherSocre));
        Logger.e("ClientViewPager", ourScore + "   " + Thread.currentThread().getName() + "     " + otherSocre);
        // Integer division floors the share, so 1 against 2 gives 33.
        int progress = (ourScore == 0 && otherSocre == 0) ? 50 : ourScore * 100 / (ourScore + otherSocre);
        if (progress < 15) progress = 15;
        if (progress > 85) progress = 85;
        viewHolder.pbProgress.setProgress(progress);
        if (pkChart.getFromRank() == null || pkChart.getFromRank().size() <= 0) {
            viewHolder.pkRollView.setLeftUrl(null);
        } else {
            // The ranks are copied into a buffer reused across pushes, so pkRollView gets the same
            // list object each time with fresh contents.
            if (ourUrls == null)
                ourUrls = new ArrayList<>();
            ourUrls.clear();
            ourUrls.addAll(pkChart.getFromRank());
            viewHolder.pkRollView.setLeftUrl(ourUrls);
        }
        if (pkChart.getToRank() == null || pkChart.getToRank().size() <= 0) {
            viewHolder.pkRollView.setRightUrl(null);
        } else {
            if (otherUrls == null) {
                otherUrls = new ArrayList<>();
            }
            otherUrls.clear();
            otherUrls.addAll(pkChart.getToRank());
            viewHolder.pkRollView.setRightUrl(otherUrls);
        }

    }

    public void removeSurfaceView() {
        // Drops both video surfaces and collapses their containers; setOurSurfaceView and
        // setOtherSurfaceView make them visible again.
        viewHolder.flMine.removeAllViews();
        viewHolder.flOther.removeAllViews();
        viewHolder.flMine.setVisibility(GONE);
        viewHolder.flOther.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Each dialog is built on first use and reused afterwards.
        switch (v.getId()) {
            case R.id.pkRollView_left://我方榜单dialog
                if (mPkLeftRollDialog == null)
                    mPkLeftRollDialog = new PkRollDialog(context);
                // Our list is requested for the user number from Preferences and the opponent's
                // below for otherName, both under the current pkId.
                mPkLeftRollDialog.show(pkId, Preferences.getInstance(context).getUserNumber());
                break;
            case R.id.pkRollView_right://对方榜单dialog
                if (mPkRightRollDialog == null)
                    mPkRightRollDialog = new PkRollDialog(context);
                mPkRightRollDialog.show(pkId, otherName);
                break;
            case R.id.pk_rule:
            case R.id.pk_rule_layout:
            case R.id.ll_pk_time://pk规则
                if (mPkRuleDialog == null)
                    mPkRuleDialog = new PkRuleDialog(context);
                mPkRuleDialog.show();
                break;
            // The request sends the mode opposite to the current state; mMicSwitchOpen changes
            // only when the server replies ok.
            case R.id.iv_switch_mic: // 切换我的麦克风开关
                if (mMicSwitchOpen) {
                    // 关闭
                    requestPkToggleMode(1);
                } else {
                    // 开启
                    requestPkToggleMode(0);
                }
                break;
            case R.id.tv_guess_count_down: // 竞猜倒计时
                if (mGuessRulesDialog == null) {
                    mGuessRulesDialog = new GuessRulesDialog(getContext());
                }
                mGuessRulesDialog.show();
                break;
        }
    }

    public void setAuthorStatus(int status) {
        // Only the four AUTHOR_ values are handled, and any other status leaves the banner as it
        // is; AUTHOR_SATRT hides it.
        switch (status) {
            case AUTHOR_PREPEAR:
                viewHolder.llLiveStatus.setVisibility(VISIBLE);
                viewHolder.ivLiveStatus.setImageResource(R.drawable.ic_author_prepear);
                viewHolder.tvLiveStatus.setText(R.string.author_prepear);
                break;
            case AUTHOR_NOT_NETWORK:
                viewHolder.llLiveStatus.setVisibility(VISIBLE);
                viewHolder.ivLiveStatus.setImageResource(R.drawable.ic_pk_network_error);
                viewHolder.tvLiveStatus.setText(R.string.network_error);
                break;
            case AUTHOR_LEAVE:
                viewHolder.llLiveStatus.setVisibility(VISIBLE);
                viewHolder.ivLiveStatus.setImageResource(R.drawable.ic_pk_leave);
                viewHolder.tvLiveStatus.setText(R.string.author_leave);
                break;
            case AUTHOR_SATRT:
                viewHolder.llLiveStatus.setVisibility(INVISIBLE);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isStop = true;
    }

    /**
     * 获取对家的基本信息
     *
     * @param userId
     */
    private void getBaseInfo(String userId) {
        // The response arrives asynchronously; a null body leaves the previous opponent data in
        // place.
        ApiHelper.userSimple(context, userId, new LotusCallback<UserSimpleEntity>() {
            @Override
            public void onSuccess(Response<UserSimpleEntity> response) {
                UserSimpleEntity userSimpleEntity = response.body();
                if (userSimpleEntity != null) {
                    otherNickName = userSimpleEntity.getNickname();
                    mOtherLogourl = userSimpleEntity.getLogoUrl();
                    viewHolder.tvAttentionName.setText(userSimpleEntity.getNickname());
                    viewHolder.mPkGuessAnchorView.loadAnchorLogo(userSimpleEntity.getLogoUrl());
                    // The follow button shows only while the user does not yet follow the
                    // opponent.
                    if (!userSimpleEntity.isFollowed()) {
                        viewHolder.ivAddAttention.setVisibility(VISIBLE);
                    } else {
                        viewHolder.ivAddAttention.setVisibility(GONE);
                    }
                }
            }

            @Override
            protected boolean enableErrorToast() {
                return super.enableErrorToast();
            }

            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
            }
        });
    }

    /**
     * 添加关注
     *
     * @param userId 对方用户名
     */
    private void addAttention(final String userId) {
        // The follow button is hidden only when the server returns true data; any other successful
        // reply leaves it visible without a message.
        ApiHelper.setFollow(context, userId, "", new LotusCallback<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                DataEntity dataEntity = response.body();
                if (dataEntity != null && dataEntity.getData()) {
                    viewHolder.ivAddAttention.setVisibility(GONE);
                    SingleToast.showCustomToast(context, R.drawable.icon_tool_operate_success, R.string.msg_follow_success);
                }
            }

            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
                // The server's error message is shown in a long toast with the failure icon.
                SingleToast.showCustomToast(context, R.drawable.icon_tool_operate_failed, msg, Toast.LENGTH_LONG);
            }

        });
    }

    /**
     * Disposes whichever of the three countdown timers exists and drops pending handler steps,
     * including a delayed SHOW_UI start and any mic tip; runnables posted with postDelayed for the
     * streak labels are not removed and still run.
     */
    public void stopDisposable() {
        if (mShowTimeDisposable != null) {
            mShowTimeDisposable.dispose();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mShowLocalTimeDisposable != null) {
            mShowLocalTimeDisposable.dispose();
        }
        if (myHandler != null) {
            myHandler.removeMessages(PLAYER_ANIMATION);
            myHandler.removeMessages(CLOSE_MIC_TIPS);
            myHandler.removeMessages(SHOW_MIC_TIPS);
            myHandler.removeMessages(SHOW_UI);
        }
    }

    private boolean isFinishing() {
        // The cast throws unless context is an Activity. When the Activity is closing, all timers
        // are stopped as a side effect, so callers only need to return.
        if (((Activity) context).isFinishing()) {
            stopDisposable();
            return true;
        } else {
            return false;
        }
    }

    public void setOurSurfaceView(View surfaceView) {
        // Holds at most one surface: earlier children are removed, and the new one fills the
        // container with FrameLayout params, which setChangeOurSurfaceViewSize later casts to.
        viewHolder.flMine.setVisibility(VISIBLE);
        viewHolder.flMine.removeAllViews();
        surfaceView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewHolder.flMine.addView(surfaceView);

    }

    @Override
    public void removeView(View view) {
        viewHolder.flMine.removeAllViews();
    }

    /**
     * 调整surfaceview的尺寸以控制画面宽度
     *
     * @param surfaceView
     * @param width       surfaceview的宽度
     * @param height      surfaceview的高度
     * @param targetWidth 摄像头的宽度
     * @param targetHeight 摄像头的高度
     * @param screenHeight 透明view的高度
     * @param isLand
     */
    public void setChangeOurSurfaceViewSize(GLSurfaceView surfaceView, int width, int height, int targetWidth, int targetHeight, int screenHeight, boolean isLand) {
        // Non-positive sizes leave the layout untouched, which also keeps the division below away
        // from zero.
        if (width <= 0 || height <= 0 || targetWidth <= 0 || targetHeight <= 0) {
            return;
        }
        // Width stays at the container width and height follows the camera aspect ratio: width 540
        // with a 720 x 1280 camera gives scale 1.333 and height 960. With screenHeight 800 the
        // extra 160 px is split, giving topMargin −80 and centring the picture vertically; a
        // shorter picture keeps its existing margin.
        double scale = (double) targetWidth / width;
        int newWidth = width;
        int newHeight = (int) (targetHeight / scale);
        // The surface must already sit in a FrameLayout, as setOurSurfaceView arranges; other
        // params make this cast fail.
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        frameLayoutParams.width = newWidth;
        frameLayoutParams.height = newHeight;
        int diffHeight = (newHeight - screenHeight) / 2;
        if (diffHeight > 0) {
            frameLayoutParams.topMargin = -diffHeight;
        }
        surfaceView.setLayoutParams(frameLayoutParams);
    }

    public View getOurSurfaceLayout() {
        return viewHolder.flMine;
    }

    /**
     * 跟服务器端的时间同步
     */
    private void getPkConfig(final PkInfoEntity pkInfoEntity) {
        // Requests the server clock with up to 3 retries, tagged with context so OkGo can cancel
        // it together with other requests under that tag.
        OkGo.<PkConfig>get(ApiConstant.getGetPkConfig())
                .tag(context)
                .retryCount(3)
                .execute(new RetInfoCallback<PkConfig>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onErrorInfo(String code, String msg) {
                        super.onErrorInfo(code, msg);
                    }

                    @Override
                    public void onSuccess(Response<PkConfig> response) {
                        PkConfig config = response.body();
                        // A null body or a failed request leaves the overlay unchanged, so the PK
                        // timer does not start from this call.
                        if (config == null) {
                            return;
                        }
                        mCurrentTimestamp = config.getCurrentTimestamp();
                        if (mCurrentTimestamp == null) {
                            mCurrentTimestamp = 0L;
                        }
                        if (pkInfoEntity != null) {
                            // Before the start time the clock is moved forward to the start and
                            // the UI waits out the gap in milliseconds: server 997,000 and start
                            // 1,000,000 give a 3,000 ms delay, after which countdowns are measured
                            // from 1,000,000.
                            if (mCurrentTimestamp < pkInfoEntity.getStartTime()) {
                                // 等待到PK开始时再显示
                                long delay = pkInfoEntity.getStartTime() - mCurrentTimestamp;
                                mCurrentTimestamp = pkInfoEntity.getStartTime();
                                myHandler.sendEmptyMessageDelayed(SHOW_UI, delay);
                            } else {
                                // Reads mPkInfoEntity, which pkStart set to the same object passed
                                // here.
                                pkTimeShow(mPkInfoEntity);
                            }
                        }
                    }
                });
    }

    public void setOtherSurfaceView(View surfaceView) {
        // Same steps as setOurSurfaceView, for the opponent's stream container.
        viewHolder.flOther.setVisibility(VISIBLE);
        viewHolder.flOther.removeAllViews();
        surfaceView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewHolder.flOther.addView(surfaceView);
    }

    public void setmCurrentTimestamp(Long mCurrentTimestamp) {
        // Lets the owner supply the server time directly; countdowns started afterwards measure
        // from this value, and a null here fails with a NullPointerException when pkTimeShow
        // unboxes it.
        this.mCurrentTimestamp = mCurrentTimestamp;
    }

    public Long getmCurrentTimestamp() {
        return mCurrentTimestamp;
    }

    private void showProgressAnim() {
    }

    public void updataPunishScore(PunishScoreEntity punishScore) {
        // Punishment scores only move up: a null push, or one equal to or below the shown value,
        // is ignored, and an accepted one updates both bars. E.g. shown 40, push 35 ignored, push
        // 55 accepted.
        if (punishScore != null) {
            if (mPunishScore < punishScore.getPunishCurrentScore()) {
                mPunishScore = punishScore.getPunishCurrentScore();
                viewHolder.punishLeft.setScore(punishScore);
                viewHolder.punishRight.setScore(punishScore);
            }
        }
    }

    /**
     * 打开/关闭 PK中的麦克风
     *
     * @param mode 0-打开麦克风 1-关闭麦克风
     */
    private void requestPkToggleMode(final int mode) {
        // The mode is sent as the text "0" or "1"; the icon, flag and microphone change only on a
        // reply whose retval is ok, otherwise reterr is shown.
        OkGo.<BaseEntity>post(ApiConstant.getPostPkToggleMode())
                .tag(context)
                .params("mode", "" + mode)
                .execute(new JsonCallBack<BaseEntity>() {
                    @Override
                    public void onErrorInfo(String code, String msg) {
                        super.onErrorInfo(code, msg);
                    }

                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        BaseEntity entity = response.body();
                        if (entity != null) {
                            if ("ok".equals(entity.getRetval())) {
                                switch (mode) {
                                    case 0: // 当前是关闭麦克风模式，切换为开启麦克风模式
                                        mMicSwitchOpen = true;
                                        viewHolder.ivSwitchMic.setImageResource(R.drawable.ic_open_author_mic);
                                        // The RecorderActivity call is skipped for any other host,
                                        // so there only the icon and flag change.
                                        if (context instanceof RecorderActivity) { // 开启麦克风功能
                                            ((RecorderActivity) context).openOrCloseAuthorMic(false);
                                        }
                                        break;
                                    case 1: // 当前是开启麦克风模式，切换为关闭麦克风模式
                                        mMicSwitchOpen = false;
                                        // The explanatory toast shows only on the first close
                                        // during this view's lifetime.
                                        if (mIsFirstCloseMic) {
                                            SingleToast.showCenterToast(context, getResources().getString(R.string.close_mic), 3);
                                        }
                                        mIsFirstCloseMic = false;
                                        viewHolder.ivSwitchMic.setImageResource(R.drawable.ic_close_author_mic);
                                        if (context instanceof RecorderActivity) { // 关闭麦克风功能
                                            ((RecorderActivity) context).openOrCloseAuthorMic(true);
                                        }
                                        break;
                                }
                            } else {
                                SingleToast.show(context, entity.getReterr());
                            }
                        }
                    }

                });
    }

    /**
     * 重置麦克风状态
     */
    public void resetMicStatus() {
        // Resets only the local flag and icon; no request is sent and the host's microphone is
        // left as it is.
        mMicSwitchOpen = true;
        viewHolder.ivSwitchMic.setImageResource(R.drawable.ic_open_author_mic);
    }

    /**
     * Runs the delayed UI steps; the PkViewManager is held through a SoftReference, and once that
     * reference is cleared a message does nothing.
     */
    private static class MyHandler extends Handler {
        SoftReference<PkViewManager> softReference;

        public MyHandler(PkViewManager pkViewManager) {
            softReference = new SoftReference<PkViewManager>(pkViewManager);
        }

        @Override
        public void handleMessage(Message msg) {
            PkViewManager pkViewManager = softReference.get();
            if (pkViewManager == null)
                return;
            switch (msg.what) {
                case PLAYER_ANIMATION:
                    pkViewManager.viewHolder.llLeftRight.setVisibility(VISIBLE);
                    break;
                case SHOW_MIC_TIPS: // 显示麦克风小提示
                    pkViewManager.viewHolder.ivMicTips.setVisibility(VISIBLE);
                    sendEmptyMessageDelayed(CLOSE_MIC_TIPS, 3000); // 提示显示3秒钟，3秒后自动隐藏
                    break;
                case CLOSE_MIC_TIPS: // 关闭麦克风小提示
                    pkViewManager.viewHolder.ivMicTips.setVisibility(GONE);
                    // Clearing the flag here rather than when the tip appears means an interrupted
                    // tip is shown again in the next match.
                    pkViewManager.mIsFirstPk = false;
                    break;
                case SHOW_UI:
                    // Deferred start from getPkConfig; stopDisposable removes it if it runs before
                    // the match begins.
                    pkViewManager.pkTimeShow(pkViewManager.mPkInfoEntity);
                    break;
            }
        }
    }

    /**
     * Optional collaborator; pkTimeShow calls its checkTime when one is set.
     */
    public void setmPkManager(PkManager mPkManager) {
        this.mPkManager = mPkManager;
    }

    public PkManager getmPkManager() {
        return mPkManager;
    }
}
