/*
 * Pairs an order id string with an ecoinBalance held as a Long rather than an Int.
 */
package com.valvivio.video.mvp.bean

data class TransferAccountBean(
    var orderId: String,//订单ID
    var ecoinBalance: Long
)
