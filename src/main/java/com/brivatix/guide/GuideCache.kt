/*
 * Keeps flags for whether each onboarding guide should still be shown, in one private
 * SharedPreferences file reached through a lazily created singleton. Every getter defaults to
 * true, so a guide counts as pending until its setter stores false. The helper objects read a flag
 * before showing a guide and write false when that guide is dismissed. Writes use apply, so they
 * return before reaching disk, while later reads in the same process already see the new value.
 */
package com.brivatix.guide

import android.content.Context
import android.content.SharedPreferences

/**
 * The private constructor means instances come only from getInstance.
 */
class GuideCache private constructor(context: Context) {

    private val mSharedPreferences: SharedPreferences

    init {
        mSharedPreferences = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
    }

    fun clear() {
        // Removes every key in the file, so each getter falls back to its default of true and
        // every guide becomes eligible to show again.
        mSharedPreferences.edit().clear().apply()
    }

    /**
     * 截屏提示
     */
    @Synchronized
    fun setShowScreenCaptureGuide(value: Boolean) {
        mSharedPreferences.edit().putBoolean(IS_SHOW_SCREEN_CAPTURE_GUIDE, value).apply()
    }

    @Synchronized
    fun isShowScreenCaptureGuide(): Boolean {
        // A missing key reads as true, which means "not yet shown".
        return mSharedPreferences.getBoolean(IS_SHOW_SCREEN_CAPTURE_GUIDE, true)
    }

    /**
     * 首页，热点Tab
     */
    @Synchronized
    fun setShowHomeHotGuide(value: Boolean) {
        mSharedPreferences.edit().putBoolean(IS_SHOW_HOME_HOT_GUIDE, value).apply()
    }

    @Synchronized
    fun isShowHomeHotGuide(): Boolean {
        return mSharedPreferences.getBoolean(IS_SHOW_HOME_HOT_GUIDE, true)
    }

    /*****************Live Room*****************/

    /**
     * 直播间，PK赛赠送礼物
     */
    @Synchronized
    fun setShowLiveRoomPkSendGiftGuide(value: Boolean) {
        mSharedPreferences.edit()
          .putBoolean(IS_SHOW_LIVE_ROOM_PK_SEND_GIFT_GUIDE, value).apply()
    }

    @Synchronized
    fun isShowLiveRoomPkSendGiftGuide(): Boolean {
        return mSharedPreferences.getBoolean(IS_SHOW_LIVE_ROOM_PK_SEND_GIFT_GUIDE, true)
    }

    /**
     * 直播间，打赏任务
     */
    @Synchronized
    fun setShowLiveRoomSendAssignmentGuide(value: Boolean) {
        mSharedPreferences.edit().putBoolean(IS_SHOW_LIVE_ROOM_ASSIGNMENT_GUIDE, value).apply()
    }

    @Synchronized
    fun isShowLiveRoomSendAssignmentGuide(): Boolean {
        return mSharedPreferences.getBoolean(IS_SHOW_LIVE_ROOM_ASSIGNMENT_GUIDE, true)
    }

    companion object {

        @Volatile
        private var instance: GuideCache? = null

        private const val CACHE_NAME = "GUIDE_CACHE"

        private const val IS_SHOW_SCREEN_CAPTURE_GUIDE = "IS_SHOW_SCREEN_CAPTURE_GUIDE"

        private const val IS_SHOW_HOME_HOT_GUIDE = "IS_SHOW_HOME_HOT_GUIDE"

        // Live Room
        private const val IS_SHOW_LIVE_ROOM_PK_SEND_GIFT_GUIDE = "IS_SHOW_LIVE_ROOM_PK_SEND_GIFT_GUIDE"
        private const val IS_SHOW_LIVE_ROOM_ASSIGNMENT_GUIDE = "IS_SHOW_LIVE_ROOM_ASSIGNMENT_GUIDE"

        /**
         * 获得 GuideCache 的单例
         *
         * @param context [Context]
         * @return [GuideCache]
         */
        @JvmStatic
        fun getInstance(context: Context): GuideCache {
            // Double-checked locking: once the instance exists, the first read skips the lock. The
            // second check inside the lock stops two threads that both saw null from each building
            // an instance, and @Volatile makes the assignment visible to other threads.
            instance ?: synchronized(this) {
                instance ?: GuideCache(context).also { instance = it }
            }
            // The value of the elvis expression above is discarded, so instance is read again
            // here; by this point it has been assigned.
            return instance!!
        }
    }
}
