/*
 * Rewrites text so that a display name tied to a package is replaced by the name of the app
 * currently running. transfer looks the package up in a fixed map and, when the mapped name
 * differs from currentAppName, swaps every occurrence of it while ignoring case; otherwise the
 * text comes back unchanged.
 */
package com.brivatix.common.util

object AppNameAutoTransfer {

    @JvmStatic
    fun transfer(packageName: String, currentAppName: String, text: String?): String? {
        // An unknown package, or a mapped name already equal to currentAppName, skips the
        // replacement; a null text stays null either way.
        mAppNameMap[packageName]?.takeIf { it != currentAppName }?.let {
            return text?.replace(it, currentAppName, true)
        }
        return text
    }

    /**
     * Several packages map to the same name, so lookups go by package only and never by name.
     */
    private val mAppNameMap = hashMapOf(
            "com.ccvideo" to "知足",
            "com.oplive" to "偶拍",
            "com.easylive.lite" to "知足极速版",
            "com.magic.fadelive" to "Fade",
            "com.cloudmagic.magiclive" to "哇塞直播",
            "com.easylive.elive" to "知足",
            "com.elove" to "易恋",
            "com.magic.stockings" to "丝直播",
            "com.easylive.secretchat" to "足迹",
            "com.brivatix.community" to "香蕉社区",
            "com.magic.ymlive" to "幺妹直播",
            "com.magic.yipinlive" to "易聘",
            "com.exciting.life" to "Easylive",
            "com.magic.ylive" to "Y直播伴侣",
            "com.magic.sizulive" to "丝足直播",
            "com.magic.zuji" to "足迹",
            "com.magic.furolive" to "芙蓉",
            "com.magic.dragonlive" to "龙直播",
            "com.magic.easylove" to "易恋")


}
