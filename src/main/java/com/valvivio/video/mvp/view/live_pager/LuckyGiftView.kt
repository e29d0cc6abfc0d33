/*
 * Shows the lucky-gift panel of the live pager. On creation it takes the first gift of type 5 from
 * the gift list cached in Preferences, shows that gift's picture, and lets the consecutive-send
 * button pass the gift to onSendLuckyGiftListener. refreshAwardBurstDataUI updates the percentage
 * label and the WaveView2 from hot-degree values. It uses burstProgress to notice when the value
 * has dropped and the wave must be reset. changeSmall and changeBig swap between the full content
 * and a small image, and isRecording hides the send button while recording.
 */
package com.valvivio.video.mvp.view.live_pager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.ccvideo.R
import com.google.gson.reflect.TypeToken
import com.valvivio.video.bean.GiftAllBean
import com.valvivio.video.db.Preferences
import com.valvivio.video.mvp.util.glide.GlideUtil
import com.valvivio.video.utils.GsonUtil
import com.valvivio.video.view.wave.WaveView2

class LuckyGiftView : FrameLayout, LivePagerInterface {
    fun interface OnSendLuckyGiftListener {
        fun sendGift(currentGift: GiftAllBean.GiftsBean)
    }

    /**
     * Last progress shown, from 0 to 100. It is set to 100 on a burst and compared with the next
     * hotDegree to detect a drop.
     */
    var burstProgress = 0
    var onSendLuckyGiftListener: OnSendLuckyGiftListener? = null
    var currentGift: GiftAllBean.GiftsBean? = null
    override fun getType(): String {
        return ""
    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_lucky_gift, this)
        val str = Preferences.getInstance().getString(Preferences.GIFT_LIST)
        // Parses the cached JSON into a list of gifts. A null list leaves currentGift null, so the
        // send button does nothing.
        val list = GsonUtil.fromJson<List<GiftAllBean.GiftsBean>?>(str, object : TypeToken<List<GiftAllBean.GiftsBean>>() {}.type)
        if (list != null) {
            for (bean in list) {
                // Only the first type-5 gift is kept, because break stops the scan and any later
                // type-5 entries are ignored.
                if (5 == bean.getType()) {
                    currentGift = bean
                    //要发送的礼物图标
                    GlideUtil.load(findViewById<AppCompatImageView>(R.id.iv_icon_lucky_gift_to_send), bean.getPic())
                    break
                }
            }
        }

        //连续赠送点击事件
        findViewById<AppCompatImageView>(R.id.iv_consecutive_send).setOnClickListener(OnClickListener { v: View? ->
            if (currentGift != null) {
                if (onSendLuckyGiftListener != null) {
                    onSendLuckyGiftListener!!.sendGift(currentGift!!)
                }
            }
        })
    }

    /**
     * 转运值更新的回调
     *
     * @param explosion 是否爆奖
     * @param hotDegree 转运值的进度
     */
    fun refreshAwardBurstDataUI(explosion: Boolean, hotDegree: Int) {
        // A burst flag or a value of exactly 100 shows the bursting text and fills the wave. The
        // return skips the percentage path below.
        if (explosion || hotDegree == 100) {
            findViewById<TextView>(R.id.tv_figure_hot_degree).setText(R.string.in_award_bursting)
            burstProgress = 100
            findViewById<WaveView2>(R.id.iv_hot_degree_progress).setProgress(100L)
            return
        }
        // Values below 0 or above 100 leave the view unchanged; 100 itself was already handled
        // above.
        if (hotDegree < 0 || hotDegree >= 100) return

        // Example of a drop: burstProgress is 80 and hotDegree arrives as 30. The wave is reset
        // first, and then the label becomes 30% and the progress 30.
        if (burstProgress > hotDegree) {
            findViewById<WaveView2>(R.id.iv_hot_degree_progress).resetWave()
        }

        findViewById<TextView>(R.id.tv_figure_hot_degree).setText("$hotDegree%")
        burstProgress = hotDegree
        findViewById<WaveView2>(R.id.iv_hot_degree_progress).setProgress(hotDegree.toLong())
    }

    //是否录制中，录制中连续赠送隐藏
    fun isRecording(isRecording: Boolean) {
        if (isRecording) {
            findViewById<View>(R.id.iv_consecutive_send).setVisibility(View.GONE)
        } else {
            findViewById<View>(R.id.iv_consecutive_send).setVisibility(View.VISIBLE)
        }
    }

    override fun changeSmall() {
        findViewById<View>(R.id.lucky_gift_content).setVisibility(View.GONE)
        findViewById<View>(R.id.small_image).setVisibility(View.VISIBLE)
        findViewById<View>(R.id.change_image).setVisibility(View.GONE)
    }

    override fun changeBig() {
        findViewById<View>(R.id.lucky_gift_content).setVisibility(View.VISIBLE)
        findViewById<View>(R.id.small_image).setVisibility(View.GONE)
        findViewById<View>(R.id.change_image).setVisibility(View.VISIBLE)
    }

    override fun setBigImageClick(onClick: OnClickListener) {
        findViewById<View>(R.id.change_image).setOnClickListener(onClick)
    }

    override fun setSmallImageClick(onClick: OnClickListener) {
        findViewById<View>(R.id.small_image).setOnClickListener(onClick)
    }
}
