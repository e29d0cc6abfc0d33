/*
 * Holds one recharge option's fields, each a mutable, non-null value that must be supplied through
 * the constructor.
 */
package com.valvivio.video.mvp.bean

data class RechargeOptionBean(
        var id: Int,
        var rmb: Int,
        var ecoin: Int,
        var free: Int,
        var active: Int,
        var platform: Int,
        var device: Int,
        var currency: String,
        var productid: String,
        var lotteryTime: Int
)
