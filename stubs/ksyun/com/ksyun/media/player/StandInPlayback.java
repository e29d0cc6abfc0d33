/*
 * The plain playback logic of the stand-in players, written for this app: the KSY stand-in
 * KSYTextureView and ijkplayer's stand-in IjkMediaPlayer (stubs/ijkplayer; the build compiles
 * every stand-in folder together) run over it. It is no class of either SDK.
 * What it does: keeps the playback state (data source, prepared, playing, position) and runs
 * the player's reports to its listeners, always posted on the main looper: prepareAsync() reports
 * prepared, and the first start() after that reports the first video frame rendered. A start()
 * before the player is prepared is kept and carried out after prepared, unless pause() came in
 * between. The position runs on the uptime clock while playing; seekTo() moves it.
 * What it does not do: it opens, decodes and renders nothing.
 */
package com.ksyun.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;

public class StandInPlayback {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** The player's reports to its listeners, run on the main looper; null where none is set. */
    private Runnable mOnPrepared;
    private Runnable mOnRenderingStart;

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

    public void setOnPrepared(Runnable onPrepared) {
        mOnPrepared = onPrepared;
    }

    public void setOnRenderingStart(Runnable onRenderingStart) {
        mOnRenderingStart = onRenderingStart;
    }

    public boolean hasDataSource() {
        return mDataSource != null;
    }

    public void setDataSource(String path) throws IOException {
        if (path == null || path.length() == 0) {
            throw new IOException("empty data source");
        }
        mDataSource = path;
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
                if (mOnPrepared != null) {
                    mOnPrepared.run();
                }
                if (mStartPending) {
                    start();
                }
            }
        });
    }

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
                    if (mPlaying && mOnRenderingStart != null) {
                        mOnRenderingStart.run();
                    }
                }
            });
        }
    }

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

    /** Like reset(), and nothing more is reported. */
    public void release() {
        reset();
        mOnPrepared = null;
        mOnRenderingStart = null;
    }

    /**
     * Moves the position, once prepared; the report that the seek is complete is posted, unless
     * the player stops first.
     */
    public void seekTo(long msec, Runnable onComplete) {
        if (!mPrepared) {
            return;
        }
        mPosition = Math.max(0, msec);
        if (mPlaying) {
            mPlayingSince = SystemClock.uptimeMillis();
        }
        mMainHandler.post(onComplete);
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public long getCurrentPosition() {
        if (mPlaying) {
            return mPosition + (SystemClock.uptimeMillis() - mPlayingSince);
        }
        return mPosition;
    }
}
