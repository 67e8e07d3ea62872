package com.cyvaza.xuecheng.data.bo.home

import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import java.io.Serializable

/** One home banner: picture and where a tap goes. */
data class AdBannerBo(
    var advertId: Long = 0,
    var imgUrl: String? = null,
    var urlTo: String? = null,
    var title: String? = null
)

/** One recommended course card on the home page. */
data class GoodCourseBo(
    var imgUrl: String? = null,
    var title: String? = null,
    var desc: String? = null,
    var urlTo: String? = null,
    var isFreeB: Boolean = false
)

/** One ability diagnosis entry on the home page. */
data class HumanAbilityDiagnosisBo(
    var id: Long = 0,
    var name: String? = null,
    var icon: String? = null,
    var urlTo: String? = null
)

data class CouponAvailableCountDataBo(
    var result: Int = 0
)

data class CouponCountDataBo(
    var count: Int = 0
)

data class CreateOrderSuccessBo(
    var productId: Long? = null
)

/** Posted on "pay_success_buy_course"; type 1 WeChat, 2 Alipay. */
data class PaySuccessBo(
    var type: Int = 0,
    var productId: Long? = 0
)

/** Posted on "pay_cancle_buy_course". */
data class PayCancelBo(
    var type: Int = 0,
    var productId: Long? = 0
)

/** Posted on "weixin_pay_event" with the WeChat pay answer. */
data class WeiXinPayBo(
    var isPaySuccess: Boolean = false,
    var isPayCancel: Boolean = false
)

/** One picture or video shown full screen; type 1 image, 2 video. */
data class MediaDataBo(
    var type: Int = 0,
    var path: String? = null,
    var thumbPath: String? = null
) : Serializable, Parcelable {
    val showImagePath: String?
        get() = path

    // The picture viewer gets its items as a Parcelable array extra.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(path)
        dest.writeString(thumbPath)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MediaDataBo> {
            override fun createFromParcel(source: Parcel) =
                MediaDataBo(source.readInt(), source.readString(), source.readString())

            override fun newArray(size: Int) = arrayOfNulls<MediaDataBo>(size)
        }
    }
}

/** One attachment of a report; type 1 picture, -1 the "add" cell. */
data class ReportFileBo(
    var type: Int = 0,
    var path: String? = null
) : Serializable {
    val showImagePath: String?
        get() = path
}

/** A special (topic) course card; prices in fen. */
data class SpecialInfoBo(
    var id: Long = 0,
    var subjectId: Long = 0,
    var title: String? = null,
    var statusTitle: String? = null,
    var lessonTimeDesc: String? = null,
    var teachers: List<TeacherInfoBo>? = null,
    var currentPrice: Long = 0,
    var originalPrice: Long = 0
) {
    val isDiscount_2: Boolean
        get() = originalPrice > currentPrice

    val currentPriceText: String
        get() = CourseInfoBo.priceText(currentPrice)

    val originalPriceTextSymbol: String
        get() = "¥" + CourseInfoBo.priceText(originalPrice)
}

data class StudyInspectBo(
    var dateText: String? = null,
    var titleText: String? = null,
    var descText: String? = null,
    var urlText: String? = null
)

data class SubjectInfoBo(
    var id: Long = 0,
    var name: String? = null,
    var icon: String? = null,
    var isRecommend: Boolean = false
) : Parcelable {
    // chosen in a list (local)
    @Transient
    var selected: Boolean = false

    /** Parcelled as its JSON. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubjectInfoBo> {
            override fun createFromParcel(parcel: Parcel): SubjectInfoBo =
                Gson().fromJson(parcel.readString(), SubjectInfoBo::class.java)

            override fun newArray(size: Int): Array<SubjectInfoBo?> = arrayOfNulls(size)
        }
    }
}

data class SubjectTypeFilterBo(
    var id: Long = 0,
    var name: String? = null,
    var isSelected: Boolean = false
)

/** One task of a subject game; status 1 done. */
data class SubjectGameTasksBo(
    var taskId: Long = 0,
    var type: Int = 0,
    var status: Int = 0,
    // 1 when the task is a free course
    var freeCourse: Int = 0,
    var url: String? = null
) {
    fun isFreeCourse(): Boolean = freeCourse == 1
}

data class GradeInfoBo(
    var grade: Int = 0,
    var name: String? = null,
    // stage the grade belongs to, e.g. 小学, 初中
    var typeStr: String? = null,
    var isHasCourse: Boolean = false,
    var isSelected: Boolean = false
) : Parcelable {
    val id: Int
        get() = grade

    /** Parcelled as its JSON. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GradeInfoBo> {
            override fun createFromParcel(parcel: Parcel): GradeInfoBo =
                Gson().fromJson(parcel.readString(), GradeInfoBo::class.java)

            override fun newArray(size: Int): Array<GradeInfoBo?> = arrayOfNulls(size)
        }
    }
}

/** Course detail answer: the product and whether the user bought it. */
data class CourseInfoDataBo(
    var product: CourseInfoBo? = null,
    var isBuy: Boolean = false
)

/** A product (course) as carried in orders and ads. */
data class ProductBo(
    var productId: Long = 0,
    var title: String? = null,
    var icon: String? = null
)
