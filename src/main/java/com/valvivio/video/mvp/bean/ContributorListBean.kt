package com.valvivio.video.mvp.bean

/**
 * Des:送礼贡献列表bean
 */
data class ContributorListBean(var index: Int, var value: Long, var canSurpass: Boolean, var user: ContributorUser)
