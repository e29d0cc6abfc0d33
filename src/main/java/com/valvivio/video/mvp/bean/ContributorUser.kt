/*
 * Holds one contributor's profile for a ContributorListBean entry: names, logo, gender, several
 * integer levels, a stealth flag and a nested LiveBean.
 */
package com.valvivio.video.mvp.bean

/**
 * Every property is a non-null var, so each value must be supplied at construction, and equality
 * compares all fourteen fields.
 */
data class ContributorUser(var name: String,
                           var logoUrl: String,
                           var gender: String,
                           var nickname: String,
                           var level: Int,
                           var vipLevel: Int,
                           var anchorLevel: Int,
                           var nobleLevel: Int,
                           var cert: Int,
                           var stealth: Boolean,
                           var live: LiveBean,
                           var userPendant: Int,
                           var guardianType: Int,
                           var fansGroupType: Int
)
