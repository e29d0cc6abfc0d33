/*
 * Holds one viewed video's metadata, counters and share links, and @Parcelize generates the
 * Parcelable code so instances can travel in Intents and Bundles.
 */
package com.valvivio.video.bean.video2

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The generated code writes and reads the fields in constructor order.
 */
@Parcelize
data class MyViewedVideoEntity(
    val vid: String,
    val name: String,
    val nickName: String,
    val shareUrl: String,
    val shareThumbUrl: String,
    val permission: Int,
    val mode: Int,
    val living: Boolean,
    val status: Int,
    val startTime: String,
    val stopTime: String,
    val title: String,
    val topicId: Int,
    val horizontal: Int,
    val duration: Long,
    val watchCount: Int,
    val likeCount: Int,
    val commentCount: Int,
    val watchingCount: Int,
    val location: String,
    val thumbUrl: String,
) : Parcelable
