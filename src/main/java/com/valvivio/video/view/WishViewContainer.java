package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.fragment.WishDialogContainer;
import com.valvivio.video.livedata.LiveDataBusX;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.SimpleObserverErrorWithToast;
import com.valvivio.video.mvp.view.live_pager.LivePagerInterface;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 直播间右侧的心愿页：心愿礼物图、礼物名、进度（已收到/目标）与剩余时间，点击打开心愿弹窗。
 * 通过 setWish 更新时自己倒计时，并在心愿开始/结束时通知所在轮播添加/移除本页、通知打开着的心愿弹窗（进度、剩余时间、结束），
 * 主播端的心愿到时告诉服务器结束；
 * 通过 setWishInfo 更新时由调用者用 setWishStarted、renderCountDownUI 控制倒计时显示。
 */
public class WishViewContainer extends FrameLayout implements LivePagerInterface {

    /**
     * 是否为主播端
     */
    public boolean isAnchor;

    private final ImageView mGiftIv;
    private final TextView mNameTv;
    private final TextView mProgressTv;
    private final TextView mCountDownTv;
    private final LinearLayout mDetailLayout;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ChatMessageEntity.WishInfo mWishInfo;
    private boolean mIsWishStarted;
    private RemoveAddWishListener mRemoveAddWishListener;

    private final Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (mWishInfo == null) {
                return;
            }
            int left = (int) ((mWishInfo.getExpireAt() - System.currentTimeMillis()) / 1000);
            if (left < 0) {
                // 主播端的心愿到时由主播告诉服务器结束
                if (isAnchor) {
                    Map<String, String> params = new HashMap<>();
                    params.put("wishId", String.valueOf(mWishInfo.getWishId()));
                    IApi.INSTANCE.wishStop(params).subscribe(new SimpleObserverErrorWithToast<Object>() {
                    });
                }
                finishWish();
                return;
            }
            renderCountDownUI(left);
            LiveDataBusX.getInstance().with("key_wish_dialog_time_left", Integer.class).setValue(left);
            mHandler.postDelayed(this, 1000);
        }
    };

    public WishViewContainer(Context context) {
        super(context);
        int padding = dp(6);
        setPadding(padding, padding, padding, padding);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        mGiftIv = new ImageView(context);
        mGiftIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        column.addView(mGiftIv, new LinearLayout.LayoutParams(dp(40), dp(40)));

        mDetailLayout = new LinearLayout(context);
        mDetailLayout.setOrientation(LinearLayout.VERTICAL);
        mDetailLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mNameTv = createText(context, 11, Color.WHITE);
        mProgressTv = createText(context, 11, Color.parseColor("#FFE14C"));
        mCountDownTv = createText(context, 10, Color.WHITE);
        mDetailLayout.addView(mNameTv);
        mDetailLayout.addView(mProgressTv);
        mDetailLayout.addView(mCountDownTv);
        column.addView(mDetailLayout);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showWishDialog();
            }
        });
        resetInitialUI();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView createText(Context context, int sizeSp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tv.setTextColor(color);
        tv.setSingleLine(true);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private void showWishDialog() {
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) getContext();
        if (activity.isFinishing()) {
            return;
        }
        WishDialogContainer.getInstance(isAnchor, mIsWishStarted, mWishInfo)
                .show(activity.getSupportFragmentManager(), "wish_dialog");
    }

    public void setIsAnchor(boolean anchor) {
        isAnchor = anchor;
        if (mWishInfo == null) {
            resetInitialUI();
        }
    }

    public void setRemoveWishListener(RemoveAddWishListener listener) {
        mRemoveAddWishListener = listener;
    }

    public ChatMessageEntity.WishInfo getWishInfo() {
        return mWishInfo;
    }

    /**
     * 显示心愿内容
     */
    public void setWishInfo(ChatMessageEntity.WishInfo wishInfo) {
        mWishInfo = wishInfo;
        if (wishInfo == null) {
            resetInitialUI();
            return;
        }
        if (!TextUtils.isEmpty(wishInfo.getGiftPic())) {
            Glide.with(getContext()).load(wishInfo.getGiftPic()).into(mGiftIv);
        } else {
            mGiftIv.setImageResource(R.mipmap.icon_wish_place_holder);
        }
        mNameTv.setText(wishInfo.getGiftName());
        mProgressTv.setText(String.format(Locale.getDefault(), "%d/%d", wishInfo.getCurrentNum(), wishInfo.getTotalNum()));
        mProgressTv.setVisibility(VISIBLE);
        // 打开着的心愿弹窗跟着更新进度
        LiveDataBusX.getInstance().with("key_wish_progress", ChatMessageEntity.WishInfo.class).setValue(wishInfo);
    }

    /**
     * 显示心愿并自己倒计时；心愿开始或结束时通知轮播添加或移除本页
     */
    public void setWish(ChatMessageEntity.WishInfo wishInfo) {
        mHandler.removeCallbacks(mCountDownRunnable);
        if (wishInfo != null && wishInfo.isActive()) {
            setWishInfo(wishInfo);
            setWishStarted(true, "pager");
            mHandler.post(mCountDownRunnable);
            if (mRemoveAddWishListener != null) {
                mRemoveAddWishListener.addWish();
            }
        } else {
            mWishInfo = wishInfo;
            finishWish();
        }
    }

    /**
     * 心愿结束：回到没有心愿时的样子，通知心愿弹窗，观众端移除本页
     */
    private void finishWish() {
        setWishStarted(false, "");
        resetInitialUI();
        LiveDataBusX.getInstance().with("key_wish_finished", Object.class).setValue(1);
        if (!isAnchor && mRemoveAddWishListener != null) {
            mRemoveAddWishListener.removeWish();
        }
    }

    /**
     * 心愿是否在进行中，结束时隐藏倒计时
     *
     * @param from 调用方，仅用于区分来源
     */
    public void setWishStarted(boolean started, String from) {
        mIsWishStarted = started;
        if (!started) {
            mHandler.removeCallbacks(mCountDownRunnable);
            mCountDownTv.setVisibility(GONE);
        }
    }

    /**
     * 显示剩余秒数
     */
    public void renderCountDownUI(int seconds) {
        int value = Math.max(0, seconds);
        mCountDownTv.setText(String.format(Locale.getDefault(), "%02d:%02d", value / 60, value % 60));
        mCountDownTv.setVisibility(VISIBLE);
    }

    /**
     * 回到没有心愿时的样子
     */
    public void resetInitialUI() {
        mGiftIv.setImageResource(R.mipmap.icon_wish_place_holder);
        mNameTv.setText(isAnchor ? R.string.select_gift_wish_hint : R.string.anchor_wish_gift_status_tip);
        mProgressTv.setVisibility(GONE);
        mCountDownTv.setVisibility(GONE);
    }

    /**
     * 轮播移走本页后再放回来时接着倒计时
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mIsWishStarted) {
            mHandler.removeCallbacks(mCountDownRunnable);
            mHandler.post(mCountDownRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mCountDownRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public String getType() {
        return "wish";
    }

    @Override
    public void changeSmall() {
        mDetailLayout.setVisibility(GONE);
    }

    @Override
    public void changeBig() {
        mDetailLayout.setVisibility(VISIBLE);
    }

    @Override
    public void setBigImageClick(OnClickListener onClick) {
    }

    @Override
    public void setSmallImageClick(OnClickListener onClick) {
    }

    /**
     * 通知所在轮播添加或移除心愿页
     */
    public interface RemoveAddWishListener {
        void addWish();

        void removeWish();
    }
}
