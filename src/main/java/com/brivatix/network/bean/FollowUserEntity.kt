/*
 * Models a followed user that Gson fills from JSON and that can be sent through a Parcel. The
 * Parcel constructor reads name, nickname, avatar and the nested LiveEntity in the order
 * writeToParcel writes them. isLiving reports whether a live object is present.
 */
package com.brivatix.network.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class FollowUserEntity() : Parcelable {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("nickname")
    var nickname: String? = null

    /**
     * The JSON key "logoUrl" is what fills avatar.
     */
    @SerializedName("logoUrl")
    var avatar: String? = null

    @SerializedName("live")
    var live: LiveEntity? = null

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        nickname = parcel.readString()
        avatar = parcel.readString()
        // The class loader comes from LiveEntity's creator so the nested parcelable can be
        // resolved. A null live is written as null and read back as null.
        live = parcel.readParcelable(LiveEntity.CREATOR.javaClass.classLoader)
    }

    /**
     * Any non-null live counts, even one whose fields are all null.
     */
    fun isLiving(): Boolean {
        return live != null
    }

    override fun toString(): String {
        return "FollowUserEntity(name=$name, nickname=$nickname, avatar=$avatar, live=$live)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(nickname)
        parcel.writeString(avatar)
        // Must stay fourth so it lines up with the read in the Parcel constructor.
        parcel.writeParcelable(live, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FollowUserEntity> {
        override fun createFromParcel(parcel: Parcel): FollowUserEntity {
            return FollowUserEntity(parcel)
        }

        override fun newArray(size: Int): Array<FollowUserEntity?> {
            return arrayOfNulls(size)
        }
    }


}
