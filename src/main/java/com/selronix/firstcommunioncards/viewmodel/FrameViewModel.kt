/*
 * Carries a frame between screens as a Parcelable. writeToParcel and CREATOR must write and read
 * the same four values in the same order, or the fields come back shifted.
 */
package com.selronix.firstcommunioncards.viewmodel

import android.os.Parcel
import android.os.Parcelable

/**
 * A card frame: its drawable (the next drawable by name is its thumbnail), whether it needs the full
 * version, whether it is a small frame, and the name of its template.
 */
class FrameViewModel(
    val drawableId: Int,
    val premium: Boolean = false,
    val smallframe: Boolean = false,
    val templateName: String = ""
) : Parcelable {

    /**
     * 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(drawableId)
        // Booleans go in as the ints 1 or 0; reading treats any non-zero value as true.
        out.writeInt(if (premium) 1 else 0)
        out.writeInt(if (smallframe) 1 else 0)
        out.writeString(templateName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FrameViewModel> = object : Parcelable.Creator<FrameViewModel> {
            override fun createFromParcel(parcel: Parcel) = FrameViewModel(
                parcel.readInt(), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readString() ?: ""
            )

            override fun newArray(size: Int): Array<FrameViewModel?> = arrayOfNulls(size)
        }
    }
}
