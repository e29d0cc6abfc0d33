/*
 * Plays one chat video from the KEY_PATH extra in an IjkVideoView, looping, with a seek bar that
 * both shows and sets the position. When the player is prepared it starts playback. When the first
 * video frame renders, MyHander starts a 200 ms loop that calls updateProgress. Dragging the bar
 * seeks by scaling its progress to the duration. onPause pauses playback, onResume resumes it, and
 * onDestroy stops and releases the player and removes pending handler messages.
 */
package com.valvivio.video.chat_new.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.view_new.media2.IjkVideoView;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 聊天视频播放
 */
public class ChatDisplayVideoActivity extends BaseActivity {
    @BindView(R.id.seekbar_progress)
    SeekBar mSeekBar;
    @BindView(R.id.ijk_player)
    IjkVideoView mVideoView;
    @BindView(R.id.status_view)
    View mStatusView;

    public static final String KEY_PATH = "key_path";
    private String mPath = "";
    /**
     * The handler holds the activity only through a weak reference, so queued progress messages do
     * not keep it reachable on their own.
     */
    private MyHander mMyHander = new MyHander(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_display_video_layout);
        setStatusHeight(mStatusView);
        // Only a null path skips player setup; an empty string is still handed to the player.
        if (mPath != null) {
            mVideoView.setVideoPath(mPath);
            mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    // Shows the bar and resets it to 0 once the player is prepared.
                    mSeekBar.setVisibility(View.VISIBLE);
                    mSeekBar.setProgress(0);
                    iMediaPlayer.setLooping(true);
                    iMediaPlayer.start();
                    // The info listener is attached inside onPrepared, so progress polling cannot
                    // start before the player is prepared.
                    iMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                            // 视频第一帧渲染后开始刷新进度
                            if (i == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                // A delay of 0 starts polling at once; from then on MyHander
                                // reposts itself every 200 ms.
                                mMyHander.sendEmptyMessageDelayed(0, 0);
                            }
                            return true;
                        }
                    });

                }
            });
            mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    SingleToast.show(mActivity, R.string.display_image_error);
                    // Returning false reports the error as not consumed by this listener.
                    return false;
                }
            });

        }
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The progress is scaled to player time: progress 50 of max 100 on a 60000 ms video
                // seeks to 30000 ms.
                int progress = seekBar.getProgress();
                int seekTo = (int) ((float) progress / mSeekBar.getMax() * mVideoView.getDuration());
                mVideoView.seekTo(seekTo);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Stopping and releasing the player ends playback. Removing message 0 stops further
        // updateProgress calls, which would otherwise read the now-null mVideoView.
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView = null;
        }
        if (mMyHander != null) {
            mMyHander.removeMessages(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause call is skipped unless the view reports that it is playing.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void getIntentExtra() {
        super.getIntentExtra();
        Intent intent = getIntent();
        mPath = intent.getStringExtra(KEY_PATH);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.icon_back})
    @Override
    public void onViewClick(View view) {
        int id = view.getId();
        if (R.id.icon_back == id) {
            finish();
        }
    }

    @Override
    protected boolean allowButterKnife() {
        return true;
    }

    /**
     * Maps the position into the bar's range: at 15000 ms of a 60000 ms video with max 100,
     * progress is 25. With a duration of 0 the float result is NaN or infinity, and the int cast
     * turns these into 0 or Integer.MAX_VALUE, which setProgress clamps to the bar's range.
     */
    private void updateProgress() {
        int currentPosition = mVideoView.getCurrentPosition();
        int duration = mVideoView.getDuration();
        int progress = (int) ((float) currentPosition / duration * mSeekBar.getMax());
        mSeekBar.setProgress(progress);
    }

    /**
     * Drives the progress refresh: each message 0 updates the bar and schedules the next one 200
     * ms later. The loop ends once the activity has been collected or onDestroy removes the
     * pending message.
     */
    public static class MyHander extends Handler {
        private WeakReference<ChatDisplayVideoActivity> mHost;

        public MyHander(ChatDisplayVideoActivity activity) {
            // The no-argument Handler constructor binds to the looper of the creating thread; that
            // is the main thread here, because the field is initialised while the activity is
            // constructed.
            super();
            this.mHost = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Removing queued 0-messages before reposting means repeated render-start events
            // cannot stack into several parallel loops.
            removeMessages(0);
            ChatDisplayVideoActivity activity = mHost.get();
            // Once the activity is gone, no new message is sent, so the loop stops.
            if (activity == null) {
                return;
            }
            activity.updateProgress();
            sendEmptyMessageDelayed(0, 200);
        }
    }
}
