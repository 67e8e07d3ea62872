/*
 * Holds one course product as the backend sends it and derives the display texts its screens bind
 * to. Prices arrive as Long fen and go through the shared priceText, which SpecialInfoBo and
 * RefundOrderItemBo also use, so every amount is formatted the same way. The object crosses
 * screens as a single JSON string in a Parcel, written and read with the same Gson mapping, so
 * every field travels with it, nested lists and children included.
 */
package com.cyvaza.xuecheng.data.bo.home

import com.cyvaza.xuecheng.data.bo.study.LessonBo
import com.cyvaza.xuecheng.data.bo.study.ProductLesson
import com.cyvaza.xuecheng.data.bo.study.CourseMaterialBo
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import java.math.BigDecimal

/**
 * A course product (list cards, detail page, orders, bought courses). Prices are in fen.
 */
data class CourseInfoBo(
    var productId: Long = 0,
    var type: Int = 0,
    var status: Int = 0,
    var title: String? = null,
    var name: String? = null,
    var icon: String? = null,
    var detailUrl: String? = null,
    var imGroup: String? = null,
    var tagText: String? = null,
    var statusTitle: String? = null,
    var statusDes: String? = null,
    var iconText: String? = null,
    var courseTypeDetailItem: String? = null,
    var lessonTimeDesc: String? = null,
    var lessonTotal: Int = 0,
    var lessonUsed: Int = 0,
    var lessonUnUse: Int = 0,
    var nextLessonStartTime: Long = 0,
    var courseFinishRate: Int? = null,
    var currentPrice: Long = 0,
    var originalPrice: Long = 0,
    var orderCount: Int = 0,
    var difficulty: Int = 0,
    var isFirstOrder: Boolean = false,
    var isHasMaterial: Boolean = false,
    var materialTitle: String? = null,
    var isShowFreeBuyBtn: Boolean = false,
    // 1 when the course bundles other courses (children)
    var unionStatus: Int = 0,
    // bought by single lessons (sku)
    var isSkuBuy: Boolean = false,
    var studyMaterialCount: Int = 0,
    var wrongQuestionCount: Int = 0,
    // the course was refunded (its card gets the refund seal)
    var isRefund: Boolean = false,
    var teachers: List<TeacherInfoBo>? = null,
    var mainTeacherDatas: List<TeacherInfoBo>? = null,
    var courseLesson: LessonBo? = null,
    var skuLessons: List<LessonBo>? = null,
    var lessons: List<ProductLesson>? = null,
    var children: MutableList<CourseInfoBo>? = null,
    var material: CourseMaterialBo? = null
) : Parcelable {

    /**
     * True only when the original price is strictly higher, e.g. 12900 against 9900 fen; equal
     * prices give false.
     */
    val isDiscount: Boolean
        get() = originalPrice > currentPrice

    /**
     * Gives the same answer as isDiscount under another name; isDiscounted below is a second such
     * alias.
     */
    val isDiscount_2: Boolean
        get() = isDiscount

    val isDiscounted: Boolean
        get() = isDiscount

    fun isUnionCourse(): Boolean = unionStatus == 1

    /**
     * Yuan without the currency sign, e.g. 9950 -> "99.5"; the Symbol variants prefix "¥", giving
     * "¥99.5".
     */
    val currentPriceText: String
        get() = priceText(currentPrice)

    val currentPriceTextSymbol: String
        get() = "¥" + currentPriceText

    val originalPriceText: String
        get() = priceText(originalPrice)

    val originalPriceTextSymbol: String
        get() = "¥" + originalPriceText

    val orderCountText: String
        get() = "${orderCount}人已报名"

    val lessonProgressText: String
        get() = "共${lessonTotal}节课，已上${lessonUsed}节"

    /**
     * nextLessonStartTime is in seconds, so it is multiplied by 1000 for Date; zero or negative
     * gives an empty text. A new formatter is built on each read, so no SimpleDateFormat, which is
     * not thread-safe, is shared.
     */
    val nextLessonStartTimeText: String
        get() = if (nextLessonStartTime <= 0) "" else
            java.text.SimpleDateFormat("MM月dd日 HH:mm", java.util.Locale.CHINA).format(java.util.Date(nextLessonStartTime * 1000))

    val studyMaterialCountText: String
        get() = studyMaterialCount.toString()

    val wrongQuestionCount_2: String
        get() = wrongQuestionCount.toString()

    /**
     * A null children list counts as zero, giving "共0门课程".
     */
    val unionCourseCountText: String
        get() = "共${children?.size ?: 0}门课程"

    /** Names of the teachers, "、"-separated. */
    val teacherNameText: String
        get() = teachers?.mapNotNull { it.name }?.joinToString("、") ?: ""

    /**
     * The same difficulty as a Float, e.g. 3 -> 3.0.
     */
    val difficultyFloat: Float
        get() = difficulty.toFloat()

    /** Parcelled as its JSON. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The whole object goes out as one JSON string, and createFromParcel must read back
        // exactly that one string.
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CourseInfoBo> {
            // Lets Gson rebuild the object from the single JSON string that writeToParcel wrote.
            override fun createFromParcel(parcel: Parcel): CourseInfoBo =
                Gson().fromJson(parcel.readString(), CourseInfoBo::class.java)

            override fun newArray(size: Int): Array<CourseInfoBo?> = arrayOfNulls(size)
        }

        /** fen -> yuan text without trailing zeros, e.g. 9900 -> "99", 9950 -> "99.5" */
        fun priceText(fen: Long): String =
            BigDecimal.valueOf(fen).movePointLeft(2).stripTrailingZeros().toPlainString()
    }
}
