/*
 * A plain stand-in for the KSY (Kingsoft Cloud) player SDK's KSYTextureView, written for this app.
 * What it does: keeps the settings the app gives it (looping, volume and the others), and plays
 * through the stand-ins' StandInPlayback (data source, prepared, playing, position), reporting to
 * the listeners the app sets, always posted on the main looper: prepareAsync() reports onPrepared,
 * and the first start() after that reports onInfo(MEDIA_INFO_VIDEO_RENDERING_START). A start()
 * before the player is prepared is kept and carried out after onPrepared, unless pause() came in
 * between. The position runs on the uptime clock while playing; seekTo() moves it and reports
 * onSeekComplete.
 * What it does not do: it opens, decodes and renders nothing (it is an empty FrameLayout), so the
 * duration is unknown (0), nothing is buffered, and it never reports completion or errors.
 */
package com.ksyun.media.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.FileDescriptor;
import java.io.IOException;

public class KSYTextureView extends FrameLayout implements IMediaPlayer {

    /** The info code the SDK reports when the first video frame is rendered. */
    private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    private final StandInPlayback mPlayback = new StandInPlayback();

    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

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
        mPlayback.setOnPrepared(listener == null ? null : () -> listener.onPrepared(this));
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mPlayback.setOnRenderingStart(listener == null ? null
                : () -> listener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0));
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setDataSource(String path) throws IOException {
        mPlayback.setDataSource(path);
    }

    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        if (fd == null || !fd.valid()) {
            throw new IOException("invalid file descriptor");
        }
        mPlayback.setDataSource("fd:" + offset + "+" + length);
    }

    public void prepareAsync() {
        mPlayback.prepareAsync();
    }

    @Override
    public void start() {
        mPlayback.start();
    }

    @Override
    public void pause() {
        mPlayback.pause();
    }

    public void stop() {
        mPlayback.stop();
    }

    public void reset() {
        mPlayback.reset();
    }

    /** Like reset(); the SDK keeps its rendering surface here, and this stand-in has none. */
    public void softReset() {
        reset();
    }

    public void release() {
        mPlayback.release();
        mOnCompletionListener = null;
        mOnErrorListener = null;
        mOnSeekCompleteListener = null;
    }

    public void seekTo(long msec) {
        seekTo(msec, false);
    }

    public void seekTo(long msec, boolean accurate) {
        mPlayback.seekTo(msec, new Runnable() {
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
        return mPlayback.isPlaying();
    }

    public boolean canPause() {
        return mPlayback.isPrepared();
    }

    public boolean canSeekBackward() {
        return mPlayback.isPrepared();
    }

    public boolean canSeekForward() {
        return mPlayback.isPrepared();
    }

    public long getCurrentPosition() {
        return mPlayback.getCurrentPosition();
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
