/*
 * Drops every topic whose title is in filterList and returns the rest as a new list, in their
 * original order.
 */
package com.valvivio.video.fragment.youshou.utils

import com.valvivio.video.bean.TopicEntity

object FilterUtils {

    private val filterList = arrayListOf("热门")

    @JvmStatic
    fun filterHotVideoCategory(list: List<TopicEntity>): List<TopicEntity> = arrayListOf<TopicEntity>().apply {
        list.forEach {
            if (!filterList.contains(it.title)) {
                add(it)
            }
        }
    }

}
