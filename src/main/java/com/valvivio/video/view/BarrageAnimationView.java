package com.valvivio.video.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.utils.UserUtil;

import java.util.List;

/**
 * 弹幕：每条弹幕（头像、昵称、内容）从右向左飘过，分三行错开显示
 */
public class BarrageAnimationView extends FrameLayout {

    private static final int LANE_COUNT = 3;
    private static final long FLY_DURATION = 7000;
    /**
     * 同一行相邻两条的间隔
     */
    private static final long LANE_INTERVAL = 1500;

    /**
     * 各行下一条可以开始的时间
     */
    private final long[] mLaneFreeTime = new long[LANE_COUNT];

    public BarrageAnimationView(Context context) {
        this(context, null);
    }

    public BarrageAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 播放一批弹幕
     */
    public void execute(List<ChatMessageEntity.BarrageEntity> barrageList) {
        if (barrageList == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (ChatMessageEntity.BarrageEntity entity : barrageList) {
            if (entity == null) {
                continue;
            }
            int lane = 0;
            for (int i = 1; i < LANE_COUNT; i++) {
                if (mLaneFreeTime[i] < mLaneFreeTime[lane]) {
                    lane = i;
                }
            }
            long start = Math.max(now, mLaneFreeTime[lane]);
            mLaneFreeTime[lane] = start + LANE_INTERVAL;
            final View item = createItemView(entity);
            final int laneIndex = lane;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    fly(item, laneIndex);
                }
            }, start - now);
        }
    }

    private View createItemView(ChatMessageEntity.BarrageEntity entity) {
        Context context = getContext();
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(dp(2), dp(2), dp(12), dp(2));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#66000000"));
        bg.setCornerRadius(dp(18));
        item.setBackground(bg);

        CircleImageView logo = new CircleImageView(context);
        if (entity.isLive_stealth()) {
            logo.setImageResource(R.drawable.ic_mystery_man);
        } else {
            UserUtil.showUserPhoto(context, entity.getLogo(), logo);
        }
        item.addView(logo, new LinearLayout.LayoutParams(dp(32), dp(32)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(dp(6), 0, 0, 0);
        TextView name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        name.setTextColor(Color.parseColor("#FFE14C"));
        name.setSingleLine(true);
        name.setText(entity.isLive_stealth() ? context.getString(R.string.mystery_man) : entity.getNickname());
        texts.addView(name);
        TextView content = new TextView(context);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        content.setTextColor(Color.WHITE);
        content.setSingleLine(true);
        content.setText(entity.getContent());
        texts.addView(content);
        item.addView(texts);
        return item;
    }

    private void fly(final View item, int lane) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        lp.topMargin = lane * dp(44);
        addView(item, lp);
        item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator animator = ObjectAnimator.ofFloat(item, "translationX", width, -item.getMeasuredWidth());
        animator.setDuration(FLY_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(item);
            }
        });
        animator.start();
    }
}
