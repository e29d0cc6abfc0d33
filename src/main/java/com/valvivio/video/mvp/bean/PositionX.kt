/*
 * Layer uses this type; it matches Position field for field.
 */
package com.valvivio.video.mvp.bean

data class PositionX(
    val anchorPointX: Double,
    val anchorPointY: Double,
    val x: Double,
    val y: Double
)
