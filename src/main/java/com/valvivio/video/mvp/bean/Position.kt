/*
 * Same fields as PositionX but a distinct type, so not interchangeable.
 */
package com.valvivio.video.mvp.bean

data class Position(
    val anchorPointX: Double,
    val anchorPointY: Double,
    val x: Double,
    val y: Double
)
