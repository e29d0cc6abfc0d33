/*
 * Wraps a cover image and a KSYTextureView, inflated from view_video_player, into one view that
 * plays a looping video from a URL. Each play call first resets and reconfigures the player
 * through initPlayer, shows a cover, then sets the source and prepares asynchronously. onPrepared
 * then hides the cover, starts playback and reapplies the stored mute flag. Visibility changes,
 * seek bar callbacks and detaching from the window then drive start, pause, seek and release on
 * the same texture view, which is looked up by id on every call.
 */
package com.brivatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.brivatix.ui.R
import com.ksyun.media.player.IMediaPlayer
import com.ksyun.media.player.KSYTextureView

class ShowTimeVideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : RelativeLayout(context, attrs), IMediaPlayer.OnPreparedListener,
    SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnCompletionListener {
    /**
     * Remembered so that onPrepared can apply the same volume to each newly prepared source, not
     * only to the one playing when isMuted was called.
     */
    private var isMuted = false
    /**
     * Runs once prepareAsync finishes; the cover stays visible until then, so nothing blank shows
     * while the source loads.
     */
    override fun onPrepared(iMediaPlayer: IMediaPlayer?) {
        findViewById<AppCompatImageView>(R.id.iv_cover).visibility = View.GONE
        findViewById<KSYTextureView>(R.id.ksy_textureview).start()
        isMuted(isMuted)
    }

    override fun onCompletion(iMediaPlayer: IMediaPlayer?) {

    }

    override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        return false
    }

    /**
     * Resetting first lets play be called again on the same view with a new source; it runs from
     * init and at the start of each play.
     */
    private fun initPlayer() {
        findViewById<KSYTextureView>(R.id.ksy_textureview).reset()
        // scale to fit with cropping
        findViewById<KSYTextureView>(R.id.ksy_textureview).setVideoScalingMode(2)
        findViewById<KSYTextureView>(R.id.ksy_textureview)?.setOnPreparedListener(this)
        findViewById<KSYTextureView>(R.id.ksy_textureview).setOnInfoListener(this)
        findViewById<KSYTextureView>(R.id.ksy_textureview).setOnCompletionListener(this)
        findViewById<KSYTextureView>(R.id.ksy_textureview).setLooping(true)
    }

    /**
     * The cover is loaded by Glide while the video prepares. If setDataSource or prepareAsync
     * throws, the exception is only printed, onPrepared never fires and the cover stays on screen.
     */
    fun play(url: String?, cover: String?) {
        initPlayer()
        findViewById<AppCompatImageView>(R.id.iv_cover).visibility = View.VISIBLE
        Glide.with(this).asDrawable()
            .load(cover).into(findViewById<AppCompatImageView>(R.id.iv_cover))
        try {
            findViewById<KSYTextureView>(R.id.ksy_textureview).setDataSource(url)
            findViewById<KSYTextureView>(R.id.ksy_textureview)?.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same flow with a local drawable as the cover; a null resId leaves whatever image the cover
     * view already had.
     */
    fun play(url: String?, resId: Int?) {
        initPlayer()
        findViewById<AppCompatImageView>(R.id.iv_cover).visibility = View.VISIBLE
        resId?.let {
            findViewById<AppCompatImageView>(R.id.iv_cover).setImageResource(it)
        }
        try {
            findViewById<KSYTextureView>(R.id.ksy_textureview).setDataSource(url)
            findViewById<KSYTextureView>(R.id.ksy_textureview)?.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setRotateDegree(degree: Int) {
        findViewById<KSYTextureView>(R.id.ksy_textureview).setRotateDegree(degree)
    }

    /**
     * Fires for changes to this view or an ancestor, so hiding a parent pauses playback and
     * showing it again calls start.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        when (visibility) {
            View.VISIBLE -> {
                start()
            }
            View.INVISIBLE, View.GONE -> {
                pause()
            }
        }
        super.onVisibilityChanged(changedView, visibility)
    }

    fun setOnErrorListener(listener: IMediaPlayer.OnErrorListener) {
        findViewById<KSYTextureView>(R.id.ksy_textureview).setOnErrorListener(listener)
    }

    /**
     * Volume 0 silences both channels and 1 restores full volume; the flag is stored as well, so
     * it survives the next prepare.
     */
    fun isMuted(isMuted: Boolean) {
        this.isMuted = isMuted
        if (isMuted) {
            findViewById<KSYTextureView>(R.id.ksy_textureview).setVolume(0F, 0F)
        } else {
            findViewById<KSYTextureView>(R.id.ksy_textureview).setVolume(1F, 1F)
        }
    }

    fun start() {
        findViewById<KSYTextureView>(R.id.ksy_textureview).start()
    }

    fun pause() {
        findViewById<KSYTextureView>(R.id.ksy_textureview).pause()
    }

    private fun stop() {
        findViewById<KSYTextureView>(R.id.ksy_textureview).stop()
    }

    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }

    /**
     * Only drags by the user seek; progress is passed unchanged as the seek position, so the seek
     * bar's range must use the same unit as the player.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            findViewById<KSYTextureView>(R.id.ksy_textureview).seekTo(progress.toLong(), true)
        }
    }

    /**
     * Pausing during the drag and starting on release means playback resumes after any drag, even
     * if it was paused before.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        pause()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        start()
    }

    /**
     * Stops playback before releasing the player's resources.
     */
    fun release() {
        stop()
        findViewById<KSYTextureView>(R.id.ksy_textureview).release()
    }

    /**
     * The layout must be inflated before initPlayer, because initPlayer finds the texture view by
     * id.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_video_player, this, true)
        initPlayer()
    }

    companion object {
        private val TAG = ShowTimeVideoPlayerView::class.java.simpleName
    }
}
