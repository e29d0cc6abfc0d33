/*
 * Wraps a non-null list of TreasureChestBean rewards, which may be empty.
 */
package com.valvivio.video.mvp.bean

data class Retinfo(
    var reward: List<TreasureChestBean>
)
