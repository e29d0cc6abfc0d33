/*
 * Counts activities that are started but not yet stopped, and installs a process-wide handler for
 * uncaught exceptions that reads that count. A crash with no started activity kills the process
 * quietly. Any other crash goes to the handler that was installed before.
 */
package com.valvivio.video.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Process

/**
 * 后台闪退崩溃捕获
 */
class BackgroundCrashCatch : Application.ActivityLifecycleCallbacks {

    var foregroundActivityCount = 0

    init {
        // Kept so that crashes while an activity is shown still reach it.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(object : Thread.UncaughtExceptionHandler {
            override fun uncaughtException(thread: Thread, e: Throwable) {
                e.printStackTrace()
                if (foregroundActivityCount == 0) {
                    Process.killProcess(Process.myPid())
                } else {
                    defaultHandler.uncaughtException(thread, e)
                }
            }
        })
    }

    override fun onActivityStarted(activity: Activity) {
        foregroundActivityCount++
    }

    override fun onActivityStopped(activity: Activity) {
        // Lowered on stop after being raised on start, so it stays zero only when no activity is
        // visible.
        foregroundActivityCount--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
