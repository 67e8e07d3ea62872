/*
 * A tree node holding an area code and name, shown in a picker by its name and passed between
 * Android components through a Parcel together with its whole nested child list. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, and both recurse
 * through every level of children.
 */
package com.cyvaza.xuecheng.data.bo.study

import android.os.Parcel
import android.os.Parcelable
import com.contrarywind.interfaces.IPickerViewData

data class AreaLevelBo(
    val code: Long,
    val name: String,
    var list: List<AreaLevelBo>?
) : IPickerViewData, Parcelable {
    /**
     * A flag of 0 restores a null list, while an empty list comes back as an empty list because it
     * is written as flag 1 with size 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            val items = ArrayList<AreaLevelBo>(size)
            // Each child consumes its own subtree from the parcel before the next sibling is read,
            // so sizes and order must match what was written.
            repeat(size) { items.add(CREATOR.createFromParcel(parcel)) }
            items
        } else {
            null
        }
    ) {
    }

    override fun getPickerViewText(): String {
        return name
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(code)
        parcel.writeString(name)
        // list: presence flag, then size and each element
        val items = list
        if (items != null) {
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            for (item in items) {
                // Children are written inline and recursively, so the whole subtree lands in the
                // same parcel.
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AreaLevelBo> {
        override fun createFromParcel(parcel: Parcel): AreaLevelBo {
            return AreaLevelBo(parcel)
        }

        override fun newArray(size: Int): Array<AreaLevelBo?> {
            return arrayOfNulls(size)
        }
    }


}
