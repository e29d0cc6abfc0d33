/*
 * Plays queued level notices one at a time: each notice sets styled text, then runs a scale
 * animation on the content and a grow-and-spin animation on a sunshine image, after which the view
 * hides itself. addAnimation puts entries on a queue and wakes a Handler message. Each message
 * takes one entry and schedules the next message 4 seconds later, so notices are spaced 4 seconds
 * apart until the queue is empty. onDestroy cancels everything and clears the fields, so no other
 * method should be called after it.
 */
package com.valvivio.video.view.level;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.bean.serverparam.HtmlStyleEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.utils.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class LevelNoticeAnimationView extends FrameLayout {
    private TextView mTvContent;
    private LinearLayout mLinearLayout;
    private ImageView mIvSunshine;
    private Animation mAnimContent;
    private ValueAnimator mAnimSunshineScale;
    private ValueAnimator mAnimSunshineRotate;
    private MyHandler mHandler;

    /**
     * Pending notices in arrival order; only the handler removes entries.
     */
    private Queue<ChatMessageEntity.LevelMessageEntity> mQueue = new LinkedBlockingQueue<>();
    /**
     * Message id for the handler; at most one such message is kept pending.
     */
    public static final int MSG_ANIMATION_START = 0x2;

    public LevelNoticeAnimationView(Context context) {
        super(context);
        init(context);
    }

    public LevelNoticeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LevelNoticeAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_level_notice_animation_layout, this);
        mTvContent = findViewById(R.id.text_level);
        mLinearLayout = findViewById(R.id.ll_content);
        mIvSunshine = findViewById(R.id.iv_sunshine);
        mAnimContent = AnimationUtils.loadAnimation(context, R.anim.anim_level_notice_scale);
        mAnimContent.setDuration(1000);
        mAnimContent.setRepeatCount(0);
        // Drives scale and alpha together from 0 to 1 over 1.5 s; for example, at 0.5 the image is
        // half size and half transparent.
        mAnimSunshineScale = ValueAnimator.ofFloat(0, 1f);
        mAnimSunshineScale.setDuration(1500);
        mAnimSunshineScale.setRepeatCount(0);
        mAnimSunshineScale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float scale = (float) valueAnimator.getAnimatedValue();
                mIvSunshine.setScaleY(scale);
                mIvSunshine.setScaleX(scale);
                mIvSunshine.setAlpha(scale);
            }
        });
        // Turns the image one full turn at constant speed, starting 0.5 s after start and ending
        // 3.5 s in, when the view hides itself; this leaves 0.5 s before the next 4 s message.
        mAnimSunshineRotate = ValueAnimator.ofInt(0, 360);
        mAnimSunshineRotate.setInterpolator(new LinearInterpolator());
        mAnimSunshineRotate.setDuration(3000);
        mAnimSunshineRotate.setRepeatCount(0);
        mAnimSunshineRotate.setStartDelay(500);
        mAnimSunshineRotate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animated value is an int here because the animator was built with ofInt.
                float rotate = (int) valueAnimator.getAnimatedValue();
                mIvSunshine.setRotation(rotate);
            }
        });
        mAnimSunshineRotate.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Stays hidden until the first notice plays.
        setVisibility(GONE);
        mHandler = new MyHandler(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the pending message stops the chain; queued entries stay, and the next
        // addAnimation restarts playback.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_ANIMATION_START);
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void onDestroy() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        if (mAnimSunshineScale != null)
            mAnimSunshineScale.cancel();
        if (mAnimSunshineRotate != null)
            mAnimSunshineRotate.cancel();
        if (mLinearLayout != null)
            mLinearLayout.clearAnimation();
        mQueue = null;
        mLinearLayout = null;
        mTvContent = null;
        mIvSunshine = null;
        mAnimSunshineScale = null;
        mAnimSunshineRotate = null;
        mAnimContent = null;
        mHandler =null;
    }


    /**
     * Each HtmlStyleEntity becomes one font tag with its colour and string, joined in order and
     * parsed by Html.fromHtml; with a null list, the previous text stays shown.
     */
    private void play(ChatMessageEntity.LevelMessageEntity levelMessageEntity) {
        if (levelMessageEntity == null)
            return;

        List<HtmlStyleEntity> msg = levelMessageEntity.getMsg_html();
        Spanned style;
        if (msg != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < msg.size(); i++) {
                HtmlStyleEntity htmlStyleEntity = msg.get(i);
                sb.append("<font color=\"").append(htmlStyleEntity.getColor()).append("\">").append(htmlStyleEntity.getString()).append("</font>");
            }
            style = Html.fromHtml(sb.toString());
            mTvContent.setText(style);
        }

        setVisibility(VISIBLE);
        // Rotation and scale pivot at 160 dp from the image's left and top edges.
        mIvSunshine.setPivotX(ViewUtil.dp2Px(getContext(), 160));
        mIvSunshine.setPivotY(ViewUtil.dp2Px(getContext(), 160));
        mLinearLayout.startAnimation(mAnimContent);
        mAnimSunshineScale.start();
        mAnimSunshineRotate.start();
    }

    /**
     * Sends a message only when none is pending, so a notice added while another is running waits
     * for the scheduled 4 s message instead of cutting it short.
     */
    public void addAnimation(ChatMessageEntity.LevelMessageEntity levelMessageEntity) {
        mQueue.offer(levelMessageEntity);
        if (!mHandler.hasMessages(MSG_ANIMATION_START))
            mHandler.sendEmptyMessage(MSG_ANIMATION_START);
    }

    /**
     * Holds the view weakly so delayed messages do not keep a detached view in memory; the
     * no-argument Handler constructor binds the handler to the Looper of the thread that builds
     * the view.
     */
    private static class MyHandler extends Handler {
        private WeakReference<LevelNoticeAnimationView> mAnimationView;

        public MyHandler(LevelNoticeAnimationView animationView) {
            mAnimationView = new WeakReference<>(animationView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LevelNoticeAnimationView animationView = mAnimationView.get();
            if (animationView == null)
                return;
            switch (msg.what) {
                case MSG_ANIMATION_START:
                    // Clears any other pending start message before deciding what to do.
                    removeMessages(MSG_ANIMATION_START);
                    if (animationView.mQueue.size() > 0) {
                        // The next message is scheduled before playing; with an empty queue none
                        // is scheduled and the chain ends.
                        sendEmptyMessageDelayed(MSG_ANIMATION_START, 1000 * 4);
                        animationView.play(animationView.mQueue.poll());
                    }
                    break;
            }
        }
    }
}
