/*
 * A plain stand-in for ijkplayer's IjkMediaPlayer, written for this app.
 * What it does: keeps the settings the app gives it (looping, volume, audio stream type) and plays
 * through the stand-ins' StandInPlayback (stubs/ksyun), as the KSY player stand-in does: it keeps
 * the player state and reports to the listeners that are set, always posted on the main looper:
 * prepareAsync() reports onPrepared, and the first start() after that reports
 * onInfo(MEDIA_INFO_VIDEO_RENDERING_START). A start() before the player is prepared is kept and
 * carried out after onPrepared, unless pause() came in between. A second data source is refused.
 * seekTo() moves the position once prepared; nothing in the app listens for the seek's end.
 * getCurrentPosition() reports the position, which runs on the uptime clock while playing.
 * What it does not do: it opens, decodes and renders nothing (the display it is given stays
 * unused), so the duration is unknown (0) and it never reports completion or errors.
 */
package tv.danmaku.ijk.media.player;

import android.view.SurfaceHolder;

import com.ksyun.media.player.StandInPlayback;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {

    private final StandInPlayback mPlayback = new StandInPlayback();

    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;

    private boolean mLooping;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;
    private int mAudioStreamType;

    @Override
    public void setDataSource(String path) throws IOException {
        if (path != null && path.length() > 0 && mPlayback.hasDataSource()) {
            throw new IllegalStateException("data source already set");
        }
        mPlayback.setDataSource(path);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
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

    @Override
    public void stop() {
        mPlayback.stop();
    }

    @Override
    public void release() {
        mPlayback.release();
        mOnCompletionListener = null;
        mOnErrorListener = null;
    }

    @Override
    public boolean isPlaying() {
        return mPlayback.isPlaying();
    }

    @Override
    public void seekTo(long msec) {
        mPlayback.seekTo(msec, () -> { });
    }

    @Override
    public long getCurrentPosition() {
        return mPlayback.getCurrentPosition();
    }

    /** Unknown: nothing is opened, so there is no media length. */
    @Override
    public long getDuration() {
        return 0;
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
        mPlayback.setOnPrepared(listener == null ? null : () -> listener.onPrepared(this));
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
        mPlayback.setOnRenderingStart(listener == null ? null
                : () -> listener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0));
    }
}
