/*
 * Answers flavor checks by comparing fixed names with "qz", so only isQz returns true and every
 * other check returns false.
 */
package com.valvivio.video.utils

import android.text.TextUtils

object FlavorUtils {
    @JvmStatic
    fun isSiZhiBo() = "sizhibo" == "qz"
    @JvmStatic
    fun isFuRong() = "furongzhibo" == "qz"
    @JvmStatic
    fun isEasyLive() = "easylive" == "qz"
    @JvmStatic
    fun isSiZuZhiBo() = "sizuzhibo" == "qz"
    @JvmStatic
    fun isQz() = "qz" == "qz" || isWaiMao()
    @JvmStatic
    fun isMinglian() = "footlive" == "qz"
    @JvmStatic
    fun isYouShou() = TextUtils.equals("youshou", "qz")
    /**
     * Both checks it combines compare unequal names, so this returns false.
     */
    @JvmStatic
    fun isSupportYouShouFunction() = isYouShou() || isYouShouChannel()
    @JvmStatic
    fun isWaiMao() = TextUtils.equals("waimao", "qz")
    @JvmStatic
    fun groupId() = if (FlavorUtils.isFuRong()) "20" else "0"
    @JvmStatic
    fun isYouShouChannel() = TextUtils.equals("rhlive", "qz")
    @JvmStatic
    fun isYZB() = "yzb" == "qz"
    @JvmStatic
    fun isYZB_Channel() = "yzb_channel" == "qz"
}
