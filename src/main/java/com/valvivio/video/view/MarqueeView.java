package com.valvivio.video.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvivio.video.bean.socket.ChatMessageEntity;

/**
 * 顶部跑道消息：“昵称：内容”从右向左滚过一遍，开始时回调 show，结束时回调 dismiss 与 onAnimationEnd；滚动中点击回调 onClick。
 */
public class MarqueeView extends FrameLayout {

    /**
     * 滚动速度，dp/秒
     */
    private static final float SPEED_DP = 80f;

    private final TextView mTextView;
    private ObjectAnimator mAnimator;
    private ChatMessageEntity.TopRunway mCurrentRunway;
    private boolean mStopped;
    private OnTopMessageListener mOnTopMessageListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setSingleLine(true);
        mTextView.setVisibility(INVISIBLE);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        mTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTopMessageListener != null && mCurrentRunway != null) {
                    mOnTopMessageListener.onClick(mCurrentRunway);
                }
            }
        });
    }

    public void setOnTopMessageListener(OnTopMessageListener listener) {
        mOnTopMessageListener = listener;
    }

    /**
     * 滚动显示一条跑道消息
     */
    public void addMessage(ChatMessageEntity.TopRunway runway) {
        if (runway == null) {
            return;
        }
        stopAnimation();
        mStopped = false;
        mCurrentRunway = runway;
        String nickname = runway.getNick_name() == null ? "" : runway.getNick_name();
        String detail = runway.getDetail() == null ? "" : runway.getDetail();
        mTextView.setText(nickname.isEmpty() ? detail : nickname + "：" + detail);
        mTextView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int textWidth = mTextView.getMeasuredWidth();
        long duration = (long) ((width + textWidth) / (SPEED_DP * getResources().getDisplayMetrics().density) * 1000);
        mTextView.setVisibility(VISIBLE);
        mAnimator = ObjectAnimator.ofFloat(mTextView, "translationX", width, -textWidth);
        mAnimator.setDuration(Math.max(1000, duration));
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mTextView.setVisibility(INVISIBLE);
                mCurrentRunway = null;
                if (!mStopped && mOnTopMessageListener != null) {
                    mOnTopMessageListener.dismiss();
                    mOnTopMessageListener.onAnimationEnd();
                }
            }
        });
        mAnimator.start();
        if (mOnTopMessageListener != null) {
            mOnTopMessageListener.show();
        }
    }

    /**
     * 停止滚动，不回调
     */
    public void stopAnimation() {
        mStopped = true;
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mTextView.setVisibility(INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 文字宽度不受父布局宽度限制，保证整条消息都能滚过
        mTextView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(mTextView.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * 跑道消息的点击与滚动结束
     */
    public interface OnTopMessageListener {
        void onClick(ChatMessageEntity.TopRunway runway);

        void onAnimationEnd();

        /**
         * 跑道消息开始显示
         */
        void show();

        /**
         * 跑道消息滚完隐藏
         */
        void dismiss();
    }
}
