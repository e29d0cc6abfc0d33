/*
 * A plain stand-in for ijkplayer's IjkMediaPlayer, written for this app.
 * What it does: keeps the player state (data source, prepared, playing, looping, volume, audio
 * stream type) and reports to the listeners that are set, always posted on the main looper:
 * prepareAsync() reports onPrepared, and the first start() after that reports
 * onInfo(MEDIA_INFO_VIDEO_RENDERING_START). A start() before the player is prepared is kept and
 * carried out after onPrepared, unless pause() came in between.
 * What it does not do: it opens, decodes and renders nothing, so it never reports completion or
 * errors.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    private String mDataSource;
    private boolean mPreparing;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mStartPending;
    private boolean mRenderingStartReported;
    private boolean mLooping;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;
    private int mAudioStreamType;

    @Override
    public void setDataSource(String path) throws IOException {
        if (path == null || path.length() == 0) {
            throw new IOException("empty data source");
        }
        if (mDataSource != null) {
            throw new IllegalStateException("data source already set");
        }
        mDataSource = path;
    }

    @Override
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
                    mOnPreparedListener.onPrepared(IjkMediaPlayer.this);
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
        if (!mRenderingStartReported) {
            mRenderingStartReported = true;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlaying && mOnInfoListener != null) {
                        mOnInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    @Override
    public void pause() {
        mStartPending = false;
        mPlaying = false;
    }

    @Override
    public void stop() {
        pause();
        mPreparing = false;
        mPrepared = false;
        mRenderingStartReported = false;
        mMainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void release() {
        stop();
        mDataSource = null;
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mAudioStreamType = streamType;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }
}
