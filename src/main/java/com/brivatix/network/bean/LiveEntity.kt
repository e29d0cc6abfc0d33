/*
 * Models a live stream that Gson fills from JSON and that is nested as FollowUserEntity.live. It
 * is sent through a Parcel as three strings, vid, perm and watchingCount. The Parcel constructor
 * reads them in the same order writeToParcel writes them.
 */
package com.brivatix.network.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class LiveEntity() : Parcelable {
    @SerializedName("vid")
    var vid: String? = null

    @SerializedName("perm")
    var perm: String? = null

    /**
     * Held as text and never parsed, so a count sent as a JSON number is stored as its string
     * form.
     */
    @SerializedName("watchingCount")
    var watchingCount: String? = null

    constructor(parcel: Parcel) : this() {
        // The read order must match writeToParcel, or the values land in the wrong fields.
        vid = parcel.readString()
        perm = parcel.readString()
        watchingCount = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vid)
        parcel.writeString(perm)
        parcel.writeString(watchingCount)
    }

    override fun toString(): String {
        return "LiveEntity(vid=$vid, perm=$perm, watchingCount=$watchingCount)"
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveEntity> {
        override fun createFromParcel(parcel: Parcel): LiveEntity {
            return LiveEntity(parcel)
        }

        /**
         * Parcelable arrays start with every slot null until the framework fills them.
         */
        override fun newArray(size: Int): Array<LiveEntity?> {
            return arrayOfNulls(size)
        }
    }


}
