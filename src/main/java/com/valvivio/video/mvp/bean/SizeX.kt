/*
 * Holds relative height and width as read-only Doubles, unlike Size, which uses integers.
 */
package com.valvivio.video.mvp.bean

data class SizeX(
        val relativeHeight: Double,
        val relativeWidth: Double
)
