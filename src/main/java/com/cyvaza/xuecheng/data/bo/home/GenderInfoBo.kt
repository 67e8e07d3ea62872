/*
 * Holds a gender label and its numeric code for a picker, which shows the label, and makes the
 * pair Parcelable so it can be passed through Android Parcels.
 */
package com.cyvaza.xuecheng.data.bo.home

import android.os.Parcel
import android.os.Parcelable
import com.contrarywind.interfaces.IPickerViewData

data class GenderInfoBo(
    var genderText: String,
    var gender: Int
) : IPickerViewData, Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them, string then int; a null string
     * fails at the !! assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun getPickerViewText(): String {
        return genderText
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(genderText)
        parcel.writeInt(gender)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GenderInfoBo> = object : Parcelable.Creator<GenderInfoBo> {
            override fun createFromParcel(parcel: Parcel): GenderInfoBo {
                return GenderInfoBo(parcel)
            }

            override fun newArray(size: Int): Array<GenderInfoBo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
