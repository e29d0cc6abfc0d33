package com.valvivio.video.view.bubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;

import java.util.Random;

/**
 * 点赞气泡：点击时（可用状态下）冒出一个爱心并计入本地点赞数；收到他人点赞或表情礼物时冒出对应数量的气泡。
 * 气泡从底部中间向上飘起，左右摆动并渐隐。
 */
public class BubbleView extends FrameLayout {

    private static final int[] HEART_COLORS = {
            Color.parseColor("#FF4081"), Color.parseColor("#FFB43C"), Color.parseColor("#8FD5FF"),
            Color.parseColor("#9B59F0"), Color.parseColor("#4CD964"), Color.parseColor("#FF6A4D")};
    /**
     * 一次最多冒出的气泡数
     */
    private static final int MAX_BUBBLES_ONCE = 10;
    private static final long BUBBLE_DURATION = 2500;
    private static final long BUBBLE_INTERVAL = 150;

    private final Random mRandom = new Random();
    private int mShapeIndex;
    /**
     * 本地点赞数，读取后由调用者清零
     */
    private int mLikeCount;

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
        randomShapeIndex();
    }

    /**
     * 随机换一种本地点赞的爱心颜色
     */
    public void randomShapeIndex() {
        mShapeIndex = mRandom.nextInt(HEART_COLORS.length);
    }

    public int getLikeCount() {
        return mLikeCount;
    }

    public void setLikeCount(int likeCount) {
        mLikeCount = likeCount;
    }

    /**
     * 他人的点赞：冒出 count 个爱心（最多 MAX_BUBBLES_ONCE 个）
     */
    public void addLikeCount(long count) {
        int bubbles = (int) Math.min(MAX_BUBBLES_ONCE, Math.max(0, count));
        for (int i = 0; i < bubbles; i++) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    addHeart(HEART_COLORS[mRandom.nextInt(HEART_COLORS.length)]);
                }
            }, i * BUBBLE_INTERVAL);
        }
    }

    /**
     * 表情礼物：冒出 count 个该图片的气泡
     */
    public void addEmoji(final String url, int count) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int bubbles = Math.min(MAX_BUBBLES_ONCE, Math.max(0, count));
        for (int i = 0; i < bubbles; i++) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageView bubble = createBubble();
                    Glide.with(getContext()).load(url).into(bubble);
                    floatUp(bubble);
                }
            }, i * BUBBLE_INTERVAL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mLikeCount++;
            addHeart(HEART_COLORS[mShapeIndex]);
        }
        return true;
    }

    private ImageView createBubble() {
        ImageView bubble = new ImageView(getContext());
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        addView(bubble, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return bubble;
    }

    private void addHeart(int color) {
        ImageView heart = createBubble();
        heart.setImageResource(R.drawable.ic_heart);
        heart.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        floatUp(heart);
    }

    /**
     * 气泡向上飘起，左右摆动并渐隐，结束后移除
     */
    private void floatUp(final ImageView bubble) {
        final float height = getHeight() > 0 ? getHeight() : 300 * getResources().getDisplayMetrics().density;
        final float sway = (mRandom.nextFloat() - 0.5f) * (getWidth() > 0 ? getWidth() : 100);
        final float phase = mRandom.nextFloat() * (float) Math.PI;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(BUBBLE_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                bubble.setTranslationY(-height * 0.8f * f);
                bubble.setTranslationX(sway * f + (float) Math.sin(phase + f * Math.PI * 2) * 20);
                float scale = Math.min(1f, 0.4f + f * 3);
                bubble.setScaleX(scale);
                bubble.setScaleY(scale);
                bubble.setAlpha(1f - f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(bubble);
            }
        });
        animator.start();
    }
}
