/*
 * Picks a push service by phone model: models containing "Xiaomi" or "HUAWEI" use Alibaba cloud
 * push plus the Xiaomi and Huawei channel registrations, and all other models use JPush.
 * initPushFactory performs the SDK init that initPush's registration relies on, so it runs first.
 * deviceRegister later re-sends registration through the matching helper. The model check runs
 * again on every call, so the three methods choose the same service as long as the reported model
 * stays the same.
 */
package com.valvivio.video.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build

import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback

import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.register.MiPushRegister
import com.ccvideo.R
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.utils.Logger
import com.valvivio.video.utils.Utils

/**
 * 描述: 初始化推送
 */

object PushInitializer {

    // 小米、华为使用阿里推送
    private val isAliPushPhone: Boolean
        get() {
            val phoneModel = Utils.getPhoneModel()
            // contains is case-sensitive, so a model reported as "huawei" would fall to JPush.
            return phoneModel.contains("Xiaomi") || phoneModel.contains("HUAWEI")
        }

    fun initPushFactory() {
        val context = YZBApplication.getApp()
        if (isAliPushPhone) {
            PushServiceFactory.init(context)
        } else {
            JPushInterface.init(context)
        }
    }

    fun initPush() {
        val context = YZBApplication.getApp()
        if (isAliPushPhone) {
            initHuaweiPush(context)
        } else {
            initJPush(context)
        }
    }

    fun deviceRegister() {
        val context = YZBApplication.getApp()
        if (isAliPushPhone) {
            PushHelper.getInstance(context).deviceRegister()
        } else {
            JPushHelper.getInstance(context).deviceRegister()
        }
    }

    /**
     * Every follow-up step (notification channel, saved id, helper registration, vendor
     * registration) runs only in onSuccess, so a failed registration skips all of them.
     */
    private fun initHuaweiPush(context: Context) {
        val enumAutoLogging = 1
        val pushService = PushServiceFactory.getCloudPushService()
        pushService.setLogLevel(enumAutoLogging)
        pushService.register(context, object : CommonCallback {
            override fun onSuccess(s: String) {
                val deviceId = pushService.deviceId
                setNotification(context)
                // The device id is stored with an "a_" prefix, for example "abc" becomes "a_abc",
                // and is then registered through PushHelper.
                PushHelper.getInstance(context).savePushInfo("AliPushId", "", "a_$deviceId")
                PushHelper.getInstance(context).deviceRegister()
                MiPushRegister.register(context, "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY")
                HuaWeiRegister.register(YZBApplication.getApp())
            }

            override fun onFailed(s: String, s1: String) {

            }
        })
    }

    /**
     * Notification channels exist only from API 26; on older versions this returns without doing
     * anything.
     */
    private fun setNotification(context: Context) {
        // Android 8.0使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            //应用名字
            val appName = context.resources.getString(R.string.app_name)
            //解析参数，创建NotificationChannel
            val channel = NotificationChannel("easylive-notice", appName, NotificationManager.IMPORTANCE_HIGH)
            channel.description = " "
            //指示灯颜色
            channel.enableLights(true)
            channel.lightColor = Color.RED
            //开启震动
            channel.enableVibration(true)
            // Android reads this array as alternating off and on durations in milliseconds,
            // starting with a 100 ms delay.
            channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            manager.createNotificationChannel(channel)
        }
    }

    private fun initJPush(context: Context) {
        JPushInterface.setDebugMode(true)
        // The alias result arrives later through this callback; its code is logged, and one
        // specific code triggers resumePush.
        JPushInterface.setAlias(context, "test", object : TagAliasCallback {
            override fun gotResult(i: Int, s: String?, set: Set<String>?) {
                Logger.e("JPushInterface", "" + i)
                if (6012 == i) {
                    JPushInterface.resumePush(context)
                }
            }
        })
        // The registration id is read right away rather than inside the alias callback; its "j_"
        // prefix differs from the Alibaba path's "a_".
        JPushHelper.getInstance(context).savePushInfo("JPushID", "", "j_" + JPushInterface.getRegistrationID(context))
        JPushHelper.getInstance(context).deviceRegister()
    }
}
