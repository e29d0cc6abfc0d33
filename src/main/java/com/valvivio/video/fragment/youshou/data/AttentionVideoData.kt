package com.valvivio.video.fragment.youshou.data

import com.valvivio.video.bean.video2.VideoEntity2

/**
 * 关注页“开播 / 未开播”列表的一项（开播列表接口返回的字段名）。
 */
data class AttentionVideoData(
    var vid: String? = null,
    var name: String? = null,
    var nickname: String? = null,
    var logoUrl: String? = null,
    var thumbUrl: String? = null,
    var title: String? = null,
    var watchCount: Int = 0,
    var permission: Int = 0,
    var living: Boolean = false,
    var topicId: Long = 0
) {
    /**
     * 转成播放页用的 VideoEntity2
     */
    val videoEntity2: VideoEntity2
        get() = VideoEntity2().also {
            it.setVid(vid)
            it.setName(name)
            it.setNickname(nickname)
            it.setLogourl(logoUrl)
            it.setThumb(thumbUrl)
            it.setTitle(title)
            it.setLiving(if (living) 1 else 0)
            it.setPermission(permission)
            it.setWatchCount(watchCount)
        }
}
