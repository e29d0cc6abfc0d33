package com.valvivio.video.mvp.view.live_pager

import android.view.View

/**
 * 直播间右侧轮播中的一页：可在大图与小图两种样式间切换
 */
interface LivePagerInterface {

    /**
     * 页面类型，用于判断同一活动页是否已添加
     */
    fun getType(): String

    /**
     * 切换为小图样式
     */
    fun changeSmall()

    /**
     * 切换为大图样式
     */
    fun changeBig()

    /**
     * 大图样式下点击的处理
     */
    fun setBigImageClick(onClick: View.OnClickListener)

    /**
     * 小图样式下点击的处理
     */
    fun setSmallImageClick(onClick: View.OnClickListener)
}
