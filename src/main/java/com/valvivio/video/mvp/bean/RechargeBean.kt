/*
 * Mutable recharge setup: an integer scale and its RechargeOptionBean option list.
 */
package com.valvivio.video.mvp.bean

data class RechargeBean(
    //充值倍数
    var scale: Int,
    var optionlist: List<RechargeOptionBean>
)
