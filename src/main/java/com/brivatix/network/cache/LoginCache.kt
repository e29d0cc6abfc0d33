/*
 * Keeps the login session id and name in a private SharedPreferences file, shared process-wide.
 * getInstance lazily builds a single instance, and each property reads or writes one key. clear
 * wipes both keys.
 */
package com.brivatix.network.cache

import android.content.Context

class LoginCache private constructor(context: Context) {

    companion object {

        @Volatile
        private var mInstance: LoginCache? = null

        @JvmStatic
        fun getInstance(context: Context): LoginCache {
            // The volatile field is read once into a local so the common path skips locking. The
            // second check inside synchronized stops two racing threads from each building an
            // instance.
            var instance = mInstance
            if (instance == null) {
                synchronized(this) {
                    instance = mInstance
                    if (instance == null) {
                        mInstance = LoginCache(context)
                        instance = mInstance
                    }
                }
            }
            return instance!!
        }

        private const val CACHE_NAME = "LOGIN_CACHE"
        private const val KEY_SESSION_ID = "KEY_SESSION_ID"
        private const val KEY_NAME = "KEY_NAME"
    }

    /**
     * Only the context from the first getInstance call is used; later calls ignore theirs.
     */
    private val mSharedPreferences = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)

    fun clear() = mSharedPreferences.edit().clear().apply()

    var sessionId: String?
        @Synchronized get() = mSharedPreferences.getString(KEY_SESSION_ID, null)
        /**
         * apply writes in the background. Passing null removes the key, so later reads return
         * null.
         */
        @Synchronized set(value) = mSharedPreferences.edit().putString(KEY_SESSION_ID, value).apply()

    var name: String?
        @Synchronized get() = mSharedPreferences.getString(KEY_NAME, null)
        @Synchronized set(value) = mSharedPreferences.edit().putString(KEY_NAME, value).apply()
}
