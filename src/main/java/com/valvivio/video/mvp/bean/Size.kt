/*
 * Holds an aspect ratio as a Double, with integer relative height and width.
 */
package com.valvivio.video.mvp.bean

data class Size(
    val aspectRatio: Double,
    val relativeHeight: Int,
    val relativeWidth: Int
)
