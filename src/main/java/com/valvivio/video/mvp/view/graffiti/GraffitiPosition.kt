/*
 * Carries one drawn graffiti point between Android components as a Parcelable: its x and y, a
 * picture string, gift id, cost and the drawId of the stroke it belongs to. Fields are read back
 * purely by position, so this constructor and writeToParcel must keep the same order.
 */
package com.valvivio.video.mvp.view.graffiti

import android.os.Parcel
import android.os.Parcelable

data class GraffitiPosition(val x: Int, val y: Int, var pic: String, var giftId: Int, var cost: Int, var drawId: Int) : Parcelable{
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readString() ?: "",
        source.readInt(),
        source.readInt(),
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(x)
        dest.writeInt(y)
        dest.writeString(pic)
        dest.writeInt(giftId)
        dest.writeInt(cost)
        dest.writeInt(drawId)
    }

    override fun describeContents(): Int {
       return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GraffitiPosition> = object : Parcelable.Creator<GraffitiPosition> {
            override fun createFromParcel(source: Parcel): GraffitiPosition = GraffitiPosition(source)
            override fun newArray(size: Int): Array<GraffitiPosition?> = arrayOfNulls(size)
        }
    }
}
