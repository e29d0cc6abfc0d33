package com.valvivio.video.mvp.view.gift

import android.app.Activity
import android.text.TextUtils
import com.ccvideo.R
import com.valvivio.video.bean.GiftAllBean
import com.valvivio.video.bean.socket.ChatGiftEntity
import com.valvivio.video.bean.socket.NewComment
import com.valvivio.video.mvp.bean.ShowGiftBean
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView

/**
 * 把帧动画与连送飞字两种礼物动画接到页面的视图上，并把收到的礼物分给它们
 */
object AnimationInjectManager {

    /**
     * 设置动画视图并启动两个动画队列，连送飞字开始时生成一条礼物评论交给 callback
     */
    @JvmStatic
    fun injectAnimationViewAndListener(frameSurfaceView: FrameSurfaceView?, slideInOutView: SlideInOutView?, callback: OnCommentCallback?) {
        FrameGiftManager.frameSurfaceView = frameSurfaceView
        SlideInOutManager.setSlideInOutView(slideInOutView)
        FrameGiftManager.startAnimation()
        SlideInOutManager.startAnimation()
        SlideInOutManager.setOnAnimationCommentListener(object : SlideInOutManager.OnAnimationCommentListener {
            override fun onStartAnimation(chatGiftEntity: ChatGiftEntity) {
                val comment = NewComment()
                comment.setType(2)
                comment.setIsMysteryGift(chatGiftEntity.gtp == 14)
                comment.setNickname(chatGiftEntity.nk)
                if (!TextUtils.isEmpty(chatGiftEntity.gctm)) {
                    comment.setCustomContent(chatGiftEntity.gctm)
                } else {
                    comment.setContent(chatGiftEntity.gnm + " x " + chatGiftEntity.gcnt)
                }
                callback?.onComment(comment)
            }
        })
    }

    /**
     * 涂鸦礼物交给涂鸦视图；有动画的礼物进帧动画队列（达到进化数量时播放进化动画）；每个礼物都进连送飞字队列
     */
    @JvmStatic
    fun startAnimation(activity: Activity, list: List<ChatGiftEntity>?, graffitiDisplayView: GraffitiDisplayView?, giftList: List<GiftAllBean.GiftsBean>?) {
        if (list == null) {
            return
        }
        for (entity in list) {
            val gcnt = entity.gcnt
            var secretGifts: List<ChatGiftEntity.SecretGiftObj>? = null
            if (!TextUtils.isEmpty(entity.gm) || !TextUtils.isEmpty(entity.gcm)) {
                graffitiDisplayView?.add(entity)
            } else {
                secretGifts = entity.gdm
                if (secretGifts == null || secretGifts.isEmpty()) {
                    if (giftList != null) {
                        for (gift in giftList) {
                            if (gift.id == entity.gdid) {
                                if (!TextUtils.isEmpty(gift.ani)) {
                                    FrameGiftManager.addGift(ShowGiftBean(gcnt, entity.gdid, 1))
                                }
                                if (gift.evolveNum > 0 && !TextUtils.isEmpty(gift.evolveAni) && entity.gcnt >= gift.evolveNum) {
                                    FrameGiftManager.addGift(ShowGiftBean(1, -entity.gdid, 1))
                                }
                                break
                            }
                        }
                    }
                } else {
                    for (gift in secretGifts) {
                        FrameGiftManager.addGift(ShowGiftBean(gift.number, gift.goodsId, 1))
                    }
                }
            }
            // 神秘人显示固定昵称
            if (entity.isLs) {
                entity.nk = activity.resources.getString(R.string.mystery_man)
            }
            // 梦幻礼物从礼物列表中取名称和图标
            if (entity.gtp == 14 && gcnt == 1 && secretGifts != null && secretGifts.isNotEmpty() && giftList != null) {
                val secretGift = secretGifts[0]
                for (gift in giftList) {
                    if (gift.id == secretGift.goodsId) {
                        entity.gdid = secretGift.goodsId
                        entity.gnm = activity.resources.getString(R.string.mystery_gift) + gift.name
                        entity.gcnt = secretGift.number
                        entity.goodsPicUrl = gift.pic
                        break
                    }
                }
            }
            SlideInOutManager.addGift(entity)
        }
    }

    interface OnCommentCallback {
        fun onComment(it: NewComment?)
    }
}
