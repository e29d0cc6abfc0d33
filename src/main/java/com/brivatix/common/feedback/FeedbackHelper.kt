package com.brivatix.common.feedback

import android.app.Application
import android.content.Context

/**
 * 意见反馈的配置：反馈服务的 appKey 和反馈页显示的用户信息，保存在 SharedPreferences（feedback_config）中
 */
class FeedbackHelper private constructor(context: Context) {

    companion object {
        private const val CACHE_NAME = "feedback_config"
        private const val KEY_APP_KEY = "app_key"
        private const val KEY_TITLE = "title"
        private const val KEY_CONTACT = "contact"
        private const val KEY_USER_NAME = "user_name"
        private const val KEY_AVATAR = "avatar"
        private const val KEY_EXTRA = "extra"

        @Volatile
        private var mInstance: FeedbackHelper? = null

        @JvmStatic
        fun getInstance(context: Context): FeedbackHelper {
            return mInstance ?: synchronized(this) {
                mInstance ?: FeedbackHelper(context.applicationContext).also { mInstance = it }
            }
        }
    }

    private val mSharedPreferences = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)

    /**
     * 设置反馈服务的 appKey
     */
    fun init(application: Application, appKey: String) {
        mSharedPreferences.edit().putString(KEY_APP_KEY, appKey).apply()
    }

    /**
     * 反馈页的标题与用户信息（联系方式、用户号、头像、附加信息）
     */
    fun customUI(title: String?, contact: String?, userName: String?, avatar: String?, extra: String?) {
        mSharedPreferences.edit()
            .putString(KEY_TITLE, title)
            .putString(KEY_CONTACT, contact)
            .putString(KEY_USER_NAME, userName)
            .putString(KEY_AVATAR, avatar)
            .putString(KEY_EXTRA, extra)
            .apply()
    }
}
