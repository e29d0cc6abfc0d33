package com.valvivio.video.mvp.bean

import com.valvivio.video.bean.PageBean

/**
 * Des:送礼贡献榜bean
 */
data class ContributorBean(var rank: Int, var rankDesc: String, val rankScore: Long, var users: PageBean<ContributorListBean>)
