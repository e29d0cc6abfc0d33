package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * 回放的播放控制条：在锚点视图底部弹出，含播放/暂停、当前时间、进度条与总时长，显示时每秒刷新进度。
 */
public class MediaController {

    private static final long UPDATE_INTERVAL = 1000;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PopupWindow mPopupWindow;
    private View mAnchor;
    private ImageView mPauseButton;
    private TextView mCurrentTime;
    private TextView mEndTime;
    private SeekBar mProgress;
    private boolean mDragging;
    private MediaPlayerControl mPlayer;
    private PositionChangeListener mPositionChangeListener;

    private final Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            if (!mDragging) {
                setProgress();
            }
            if (isShowing()) {
                mHandler.postDelayed(this, UPDATE_INTERVAL);
            }
        }
    };

    public MediaController(Context context) {
        mContext = context;
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
    }

    public void setPositionChangeListener(PositionChangeListener listener) {
        mPositionChangeListener = listener;
    }

    /**
     * 控制条显示在该视图底部
     */
    public void setAnchorView(View anchor) {
        mAnchor = anchor;
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(createControllerView(), ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setFocusable(false);
        }
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    private TextView createTimeView() {
        TextView tv = new TextView(mContext);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setText(stringForTime(0));
        return tv;
    }

    private View createControllerView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.parseColor("#80000000"));
        root.setPadding(dp(10), dp(6), dp(10), dp(6));

        mPauseButton = new ImageView(mContext);
        mPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
            }
        });
        root.addView(mPauseButton, new LinearLayout.LayoutParams(dp(32), dp(32)));

        mCurrentTime = createTimeView();
        LinearLayout.LayoutParams timeLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeLp.leftMargin = dp(8);
        root.addView(mCurrentTime, timeLp);

        mProgress = new SeekBar(mContext);
        mProgress.setMax(1000);
        mProgress.setOnSeekBarChangeListener(mSeekListener);
        root.addView(mProgress, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mEndTime = createTimeView();
        root.addView(mEndTime);
        updatePausePlay();
        return root;
    }

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (mPlayer == null || !fromUser) {
                return;
            }
            long duration = mPlayer.getDuration();
            long newPosition = duration * progress / 1000L;
            mCurrentTime.setText(stringForTime(newPosition));
            if (mPositionChangeListener != null) {
                mPositionChangeListener.onProgressChanged(bar, newPosition, true);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;
            if (mPlayer != null && mPlayer.canSeekForward() && mPlayer.canSeekBackward()) {
                long newPosition = (long) mPlayer.getDuration() * bar.getProgress() / 1000L;
                mPlayer.seekTo(newPosition);
            }
            setProgress();
            updatePausePlay();
        }
    };

    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            if (mPlayer.canPause()) {
                mPlayer.pause();
            }
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }

    private void updatePausePlay() {
        if (mPauseButton == null) {
            return;
        }
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        mPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void setProgress() {
        if (mPlayer == null || mProgress == null) {
            return;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        if (duration > 0) {
            mProgress.setProgress((int) (1000L * position / duration));
        }
        mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
        mCurrentTime.setText(stringForTime(position));
        mEndTime.setText(stringForTime(duration));
        if (mPositionChangeListener != null) {
            mPositionChangeListener.onProgressChanged(mProgress, position, false);
        }
    }

    private static String stringForTime(long timeMs) {
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * 在锚点底部显示并开始刷新进度
     */
    public void show() {
        if (mAnchor == null || mPopupWindow == null || mAnchor.getWindowToken() == null) {
            return;
        }
        if (!isShowing()) {
            mPopupWindow.showAtLocation(mAnchor, Gravity.BOTTOM | Gravity.START, 0, 0);
        }
        updatePausePlay();
        mHandler.removeCallbacks(mUpdateProgress);
        mHandler.post(mUpdateProgress);
    }

    public void hide() {
        mHandler.removeCallbacks(mUpdateProgress);
        if (isShowing()) {
            try {
                mPopupWindow.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 由控制条操作的播放器
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();
    }

    /**
     * 播放位置变化，fromUser 为用户拖动进度条
     */
    public interface PositionChangeListener {
        void onProgressChanged(SeekBar seekBar, long msec, boolean fromUser);
    }
}
