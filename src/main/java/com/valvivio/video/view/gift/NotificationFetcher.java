package com.valvivio.video.view.gift;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.view.CircleImageView;
import com.valvivio.video.view.gift.action.Action;
import com.valvivio.video.view.gift.action.NotificationAction;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

import rx.functions.Action1;

/**
 * 礼物通知条：从通知队列逐个取出动作，在容器的上/下一格显示“头像 昵称 送出礼物 礼物图 x 数量”，
 * 每个动作回调一次 listener。一串连送结束后停留片刻再滑出。
 */
public class NotificationFetcher implements ActionFetcher {

    /**
     * 通知条在容器中的位置
     */
    public enum Type {
        TOP,
        BOTTOM
    }

    /**
     * 连送中每一步的间隔
     */
    private static final long STEP_MS = 300;
    /**
     * 数字滚动时每一步的间隔
     */
    private static final long ROLL_STEP_MS = 120;
    /**
     * 一串结束后停留的时间
     */
    private static final long STAY_MS = 2500;

    private final ViewGroup mContainer;
    private final Type mType;
    private final WeakReference<Action1<NotificationAction>> mListener;
    private final ActionQueue.NotificationQueue mQueue;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private LinearLayout mBar;
    private CircleImageView mAvatarIv;
    private TextView mNameTv;
    private TextView mGiftNameTv;
    private ImageView mGiftIv;
    private TextView mCountTv;
    private String mShowingKey;
    private boolean mIsLandscape;
    private Thread mThread;

    public NotificationFetcher(ViewGroup container, Type type, WeakReference<Action1<NotificationAction>> listener,
                               ActionQueue.NotificationQueue queue) {
        mContainer = container;
        mType = type;
        mListener = listener;
        mQueue = queue;
    }

