package com.brivatix.network.zeus

import android.util.Log

import zeus.Logger

/**
 * Zeus 的日志输出到 logcat
 */
class ZeusLogger : Logger {

    companion object {
        private const val TAG = "Zeus"
    }

    override fun log(message: String?) {
        Log.i(TAG, message ?: "")
    }
}
