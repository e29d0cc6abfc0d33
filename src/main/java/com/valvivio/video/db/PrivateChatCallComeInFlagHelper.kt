/*
 * Limits private chat invitations per calendar day through one private SharedPreferences file.
 * refuse stores the day's first and second refusal times under date-stamped keys, and isAllow
 * reads them to decide whether another invitation may appear. When today's first key is missing,
 * both methods clear the whole file, which drops keys left from earlier days.
 */
package com.valvivio.video.db

import android.content.Context
import android.content.SharedPreferences

import com.valvivio.video.utils.Logger

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 记录当天拒绝密聊邀请的时间: 当天第一次拒绝后, 需要间隔 DELAY_TIME (5 分钟) 才能再次弹出密聊邀请,
 * 当天第二次拒绝后则不再弹出, 直到第二天
 */
object PrivateChatCallComeInFlagHelper {

    private val TAG = PrivateChatCallComeInFlagHelper::class.java.simpleName

    private const val SP_NAME = "private_chat_call_come_in_flag_helper"

    /**
     * 5 minutes = 300,000 ms, the gap required after the day's first refusal.
     */
    private const val DELAY_TIME = 1000 * 60 * 5L

    /**
     * 拒绝当天的第一次时间
     */
    private val refuseTime1Key: String
        get() {
            // Rebuilt from the clock on each read, so a refusal made just before midnight sits
            // under the old date's key and stops counting once the date changes.
            val date = Date(System.currentTimeMillis())
            return String.format(
                    "%s_1",
                    SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date)
            )
        }

    /**
     * 拒绝当天的第二次时间
     */
    private val refuseTime2Key: String
        get() {
            val date = Date(System.currentTimeMillis())
            return String.format(
                    "%s_2",
                    SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date)
            )
        }

    private fun getSharedPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    /**
     * 是否允许弹出反向密聊邀请
     */
    fun isAllow(context: Context): Boolean {
        val key1 = refuseTime1Key
        val key2 = refuseTime2Key
        val time1 = getSharedPreferences(context).getLong(key1, -1L)
        val time2 = getSharedPreferences(context).getLong(key2, -1L)
        if (-1L == time1) {
            // 本地记载的值已经是上一天了, 需要清空
            clear(context)
            Logger.i(TAG, "今天还拒绝接听过, 可以弹出反向密聊邀请")
            return true
        } else if (-1L != time2) {
            Logger.i(TAG, "第二次已经拒绝过了，今天不能再弹出密聊邀请了")
            return false
        } else if (DELAY_TIME > System.currentTimeMillis() - time1) {
            Logger.i(TAG, "当前距离第一次拒绝接听的时间还没有达到 DELAY_TIME")
            return false
        } else {
            Logger.i(TAG, "key1 = $key1  key2 = $key2")
            Logger.i(TAG, "time1 = $time1  time2 = $time2")
            Logger.i(TAG, "时间超过了 DELAY_TIME，可以在此弹出密聊邀请。")
            return true
        }
    }


    /**
     * 记录当天拒绝密聊邀请的时间
     */
    fun refuse(context: Context): Boolean {
        val key1 = refuseTime1Key
        val key2 = refuseTime2Key
        val time1 = getSharedPreferences(context).getLong(key1, -1L)
        if (-1L == time1) {
            // 本地记载的值已经是上一天了, 需要清空
            clear(context)
            // Comes after the clear, which would otherwise wipe the key just written.
            getSharedPreferences(context).edit().putLong(key1, System.currentTimeMillis()).apply()
            Logger.i(TAG, "记录今天第一次拒绝密聊邀请的时间")
            return true
        } else {
            val time2 = getSharedPreferences(context).getLong(key2, -1L)
            // A third refusal on the same day writes nothing and returns false.
            if (-1L == time2) {
                getSharedPreferences(context).edit().putLong(key2, System.currentTimeMillis())
                    .apply()
                Logger.i(TAG, "记录今天第二次拒绝密聊邀请的时间")
                return true
            } else {
                Logger.i(TAG, "今天已经记录了2次拒绝，不能多次")
                return false
            }
        }
    }

    fun clear(context: Context) {
        getSharedPreferences(context).edit().clear().apply()
    }

}
