/*
 * Holds a tool's id, count, icon and name as mutable fields.
 */
package com.valvivio.video.mvp.bean

data class TreasureChestBean(
    var toolId: String,
    var number: Int,
    var icon: String,
    var name: String
)
