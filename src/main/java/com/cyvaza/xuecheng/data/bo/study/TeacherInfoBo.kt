/*
 * Holds a teacher's profile and a course's next lesson as values that Android can pass between
 * components through a Parcel. TeacherInfoBo writes its experience list and the embedded user into
 * the same Parcel stream as its own strings, so TeacherInfoExperienceBo needs no Parcelable code
 * of its own. Each Parcelable class has a constructor that reads fields in exactly the order
 * writeToParcel writes them, and a CREATOR companion that Android calls to rebuild the object.
 */
package com.cyvaza.xuecheng.data.bo.study

import android.os.Parcel
import android.os.Parcelable
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo

/**
 * A teacher: the user behind, the profile texts and the detail page url.
 */
data class TeacherInfoBo(
    var teacherId: Long = 0,
    var name: String? = null,
    var avatarUrl: String? = null,
    var typeName: String? = null,
    var url: String? = null,
    var certNo: String? = null,
    var subjectContent: String? = null,
    var universityAndEducationContent: String? = null,
    var teachingYearsContent: String? = null,
    var achievement: String? = null,
    var experience: List<TeacherInfoExperienceBo>? = null,
    var user: UserInfoBo = UserInfoBo()
) : Parcelable {

    /** "name" + "老师" unless the name already ends so. */
    val nameSuffixText: String
        get() {
            // A null name is treated as empty and yields just "老师"; "王" becomes "王老师", while a
            // name already ending in "老师" is returned unchanged.
            val n = name ?: ""
            return if (n.endsWith("老师")) n else n + "老师"
        }

    /** Index of the last profile row (experience rows plus the achievement row). */
    fun lastItemIndex(): Int = (experience?.size ?: 0) + if (achievement.isNullOrEmpty()) 0 else 1

    /**
     * Kotlin evaluates named arguments in the order they are written, so each read here follows
     * the sequence of writes in writeToParcel; moving one field on either side shifts every field
     * after it.
     */
    constructor(parcel: Parcel) : this(
        teacherId = parcel.readLong(),
        name = parcel.readString(),
        avatarUrl = parcel.readString(),
        typeName = parcel.readString(),
        url = parcel.readString(),
        certNo = parcel.readString(),
        subjectContent = parcel.readString(),
        universityAndEducationContent = parcel.readString(),
        teachingYearsContent = parcel.readString(),
        achievement = parcel.readString(),
        experience = ArrayList<TeacherInfoExperienceBo>().also { list ->
            repeat(parcel.readInt()) { list.add(TeacherInfoExperienceBo(parcel.readString(), parcel.readString(), parcel.readString())) }
        },
        user = UserInfoBo(uId = parcel.readInt(), nickname = parcel.readString(), avatar = parcel.readString())
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(teacherId)
        parcel.writeString(name)
        parcel.writeString(avatarUrl)
        parcel.writeString(typeName)
        parcel.writeString(url)
        parcel.writeString(certNo)
        parcel.writeString(subjectContent)
        parcel.writeString(universityAndEducationContent)
        parcel.writeString(teachingYearsContent)
        parcel.writeString(achievement)
        // A null experience list is written as count 0, so the reading constructor gives back an
        // empty list rather than null.
        val items = experience ?: emptyList()
        // The count goes first because the reader needs it to know how many three-string groups
        // follow.
        parcel.writeInt(items.size)
        items.forEach {
            parcel.writeString(it.desc)
            parcel.writeString(it.beginTime)
            parcel.writeString(it.endTime)
        }
        // Only uId, nickname and avatar of user pass through the parcel; the reader builds a new
        // UserInfoBo from these three.
        parcel.writeInt(user.uId)
        parcel.writeString(user.nickname)
        parcel.writeString(user.avatar)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that Android
     * looks up when it unparcels.
     */
    companion object CREATOR : Parcelable.Creator<TeacherInfoBo> {
        override fun createFromParcel(parcel: Parcel): TeacherInfoBo = TeacherInfoBo(parcel)
        override fun newArray(size: Int): Array<TeacherInfoBo?> = arrayOfNulls(size)
    }
}

data class TeacherInfoExperienceBo(
    var desc: String? = null,
    var beginTime: String? = null,
    var endTime: String? = null
) {
    /**
     * A missing time prints as empty, so with both times null the text is just "-".
     */
    fun getBeginAndEndText(): String = "${beginTime ?: ""}-${endTime ?: ""}"
}

/** A lesson period of a course (the next lesson of CourseBo). Times in ms. */
data class LessonPeriodInfoBo(
    var lessonId: Long = 0,
    var lessonSeq: Int = 0,
    var title: String? = null,
    var teachingBeginTime: Long = 0,
    var teachingEndTime: Long = 0
) : Parcelable {

    /**
     * A time of zero or less gives ""; otherwise the time is formatted in the device's default
     * time zone as a two-digit month and day plus 24-hour time after the "下节课：" label.
     */
    val teachingBeginText: String
        get() = if (teachingBeginTime <= 0) "" else
            "下节课：" + java.text.SimpleDateFormat("MM月dd日 HH:mm", java.util.Locale.CHINA).format(java.util.Date(teachingBeginTime))

    constructor(parcel: Parcel) : this(
        parcel.readLong(), parcel.readInt(), parcel.readString(), parcel.readLong(), parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lessonId)
        parcel.writeInt(lessonSeq)
        parcel.writeString(title)
        parcel.writeLong(teachingBeginTime)
        parcel.writeLong(teachingEndTime)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LessonPeriodInfoBo> {
        override fun createFromParcel(parcel: Parcel): LessonPeriodInfoBo = LessonPeriodInfoBo(parcel)
        override fun newArray(size: Int): Array<LessonPeriodInfoBo?> = arrayOfNulls(size)
    }
}
