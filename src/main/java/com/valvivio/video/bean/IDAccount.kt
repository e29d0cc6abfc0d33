/*
 * Parcelable account made of name, token and logo URL, written and read through Creator as three
 * strings in a fixed order.
 */
package com.valvivio.video.bean

import android.os.Parcel
import android.os.Parcelable

data class IDAccount(var name: String, var token: String, var logoUrl: String): Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<IDAccount> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(token)
        parcel.writeString(logoUrl)
    }

    class Creator : Parcelable.Creator<IDAccount> {
        /**
         * The read order must match writeToParcel, and a null string fails the non-null assertion.
         */
        override fun createFromParcel(source: Parcel): IDAccount = IDAccount(source.readString()!!,source.readString()!!,source.readString()!!)
        override fun newArray(size: Int): Array<IDAccount?> = arrayOfNulls(size)
    }
}