    @Override
    public synchronized void start() {
        if (mThread != null) {
            return;
        }
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Action next = null;
                    while (!Thread.currentThread().isInterrupted()) {
                        Action action = next != null ? next : mQueue.take();
                        next = null;
                        if (!(action instanceof NotificationAction)) {
                            continue;
                        }
                        NotificationAction notification = (NotificationAction) action;
                        runOnMain(() -> show(notification));
                        if (!notification.isEndAlignment()) {
                            Thread.sleep(notification.isRoll() ? ROLL_STEP_MS : STEP_MS);
                            continue;
                        }
                        // 一串结束，停留期间同一串的后续动作接着显示
                        next = mQueue.poll(STAY_MS);
                        if (next == null || !keyOf(next).equals(keyOf(notification))) {
                            runOnMain(() -> hide());
                        }
                    }
                } catch (InterruptedException e) {
                    // 结束
                }
            }
        }, "gift-notification-" + mType);
        mThread.setDaemon(true);
        mThread.start();
    }

    @Override
    public synchronized void cancel() {
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mBar != null && mBar.getParent() != null) {
                    ((ViewGroup) mBar.getParent()).removeView(mBar);
                }
                mBar = null;
                mShowingKey = null;
            }
        });
    }

    /**
     * 横屏时通知条靠上、间距更小
     */
    public void fitLandscapeScreen(final boolean isLandscape) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mIsLandscape = isLandscape;
                if (mBar != null) {
                    mBar.setLayoutParams(createLayoutParams());
                }
            }
        });
    }

    private void runOnMain(final Runnable runnable) throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    latch.countDown();
                }
            }
        });
        latch.await();
    }

    private static String keyOf(Action action) {
        ChatGiftEntity entity = action.getEntity();
        if (entity == null) {
            return "";
        }
        return (TextUtils.isEmpty(entity.getNk()) ? "" : entity.getNk()) + "#" + entity.gdid;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContainer.getResources().getDisplayMetrics());
    }

    private ViewGroup.MarginLayoutParams createLayoutParams() {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44));
        int gap = mIsLandscape ? dp(4) : dp(10);
        lp.leftMargin = dp(10);
        lp.topMargin = mType == Type.TOP ? 0 : dp(44) + gap;
        return lp;
    }

    private void createBar() {
        Context context = mContainer.getContext();
        mBar = new LinearLayout(context);
        mBar.setOrientation(LinearLayout.HORIZONTAL);
        mBar.setGravity(Gravity.CENTER_VERTICAL);
        mBar.setPadding(dp(4), 0, dp(10), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#66000000"));
        background.setCornerRadius(dp(22));
        mBar.setBackground(background);

        mAvatarIv = new CircleImageView(context);
        mBar.addView(mAvatarIv, new LinearLayout.LayoutParams(dp(36), dp(36)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(dp(6), 0, dp(6), 0);
        mNameTv = new TextView(context);
        mNameTv.setTextColor(Color.WHITE);
        mNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mNameTv.setSingleLine(true);
        mNameTv.setEllipsize(TextUtils.TruncateAt.END);
        mNameTv.setMaxWidth(dp(100));
        texts.addView(mNameTv);
        mGiftNameTv = new TextView(context);
        mGiftNameTv.setTextColor(Color.parseColor("#FFE14C"));
        mGiftNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mGiftNameTv.setSingleLine(true);
        texts.addView(mGiftNameTv);
        mBar.addView(texts);

        mGiftIv = new ImageView(context);
        mGiftIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mBar.addView(mGiftIv, new LinearLayout.LayoutParams(dp(40), dp(40)));

        mCountTv = new TextView(context);
        mCountTv.setTextColor(Color.parseColor("#FFE14C"));
        mCountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mCountTv.setTypeface(Typeface.DEFAULT_BOLD, Typeface.ITALIC);
        LinearLayout.LayoutParams countLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countLp.leftMargin = dp(6);
        mBar.addView(mCountTv, countLp);
    }

    private boolean canLoadImage(Context context) {
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }

    /**
     * 在主线程显示一个动作
     */
    private void show(NotificationAction action) {
        if (mBar == null) {
            createBar();
        }
        String key = keyOf(action);
        ChatGiftEntity entity = action.getEntity();
        Context context = mContainer.getContext();
        if (!key.equals(mShowingKey) || mBar.getParent() == null) {
            mShowingKey = key;
            if (entity != null && entity.isLs()) {
                mAvatarIv.setImageResource(R.drawable.ic_mystery_man);
                mNameTv.setText(R.string.mystery_man);
            } else {
                if (entity != null && canLoadImage(context)) {
                    Glide.with(context).load(entity.getUlg()).error(R.drawable.ic_default_bg).into(mAvatarIv);
                } else {
                    mAvatarIv.setImageResource(R.drawable.ic_default_bg);
                }
                mNameTv.setText(action.getSenderName());
            }
            mGiftNameTv.setText(context.getString(R.string.receive_gift_tip) + action.getGiftName());
            if (entity != null && !TextUtils.isEmpty(entity.getGoodsPicUrl()) && canLoadImage(context)) {
                Glide.with(context).load(entity.getGoodsPicUrl()).into(mGiftIv);
            } else {
                mGiftIv.setImageDrawable(null);
            }
            if (mBar.getParent() == null) {
                mContainer.addView(mBar, createLayoutParams());
                mBar.setTranslationX(-dp(300));
                mBar.animate().translationX(0).setDuration(250).start();
            } else {
                // 上一串正在滑出时直接拉回
                mBar.animate().cancel();
                mBar.setTranslationX(0);
            }
        }
        mBar.setVisibility(View.VISIBLE);
        mCountTv.setText("x" + action.getShowNumber());
        ObjectAnimator.ofPropertyValuesHolder(mCountTv,
                PropertyValuesHolder.ofFloat("scaleX", 1.6f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1.6f, 1f)).setDuration(200).start();
        Action1<NotificationAction> listener = mListener == null ? null : mListener.get();
        if (listener != null) {
            listener.call(action);
        }
    }

    /**
     * 滑出并移除通知条
     */
    private void hide() {
        final View bar = mBar;
        mShowingKey = null;
        if (bar == null || bar.getParent() == null) {
            return;
        }
        bar.animate().translationX(-dp(300)).setDuration(250).withEndAction(new Runnable() {
            @Override
            public void run() {
                // 期间又显示了新的一串时保留
                if (mShowingKey == null && bar.getParent() != null) {
                    ((ViewGroup) bar.getParent()).removeView(bar);
                }
            }
        }).start();
    }
}
