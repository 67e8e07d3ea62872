/*
 * A Parcelable user record whose parcel form is its Gson JSON: writeToParcel writes one string and
 * CREATOR rebuilds the object from it, so every field crosses as JSON, nested grade, area and
 * setting included. Small holders for settings, counters, a popover and favourites follow.
 */
package com.cyvaza.xuecheng.data.bo.account

import com.cyvaza.xuecheng.data.bo.AreaInfoBo
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import java.io.Serializable

/**
 * A user as the backend sends it (self, teachers, classmates, IM senders).
 */
data class UserInfoBo(
    var uId: Int = 0,
    var nickname: String? = null,
    var avatar: String? = null,
    var icon: String? = null,
    var gender: Int = 0,
    var mobile: Long? = null,
    var studentGrade: GradeInfoBo? = null,
    var studentArea: AreaInfoBo? = null,
    var areaGradeText: String? = null,
    var isHasAvatar: Boolean = false,
    // 1 student, 2 teacher
    var userType: Int = 0,
    var setting: UserSettingBo? = null
) : Parcelable {

    /**
     * Compares userType with the teacher constant; 0 or any unknown value counts as not a teacher.
     */
    fun isUserTeacher(): Boolean = userType == USER_TYPE_TEACHER

    /** Label of gender as the profile screen shows it: 1 男, 2 女, otherwise empty. */
    val genderText: String
        get() = when (gender) {
            1 -> "男"
            2 -> "女"
            else -> ""
        }

    /** "ID: 123456" as shown on the mine tab. */
    fun getIdNumText(): String = "ID: $uId"


    /** Parcelled as its JSON. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The matching read is CREATOR's single readString, so the two must write and read the
        // same one string.
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserInfoBo> {
            // Reads the one JSON string back, and Gson fills the fields by name.
            override fun createFromParcel(parcel: Parcel): UserInfoBo =
                Gson().fromJson(parcel.readString(), UserInfoBo::class.java)

            override fun newArray(size: Int): Array<UserInfoBo?> = arrayOfNulls(size)
        }

        const val USER_TYPE_STUDENT = 1
        const val USER_TYPE_TEACHER = 2
    }
}

/**
 * Serializable, so it can be stored or passed as it is; both flags start false.
 */
data class UserSettingBo(
    var isOnlyWifi: Boolean = false,
    var isEyeHelp: Boolean = false
) : Serializable

/** Counters on the mine tab. */
data class AccountStatNumDataBo(
    var flower: Long = 0,
    var coupon: Int = 0,
    var favorite: Int = 0
)

/**
 * Both links stay null when built empty.
 */
data class NewUserPopoverBo(
    var url: String? = null,
    var img: String? = null
)

/** One favourite (paper, material or course) in the collection list. */
data class MyCollectionBo(
    var favoriteId: Long = 0,
    var type: Int = 0,
    var refId: Long = 0,
    var title: String? = null,
    var url: String? = null
)
