/*
 * Plays a video file from the app's assets in a looping texture view and hides a cover image once
 * the player is prepared. play() resets the player and re-registers callbacks through initPlayer,
 * mutes it, opens the asset and starts async preparation. onPrepared then starts playback and
 * applies the stored mute flag again. Playback follows the host lifecycle when this view is
 * registered as an observer, and also follows this view's visibility. Detaching from the window
 * stops and releases the player.
 */
package com.brivatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.brivatix.ui.R
import com.ksyun.media.player.IMediaPlayer
import kotlinx.android.synthetic.main.view_video_player.view.*

class LoginPageVideoPlayerView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs),
    IMediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnCompletionListener,
    LifecycleObserver {

    companion object {
        private val TAG = LoginPageVideoPlayerView::class.java.simpleName
    }

    // Last requested mute state, written by isMuted(Boolean); onPrepared applies it again after
    // start, so audio matches the most recent request.
    private var isMuted = false

    init {
        // Inflation has to come first because initPlayer reaches ksy_textureview, which the
        // synthetic accessor finds among this view's inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_video_player, this, true)
        initPlayer()
    }

    // These handlers only run if an owner adds this view as a lifecycle observer; resume, pause
    // and destroy then map to start, pause and release.
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onFatherResume() {
        ksy_textureview?.start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onFatherPause() {
        ksy_textureview?.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onFatherDestroy() {
        ksy_textureview?.release()
    }

    // Resets the player and registers this view's prepared, info and completion callbacks with
    // looping on; play() calls it first, so each new source starts from a reset player.
    private fun initPlayer() {
        ksy_textureview.reset()
        ksy_textureview.setVideoScalingMode(2)
        ksy_textureview?.setOnPreparedListener(this)
        ksy_textureview.setOnInfoListener(this)
        ksy_textureview.setOnCompletionListener(this)
        ksy_textureview.setLooping(true)
    }

    fun play(fileName: String) {
        initPlayer()
        // openFd throws for an asset name that doesn't exist, and that throw happens before the
        // try below, so it reaches the caller.
        context?.assets?.let {
            val afd = it.openFd(fileName)
            if (afd != null) {
                // Muting happens before preparation starts, so nothing is heard before onPrepared
                // applies the flag again.
                isMuted(true)
                try {
                    // The start offset and length select the asset's bytes within the shared APK
                    // descriptor.
                    ksy_textureview.setDataSource(afd.fileDescriptor,
                        afd.startOffset, afd.length)
                    ksy_textureview?.prepareAsync()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // The asset descriptor is closed in every case, including after setDataSource
                    // throws.
                    afd.close()
                }
            }
        }
    }

    fun setRotateDegree(degree: Int) {
        ksy_textureview.setRotateDegree(degree)
    }

    // Called when async preparation finishes; the cover stays visible until this point, so it
    // hides the wait before the first frame.
    override fun onPrepared(mp: IMediaPlayer?) {
        iv_cover.visibility = GONE
        ksy_textureview.start()
        isMuted(isMuted)
    }

    override fun onCompletion(mp: IMediaPlayer?) {
    }

    override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        return false
    }

    // VISIBLE resumes playback, while GONE or INVISIBLE pause it; changedView can be this view or
    // an ancestor whose visibility changed.
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        when(visibility) {
            View.VISIBLE -> start()
            View.GONE -> {
                pause()
            }
            View.INVISIBLE -> {
                pause()
            }
            else -> {}
        }
        super.onVisibilityChanged(changedView, visibility)
    }

    fun setOnErrorListener(listener: IMediaPlayer.OnErrorListener) {
        ksy_textureview.setOnErrorListener(listener)
    }

    fun isMuted(isMuted: Boolean) {
        this.isMuted = isMuted
        if (isMuted) {
            ksy_textureview.setVolume(0f, 0f)
        } else {
            ksy_textureview.setVolume(1f, 1f)
        }
    }

    fun start() {
        ksy_textureview.start()
    }

    fun pause() {
        ksy_textureview.pause()
    }

    private fun stop() {
        ksy_textureview.stop()
    }

    // Stops and releases the player when the view leaves the window, before the superclass detach
    // runs.
    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }

    // Only user drags seek, so progress set from code never feeds back into the player.
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            ksy_textureview.seekTo(progress, true)
        }
    }

    // Pausing while the thumb is dragged, then starting on release, keeps playback from running
    // during the seek.
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        pause()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        start()
    }

    fun release() {
        stop()
        ksy_textureview.release()
    }

}
