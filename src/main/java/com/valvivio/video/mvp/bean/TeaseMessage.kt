/*
 * Pairs an integer type code with a message string, both mutable.
 */
package com.valvivio.video.mvp.bean

data class TeaseMessage(
    var type:Int,
    var message:String
)
