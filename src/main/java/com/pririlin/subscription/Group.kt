/*
 * Group entry that can be passed between Android components as a Parcelable. The secondary
 * constructor must read the fields in the same order writeToParcel writes them: long, string,
 * string, byte, int, int.
 */
package com.pririlin.subscription

import android.os.Parcel
import android.os.Parcelable

data class Group(

    val id: Long,
    val name: String,
    val groupIconUrl: String,
    val subscribed: Boolean,
    val position: Int,
    val usersCount: Int
) : Parcelable {

    /**
     * readString may return null, and orEmpty turns that into an empty string so the non-null
     * properties stay valid.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(groupIconUrl)
        // The boolean is stored as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        parcel.writeByte(if (subscribed) 1 else 0)
        parcel.writeInt(position)
        parcel.writeInt(usersCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR provides the static CREATOR field that the Parcelable contract
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<Group> {
        override fun createFromParcel(parcel: Parcel): Group {
            return Group(parcel)
        }

        override fun newArray(size: Int): Array<Group?> {
            return arrayOfNulls(size)
        }
    }
}
