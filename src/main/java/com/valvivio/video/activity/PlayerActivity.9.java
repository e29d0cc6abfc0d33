package com.valvivio.video.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.dialog.PublishRedPackDialog;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.OpenedRedPackUser;
import com.valvivio.video.bean.SystemTime;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.dialog.EnvelopRainDialog;
import com.valvivio.video.dialog.OpenRedPackDetailDialog;
import com.valvivio.video.dialog.OpenRedPackDialog;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.livedata.LiveDataBusX;
import com.valvivio.video.mvp.view.live_pager.LiveViewPager;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MarqueeRunWayTextView;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        ChatHelper.ChatCallback, ILiveSoloContract.ILiveSoloView, GiftRankViewWrapper.GiftRankCallback,
        LinkMicManager.IMicUIController {

    /**
     * 发送红包控制器
     */
    protected PublishRedPackDialog publishRedPackDialog;
    LiveViewPager liveViewPager;

    protected String mVideoId = "";
    public VideoEntity2 mCurrentVideo;


    public int orientation = 1;

    //================================跑道-================================
    /**
     * 底部浮屏主布局
     */
    protected View giftFloatingLayout;
    /**
     * 跑道数据
     */
    protected List<ChatMessageEntity.RunwayEntity> runwayArray = new ArrayList<>(50);
    /**
     * 用户背景图像
     */
    protected AppCompatImageView bgIV;
    /**
     * 用户描述文本
     */
    protected MarqueeRunWayTextView marqueeTV;
    /**
     * 前往观看
     */
    protected AppCompatTextView go2watchTV;
    ValueAnimator objectAnimator1, objectAnimator2, objectAnimator3;
    AnimatorSet animatorSet;

    private CountDownTimer countDownEnvelopTimer, limitEnvelopTimer;

    private AppCompatImageView limitEnvelopIV;

    private AppCompatTextView cdEnvelopTimeTV, cdEnvelopBerTV;
    private View cdEnvelopLayout;

    /**
     * 发送、打开红包用
     */
    protected volatile List<ChatMessageEntity.RedEnvelop> cdEnvelopQueue;
    private ChatMessageEntity.RedEnvelop currentCDEnvelop, currentLimitEnvelop;
    protected volatile List<ChatMessageEntity.RedEnvelop> limitEnvelopQueue;
    protected OpenRedPackDialog openCDEnvelopDialog, openLimitEnvelopDialog;

    protected OpenRedPackDetailDialog detailRedPackDialog;

    /**
     * 大额红包雨
     */
    protected volatile List<ChatMessageEntity.RedEnvelop> envelopRainQueue;
    protected EnvelopRainDialog envelopRainDialog;
    /**
     * 操作面板与清屏面板切换
     */
    protected ViewFlipper mViewFlipper;
    private ViewGroup mOperationView;
    private View mClearView;
    private RelativeLayout bottomActionBar;
    private boolean isRedPackShouldShow = true;

    private void addViewFlipper() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        ViewGroup root = findViewById(android.R.id.content);
        // With a null root, attachToRoot has no effect. The panel is attached only by the addView
        // at index 0 below.
        mOperationView = (ViewGroup) layoutInflater.inflate(R.layout.activity_player_operation_pannel,
                null, true);
        // The content root is passed only so the layout params are built; the clear panel goes in
        // at index 1.
        mClearView = layoutInflater.inflate(R.layout.activity_player_clear_pannel, root, false);

        // Index 0 holds the operation panel and index 1 the clear panel; the runway views are
        // looked up in the operation panel.
        mViewFlipper.addView(mOperationView, 0);
        mViewFlipper.addView(mClearView, 1);
        initLiveRightMenuLayout();
        initFloatingView(mOperationView);
        /**
         * 跑道相关的view
         */
        giftFloatingLayout = mOperationView.findViewById(R.id.dialog_floating_layout);
        bgIV = mOperationView.findViewById(R.id.dialog_floating_screen_marquee_bg);
        marqueeTV = mOperationView.findViewById(R.id.dialog_floating_screen_marquee_tv);
        go2watchTV = mOperationView.findViewById(R.id.dialog_floating_screen_watch);
        /**
         * 向下平移154dp
         */
        objectAnimator1 = ObjectAnimator.ofFloat(giftFloatingLayout, "translationY", 0f, Utils.Dp2Px(this, 154));
        objectAnimator1.setInterpolator(new LinearInterpolator());
        objectAnimator1.setDuration(500);
        /**
         * 停留3秒，这里用改变透明度
         */
        objectAnimator2 = ObjectAnimator.ofFloat(giftFloatingLayout, View.ALPHA, 1, 1);
        objectAnimator2.setDuration(3000);
        /**
         * 平移回原位
         */
        objectAnimator3 = ObjectAnimator.ofFloat(giftFloatingLayout, "translationY", Utils.Dp2Px(this, 154), 0f);
        objectAnimator3.setInterpolator(new LinearInterpolator());
        objectAnimator3.setDuration(500);
        animatorSet = new AnimatorSet();
        // The three animators run in order: down 154dp in 500 ms, hold 3000 ms, back up in 500 ms,
        // so each runway item takes 4000 ms in total.
        animatorSet.playSequentially(objectAnimator1, objectAnimator2, objectAnimator3);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.e("飘屏", "结束----------- ");
                if (giftFloatingLayout != null) {

                    giftFloatingLayout.setVisibility(View.GONE);
                }
                // The head of runwayArray is the item that just finished showing. It is dropped,
                // and the new head, if any, is shown. While isInChecking() is true, that item
                // stays queued without being shown.
                if (runwayArray != null && !runwayArray.isEmpty()) {
                    runwayArray.remove(0);
                    if (!runwayArray.isEmpty()) {
                        Logger.e("飘屏", "开启下一个 ----------- ");
                        String vid = "";
                        // The id falls back to the current video's vid only when mVideoId is
                        // empty.
                        if (TextUtils.isEmpty(mVideoId) && mCurrentVideo != null) {
                            vid = mCurrentVideo.getVid();
                        } else {
                            vid = mVideoId;
                        }
                        if (!isInChecking()) {
                            fillData(vid, runwayArray.get(0));
                        }

                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        initGrabSeatDatas();
    }

    private void initBottomBar(ViewGroup bottom) {
        if (bottom == null) {
            return;
        }
        // A ViewStub leaves the hierarchy once inflated, so a repeat call finds null and skips
        // building the bottom views again.
        ViewStub bottomStub = bottom.findViewById(R.id.action_bottom_bar);
        if (bottomStub != null) {
            bottomActionBar = (RelativeLayout) bottomStub.inflate();
            initBottomViews(bottom);
        }
    }


    /**
     * Hides both envelope entries, stops both timers, closes every red-pack dialog and empties all
     * queues. The timers are nulled so a later show starts fresh.
     */
    private void resetRedPackOptions() {
        isRedPackShouldShow = false;
        cdEnvelopLayout.setVisibility(View.GONE);
        limitEnvelopIV.setVisibility(View.GONE);

        envelopRainDialog.dismiss();

        if (countDownEnvelopTimer != null) {
            countDownEnvelopTimer.cancel();
            countDownEnvelopTimer = null;
        }
        if (limitEnvelopTimer != null) {
            limitEnvelopTimer.cancel();
            limitEnvelopTimer = null;
        }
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

        runwayArray.clear();
        cdEnvelopQueue.clear();
        limitEnvelopQueue.clear();

        envelopRainQueue.clear();
    }

    private void systemTimeStart(ChatMessageEntity.RedEnvelop envelop) {
        ApiHelper.systemTime(this, new LotusCallback<SystemTime>() {
                    @Override
                    public void onSuccess(Response<SystemTime> response) {
                        if (response != null && response.body() != null) {
                            long systemTime = response.body().getSystemTime();
                            // Types 1, 2 and 6 go to the limit-envelope path, which ignores the
                            // server time; every other type counts down against it. A null
                            // response or body shows nothing.
                            if (envelop.type == 1 || envelop.type == 2 || envelop.type == 6) {
                                showLimitEnvelop(envelop);
                            } else {
                                showCountDownEnvelop(envelop, systemTime);
                            }
                        }

                    }
                }
        );
    }

    /**
     * 服务器依次开启->倒计时红包
     *
     * @param envelop    倒计时红包
     * @param systemTime 服务器系统时间
     */
    private void showCountDownEnvelop(ChatMessageEntity.RedEnvelop envelop, long systemTime) {

        Logger.e("红包", "调用【showCountDownEnvelop】显示 ---> 倒计时红包");
        cdEnvelopLayout.setVisibility(View.VISIBLE);
        currentCDEnvelop = envelop;

        // 切换到系统竖屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeScreenOrientationPortait();
        }

        // Any running countdown is cancelled first, so only one countdown envelope ticks at a
        // time.
        if (countDownEnvelopTimer != null) {
            countDownEnvelopTimer.cancel();
            countDownEnvelopTimer = null;
        }
        // The countdown length is the envelope's time minus the server clock, so the device clock
        // plays no part; a result of zero or less makes CountDownTimer call onFinish at once,
        // which opens the envelope straight away.
        long time = envelop.time - systemTime;

        if (envelop.type == 7) {
            cdEnvelopBerTV.setVisibility(View.GONE);
        } else {
            cdEnvelopBerTV.setVisibility(View.VISIBLE);
            cdEnvelopBerTV.setText(String.valueOf(envelop.multiple));
        }

        Logger.e("红包", "倒计时红包类型：" + envelop.type + "  倒计时时间 --> " + time);
        countDownEnvelopTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long l) {

                // Worked example: l = 125000 gives minute 2 and second 5, shown as "02:05" here
                // and "02分05秒后可抢" in the dialog. The single "0" prefix gives two minute digits
                // only for counts under ten minutes.
                long minute = l / 1000 / 60;
                long second = (l - minute * 60 * 1000) / 1000;

                if (cdEnvelopTimeTV != null) {
                    String timeStr = "0" + minute + ":";
                    if (second >= 10) {
                        timeStr = timeStr + second;
                    } else {
                        timeStr = timeStr + "0" + second;
                    }
                    cdEnvelopTimeTV.setText(timeStr);
                }

                // The countdown text is written only while the dialog is not already showing its
                // grab text, so a tick cannot overwrite it.
                if (openCDEnvelopDialog != null && !openCDEnvelopDialog.isQiangText()) {
                    String openStr = "0" + minute + "分";
                    if (second >= 10) {
                        openStr = openStr + second + "秒后可抢";
                    } else {
                        openStr = openStr + "0" + second + "秒后可抢";
                    }
                    openCDEnvelopDialog.fillCountDownTime(openStr, 15);

                }
            }

            @Override
            public void onFinish() {
                cdEnvelopLayout.setVisibility(View.GONE);

                // 切换到系统竖屏
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    changeScreenOrientationPortait();
                }

                if (openCDEnvelopDialog != null) {

                    openCDEnvelopDialog.fillCountDownTime("抢", 40);
                    // The open listener is attached only when the countdown ends, so the envelope
                    // cannot be opened early. Tapping resets the label to "0" before the request
                    // goes out.
                    openCDEnvelopDialog.setOnOpenRedEnvelopListener(openedEnvelop -> {

                        openCDEnvelopDialog.fillCountDownTime("0", 15);
                        requestEnvelopServer(openedEnvelop);
                    });
                    // The other red-pack dialogs are closed so the open dialog is the only one on
                    // screen when the grab becomes possible.
                    if (openLimitEnvelopDialog != null) {

                        if (openLimitEnvelopDialog.isShowing()) {
                            openLimitEnvelopDialog.dismiss();
                        }
                    }

                    if (publishRedPackDialog != null) {

                        if (publishRedPackDialog.isShowing()) {
                            publishRedPackDialog.dismiss();
                        }
                    }

                    if (detailRedPackDialog != null) {

                        if (detailRedPackDialog.isShowing()) {
                            detailRedPackDialog.dismiss();
                        }
                    }
                    // This guard keeps the dialog from being shown a second time if it is already
                    // up.
                    if (!openCDEnvelopDialog.isShowing()) {
                        openCDEnvelopDialog.show(envelop);
                    }
                }

                runOnUiThread(() -> {

                    if (!cdEnvelopQueue.isEmpty()) {
                        // The envelope is removed by identity rather than by index. The new head
                        // is then posted on the bus key to start the next countdown. When the
                        // queue is empty, the current envelope is cleared.
                        cdEnvelopQueue.remove(envelop);
                        if (!cdEnvelopQueue.isEmpty()) {

                            LiveDataBusX.getInstance().with("count_down_envelop_show_key", ChatMessageEntity.RedEnvelop.class).setValue(cdEnvelopQueue.get(0));
                            Logger.e("红包", "【移除】[上一个倒计时红包]后的排序：" + GsonUtil.toJson(cdEnvelopQueue));
                        } else {
                            currentCDEnvelop = null;
                            Logger.e("红包", "【移除】[上一个倒计时红包]后的排序列表为【空】...");
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 服务器依次开启->限时红包
     *
     * @param envelop 限时红包
     */
    private void showLimitEnvelop(ChatMessageEntity.RedEnvelop envelop) {

        Logger.e("红包", "调用【showLimitEnvelop】显示 ---> 限时红包");
        limitEnvelopIV.setVisibility(View.VISIBLE);
        currentLimitEnvelop = envelop;

        // 切换到系统竖屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeScreenOrientationPortait();
        }

        // Any running limit timer is cancelled first, so only one limit envelope is live at a
        // time.
        if (limitEnvelopTimer != null) {
            limitEnvelopTimer.cancel();
            limitEnvelopTimer = null;
        }
        // The duration is converted from seconds to milliseconds, e.g. 30 becomes 30000. Only
        // onFinish matters, since ticks draw nothing.
        long time = envelop.duration * 1000;
        Logger.e("红包", "限时红包类型：" + envelop.type + "  倒计时时间 --> " + time);
        limitEnvelopTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {

                runOnUiThread(() -> {
                    limitEnvelopIV.setVisibility(View.GONE);

                    // The finished envelope is removed only if it is still queued. After
                    // resetRedPackOptions has cleared the queue, nothing is posted and no next
                    // envelope starts.
                    if (!limitEnvelopQueue.isEmpty() && limitEnvelopQueue.contains(envelop)) {

                        limitEnvelopQueue.remove(envelop);
                        if (limitEnvelopQueue.isEmpty()) {
                            currentLimitEnvelop = null;
                            Logger.e("红包", "倒计时完，移除【上一个限时红包】，没有其他的限时红包");
                        } else {

                            LiveDataBusX.getInstance().with("limit_envelop_show_key", ChatMessageEntity.RedEnvelop.class).setValue(limitEnvelopQueue.get(0));
                            Logger.e("红包", "倒计时完，移除【上一个限时红包】列表 --> " + GsonUtil.toJson(limitEnvelopQueue));
                        }
                    }
                });
            }
        }.start();
    }

    protected void requestGiftRank(boolean refresh, String vid) {
        if (liveViewPager != null) {
            liveViewPager.refreshWeekUI(vid);
            liveViewPager.requestAnnualActivity(vid);
        }
    }

    /**
     * 打开红包
     */
    private void requestEnvelopServer(ChatMessageEntity.RedEnvelop envelope) {
        Logger.e("红包", "请求服务器：红包ID --> " + envelope.code + " 红包类型：" + envelope.type + " 红包名字：" + envelope.title);
        ApiHelper.startEnvelop(envelope.code, mVideoId, new LotusCallback<OpenedRedPackUser>() {
            @Override
            public void onSuccess(Response<OpenedRedPackUser> response) {
                // The result is dropped once the activity is finishing, so no dialog is shown on a
                // closing window.
                if (!isFinishing()) {
                    if (response.body() != null) {

                        detailRedPackDialog.show(response.body());
                    }
                }
            }

            @Override
            public void onLotusError(int errorCode, String message) {

                super.onLotusError(errorCode, message);

                // Besides the base handling, the server's message is shown to the user as a toast.
                SingleToast.show(PlayerActivity.this, message);


            }
        });
    }

    protected void refreshLuckyGiftAward(boolean refresh, boolean isBurst, int count) {
        if (liveViewPager != null) {
            liveViewPager.refreshAwardBurstDataUI(isBurst, count);
        }
    }

    protected void requestGiftRank(String vid) {
        if (!TextUtils.isEmpty(vid)) {
            if (liveViewPager != null) {
                liveViewPager.refreshWeekUI(vid);
            }
        }
    }

}
