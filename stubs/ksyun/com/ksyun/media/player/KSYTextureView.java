/*
 * A plain stand-in for the KSY (Kingsoft Cloud) player SDK's KSYTextureView, written for this app.
 * What it does: keeps the player state the app reads (data source, prepared, playing, position,
 * looping, volume and the other settings), and reports to the listeners the app sets, always
 * posted on the main looper: prepareAsync() reports onPrepared, and the first start() after that
 * reports onInfo(MEDIA_INFO_VIDEO_RENDERING_START). A start() before the player is prepared is
 * kept and carried out after onPrepared, unless pause() came in between. The position runs on
 * the uptime clock while playing; seekTo() moves it and reports onSeekComplete.
 * What it does not do: it opens, decodes and renders nothing (it is an empty FrameLayout), so the
 * duration is unknown (0), nothing is buffered, and it never reports completion or errors.
 */
package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.FileDescriptor;
import java.io.IOException;

public class KSYTextureView extends FrameLayout implements IMediaPlayer {

    /** The info code the SDK reports when the first video frame is rendered. */
    private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

    private String mDataSource;
    private boolean mPreparing;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mStartPending;
    private boolean mRenderingStartReported;
    /** Position in ms at the last start, pause or seek. */
    private long mPosition;
    /** Uptime in ms at which playing last started. */
    private long mPlayingSince;

    private boolean mLooping;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;
    private int mPlayerMute;
    private int mVideoScalingMode;
    private int mRotateDegree;
    private float mBufferTimeMax;
    private int mBufferSize;
    private int mPrepareTimeout;
    private int mReadTimeout;
    private boolean mInBackground;
    private boolean mKeepAudioInBackground;

    public KSYTextureView(Context context) {
        super(context);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KSYTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setDataSource(String path) throws IOException {
        if (path == null || path.length() == 0) {
            throw new IOException("empty data source");
        }
        mDataSource = path;
    }

    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        if (fd == null || !fd.valid()) {
            throw new IOException("invalid file descriptor");
        }
        mDataSource = "fd:" + offset + "+" + length;
    }

    public void prepareAsync() {
        if (mDataSource == null) {
            throw new IllegalStateException("prepareAsync called before setDataSource");
        }
        if (mPreparing || mPrepared) {
            return;
        }
        mPreparing = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mPreparing = false;
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(KSYTextureView.this);
                }
                if (mStartPending) {
                    start();
                }
            }
        });
    }

    @Override
    public void start() {
        if (!mPrepared) {
            mStartPending = mDataSource != null;
            return;
        }
        mStartPending = false;
        if (mPlaying) {
            return;
        }
        mPlaying = true;
        mPlayingSince = SystemClock.uptimeMillis();
        if (!mRenderingStartReported) {
            mRenderingStartReported = true;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlaying && mOnInfoListener != null) {
                        mOnInfoListener.onInfo(KSYTextureView.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    @Override
    public void pause() {
        mStartPending = false;
        if (mPlaying) {
            mPosition = getCurrentPosition();
            mPlaying = false;
        }
    }

    public void stop() {
        pause();
        mPreparing = false;
        mPrepared = false;
        mRenderingStartReported = false;
        mMainHandler.removeCallbacksAndMessages(null);
    }

    public void reset() {
        stop();
        mDataSource = null;
        mPosition = 0;
    }

    /** Like reset(); the SDK keeps its rendering surface here, and this stand-in has none. */
    public void softReset() {
        reset();
    }

    public void release() {
        reset();
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mOnSeekCompleteListener = null;
    }

    public void seekTo(long msec) {
        seekTo(msec, false);
    }

    public void seekTo(long msec, boolean accurate) {
        if (!mPrepared) {
            return;
        }
        mPosition = Math.max(0, msec);
        if (mPlaying) {
            mPlayingSince = SystemClock.uptimeMillis();
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(KSYTextureView.this);
                }
            }
        });
    }

    /** The app's Kotlin code passes an Int position here. */
    public void seekTo(int msec, boolean accurate) {
        seekTo((long) msec, accurate);
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public boolean canPause() {
        return mPrepared;
    }

    public boolean canSeekBackward() {
        return mPrepared;
    }

    public boolean canSeekForward() {
        return mPrepared;
    }

    public long getCurrentPosition() {
        if (mPlaying) {
            return mPosition + (SystemClock.uptimeMillis() - mPlayingSince);
        }
        return mPosition;
    }

    /** Unknown: nothing is opened, so there is no media length. */
    public long getDuration() {
        return 0;
    }

    /** Nothing is downloaded, so nothing is buffered. */
    public int getBufferPercentage() {
        return 0;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
    }

    public void setPlayerMute(int mute) {
        mPlayerMute = mute;
    }

    public void setVideoScalingMode(int mode) {
        mVideoScalingMode = mode;
    }

    public void setRotateDegree(int degree) {
        mRotateDegree = degree;
    }

    public void setBufferTimeMax(float seconds) {
        mBufferTimeMax = seconds;
    }

    public void setBufferSize(int sizeMB) {
        mBufferSize = sizeMB;
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
        mPrepareTimeout = prepareTimeout;
        mReadTimeout = readTimeout;
    }

    public void runInBackground(boolean keepAudio) {
        mInBackground = true;
        mKeepAudioInBackground = keepAudio;
    }

    public void runInForeground() {
        mInBackground = false;
    }
}
