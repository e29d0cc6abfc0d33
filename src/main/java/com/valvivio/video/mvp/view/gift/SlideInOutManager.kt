/*
 * Queues incoming gift messages and feeds them one at a time to a single view that plays a
 * slide-in/slide-out animation. addGift puts gifts on a bounded blocking queue. startAnimation
 * loads the gift catalogue once and starts a worker thread. That thread takes the next gift only
 * after the previous animation has ended, fills in its picture URL, and posts the animation to the
 * view. destroy stops the worker and drops the view and listener, while nextRoom only clears
 * pending gifts.
 */
package com.valvivio.video.mvp.view.gift

import android.util.SparseArray
import com.google.gson.reflect.TypeToken
import com.valvivio.video.bean.GiftAllBean.GiftsBean
import com.valvivio.video.bean.socket.ChatGiftEntity
import com.valvivio.video.db.Preferences
import com.valvivio.video.utils.GsonUtil
import com.valvivio.video.utils.Logger
import java.util.concurrent.LinkedBlockingQueue

object SlideInOutManager {
    private var slideInOutView: SlideInOutView? = null
    private var linkedBlockingQueue: LinkedBlockingQueue<ChatGiftEntity> = LinkedBlockingQueue<ChatGiftEntity> (300)
    private var slideInOutThread: Thread? = null
    /**
     * Caches gift id to picture URL, so the catalogue is searched only until an id has been
     * matched once.
     */
    @Volatile
    private var sparseArray = SparseArray<String>(50)

    private var onAnimationCommentListener: OnAnimationCommentListener? = null

    fun getSlideInOutView(): SlideInOutView? {
        return slideInOutView
    }

    fun setSlideInOutView(slideInOutView: SlideInOutView?) {
        this.slideInOutView = slideInOutView
    }

    fun getSlideInOutThread(): Thread? {
        return slideInOutThread
    }

    fun setSlideInOutThread(slideInOutThread: Thread?) {
        this.slideInOutThread = slideInOutThread
    }

    fun getOnAnimationCommentListener(): OnAnimationCommentListener? {
        return onAnimationCommentListener
    }

    fun setOnAnimationCommentListener(onAnimationCommentListener: OnAnimationCommentListener?) {
        this.onAnimationCommentListener = onAnimationCommentListener
    }

    fun addGift(chatGiftEntity: ChatGiftEntity) {
        // offer() drops the gift once 300 gifts are already waiting.
        linkedBlockingQueue.offer(chatGiftEntity)
    }

    /**
     * Gate for the worker: set before taking a gift, and cleared by the view's out-animation
     * callback or by a posting error. While it is true, no gift is taken.
     */
    @Volatile
    private var isAnimationStart = false
    @Volatile
    private var giftList: ArrayList<GiftsBean>? = null

    fun startAnimation() {
        // If the stored list parses to null, parsing is tried again on the next start.
        if (null == giftList) {
            giftList = GsonUtil.fromJson<java.util.ArrayList<GiftsBean>>(Preferences.getInstance()!!.getString(Preferences.GIFT_LIST), object : TypeToken<ArrayList<GiftsBean>>() {

            }.type)
        }
        // This callback reopens the gate, so gifts are shown strictly one after another.
        slideInOutView?.onAnimationListener = object : SlideInOutView.OnAnimationListener {
            override fun onStartInAnimation() {}

            override fun onEndOutAnimation() {
                isAnimationStart = false
            }
        }
        // Needed after destroy set isStart to false; otherwise the new thread's loop would exit at
        // once.
        isStart = true
        isAnimationStart = false
        slideInOutThread = Thread(Runnable {
            try {
                while (isStart) {
                    if (!isAnimationStart) {
                        isAnimationStart = true
                        // Blocks until a gift arrives. An interrupt from destroy ends the loop
                        // through the InterruptedException handler.
                        val chatGiftEntity = linkedBlockingQueue.take()
                        if (sparseArray.get(chatGiftEntity!!.gdid) == null) {
                            if (giftList != null) {
                                // The loop does not stop at the first match, so with duplicate ids
                                // the last entry's picture is kept.
                                for (giftList in giftList!!) {
                                    if (giftList.id == chatGiftEntity.gdid) {
                                        sparseArray.put(giftList.id, giftList.pic)
                                        chatGiftEntity.goodsPicUrl = giftList.pic
                                    }
                                }
                            }
                        } else {
                            chatGiftEntity.goodsPicUrl = sparseArray.get(chatGiftEntity.gdid)
                        }
                        try {
                            // Runs the listener and the animation on the view's thread rather than
                            // the worker.
                            slideInOutView?.post {
                                //礼物飞字动画
                                if (null != onAnimationCommentListener) {
                                    onAnimationCommentListener!!.onStartAnimation(chatGiftEntity)
                                }
                                slideInOutView?.startAnimation(chatGiftEntity)
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            isAnimationStart = false
                            Logger.e("ssss", "SlideInOutManager 礼物报错")
                        }
                    }
                }
            } catch (e: InterruptedException) {
                Logger.e("ssss", "slideInOutThread中断")
            }
        })
        slideInOutThread?.start()
    }

    /**
     * Starts true and is set to false by destroy.
     */
    @Volatile
    private var isStart : Boolean  = true

    fun destroy() {
        slideInOutView?.onRelease()
        slideInOutThread?.interrupt()
        slideInOutThread = null
        linkedBlockingQueue.clear()
        isStart = false
        slideInOutView?.onAnimationListener = null
        slideInOutView = null
        onAnimationCommentListener = null
    }

    /**
     * Leaves the worker thread and listeners running; only the view and the pending queue are
     * reset.
     */
    fun nextRoom(){
        slideInOutView?.toNextRoom()
        linkedBlockingQueue.clear()
    }

    interface OnAnimationCommentListener {
       fun onStartAnimation(chatGiftEntity: ChatGiftEntity)
    }
}
