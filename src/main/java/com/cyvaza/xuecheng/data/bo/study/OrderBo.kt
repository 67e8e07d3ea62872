/*
 * Models orders, addresses, payment answers, coupons and a course advert, and turns their raw
 * amounts, times and codes into display text. Amounts in fen go through the private yuan helper
 * and seconds go through dateText, so prices and dates on these types are formatted alike.
 * CourseOrderBo also keeps a payment countdown, computed from the time left it was read with and
 * the device's elapsed-time clock. ShippingAddressBo and CouponBo implement Parcelable by hand, so
 * their write and read orders must stay in step.
 */
package com.cyvaza.xuecheng.data.bo.study

import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.pay.RefundStatusBo
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Delegates fen-to-text formatting to CourseInfoBo.priceText, so order prices are shown the same
 * way as course prices.
 */
private fun yuan(fen: Long): String = CourseInfoBo.priceText(fen)

/**
 * Turns seconds into full date-time text in the device's time zone; 0 or negative gives an empty
 * string.
 */
private fun dateText(seconds: Long): String =
    if (seconds <= 0) "" else SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(seconds * 1000))

/**
 * A course order. payStatus 0 unpaid, 1 paid, 2 closed; orderType 1 normal, 2 exchange.
 * Amounts in fen, times in seconds (unPayTime in milliseconds). status is the delivery state of the material.
 */
data class CourseOrderBo(
    var orderId: Long = 0,
    var orderNo: String? = null,
    var orderType: Int = 1,
    var payStatus: Int = 0,
    var payType: Int = 0,
    var status: Int = 0,
    var totalPrice: Long = 0,
    var discountAmount: Long = 0,
    var payAmount: Long = 0,
    var orderTime: Long = 0,
    var payTime: Long = 0,
    // milliseconds left to pay when the order was read
    @SerializedName("unPayTime")
    private var unPayTimeRead: Long = 0,
    var product: CourseInfoBo? = null,
    var materialTitle: String? = null,
    var address: ShippingAddressBo? = null,
    var express: ExpressInfoBo? = null,
    var weChatInfo: WeChatInfoBo? = null,
    var qrCodeContent: String? = null,
    var qrCodeTipsContent: String? = null,
    var isShowLesson: Boolean = false,
    var changeProductIds: List<Long>? = null,
    var refundStatusList: List<RefundStatusBo>? = null,
    // 0 nothing to submit or change, 1 address to submit, 2 submitted
    var addressStatus: Int = 0,
    var isCourseRefund: Boolean = false
) : Serializable {

    /** When the order was read, on the device's elapsed-time clock: it expires the time left it was read with later. */
    private val readTime: Long = SystemClock.elapsedRealtime()

    /** Milliseconds left to pay now, until the order's expiry. */
    val unPayTime: Long
        get() = maxOf(0, readTime + unPayTimeRead - SystemClock.elapsedRealtime())

    // False when the order has no product.
    fun isUnionCourse(): Boolean = product?.isUnionCourse() ?: false

    /** Paid, with material to send and no address yet. */
    fun isNeedSetAddressData(): Boolean = payStatus == 1 && (product?.isHasMaterial ?: false) && address == null

    // Only paid orders with non-empty QR content show a code.
    val isShowCodeData: Boolean
        get() = payStatus == 1 && !qrCodeContent.isNullOrEmpty()

    // Needs both an express object and a non-empty tracking number.
    val isHasExpressData: Boolean
        get() = express != null && !express?.no.isNullOrEmpty()

    // Any status of 2 or more counts as shipped; getExpressStatusText below follows this flag.
    val isShipped: Boolean
        get() = status >= 2

    fun getExpressStatusText(): String = if (isShipped) "已发货" else "待发货"

    // Shown only for paid orders that have a positive pay time.
    val isShowPayTime: Boolean
        get() = payStatus == 1 && payTime > 0

    val isShowDiscount: Boolean
        get() = discountAmount > 0

    // unPayTime never goes below 0, so an expired order shows 00:00. Minutes do not wrap at 60:
    // 125000 ms gives "02:05" and 3700000 ms gives "61:40". For example, an order read with 900000
    // ms left and shown 60000 ms later has unPayTime 840000, which shows "14:00".
    val unPayText: String
        get() = "剩余支付时间 %02d:%02d".format(unPayTime / 60000, unPayTime / 1000 % 60)

    // payAmountText below is the bare amount. The Symbol variants add a ¥ in front, and the
    // discount adds -¥.
    val totalPriceTextSymbol: String
        get() = "¥" + yuan(totalPrice)

    val discountAmountText: String
        get() = "-¥" + yuan(discountAmount)

    val payAmountText: String
        get() = yuan(payAmount)

    val payAmountTextSymbol: String
        get() = "¥" + yuan(payAmount)

    val orderTimeText: String
        get() = dateText(orderTime)

    val payTimeText: String
        get() = dateText(payTime)

    // Only 1 and 2 have names; any other pay type shows an empty string.
    val payTypeText: String
        get() = when (payType) {
            1 -> "微信支付"
            2 -> "支付宝支付"
            else -> ""
        }
}

/** An order whose material still needs an address. */
data class CourseOrderUninputAddressBo(
    var orderId: Long = 0,
    var orderType: Int = 1,
    var product: CourseInfoBo? = null
)

/** The user's default address; status 1 when there is one. */
data class DefaultShippingAddressBo(
    var status: Int = 0,
    var address: ShippingAddressBo? = null,
    var product: CourseInfoBo? = null
)

/** A shipping address. */
data class ShippingAddressBo(
    var id: Long = 0,
    var name: String? = null,
    var mobile: String? = null,
    var province: AreaLevelBo? = null,
    var city: AreaLevelBo? = null,
    var district: AreaLevelBo? = null,
    var address: String? = null,
    var isDefault: Int = 0,
    var errorMessage: String? = null
) : Parcelable {

    /**
     * This and isDefault_2 both test isDefault == 1, so any other value, not only 0, means the
     * address is not the default.
     */
    fun isDefaultAddress(): Boolean = isDefault == 1

    val isDefault_2: Boolean
        get() = isDefault == 1

    /**
     * The first UTF-16 unit of the name, or empty when the name is null or empty.
     */
    val fristNameChar: String
        get() = name?.takeIf { it.isNotEmpty() }?.substring(0, 1) ?: ""

    /**
     * Skips missing levels, e.g. a province and a district with no city give "P D" with one space.
     */
    val provinceCityDistrictText: String
        get() = listOfNotNull(province?.name, city?.name, district?.name).joinToString(" ")

    val addresText: String
        get() = address ?: ""

    /** The full address. */
    val appendAddresText: String
        get() = provinceCityDistrictText + " " + addresText

    /**
     * Reads fields in exactly the order writeToParcel writes them. The three area levels are
     * parcelables themselves, so they are read with AreaLevelBo's class loader.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(), parcel.readString(), parcel.readString(),
        parcel.readParcelable(AreaLevelBo::class.java.classLoader), parcel.readParcelable(AreaLevelBo::class.java.classLoader),
        parcel.readParcelable(AreaLevelBo::class.java.classLoader), parcel.readString(), parcel.readInt(), parcel.readString()
    )

    /**
     * Any change to the field order here must be mirrored in the parcel constructor, or every
     * later field is read into the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(mobile)
        parcel.writeParcelable(province, flags)
        parcel.writeParcelable(city, flags)
        parcel.writeParcelable(district, flags)
        parcel.writeString(address)
        parcel.writeInt(isDefault)
        parcel.writeString(errorMessage)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR so that Android finds the static CREATOR field it needs to
     * rebuild an address from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<ShippingAddressBo> {
        override fun createFromParcel(parcel: Parcel): ShippingAddressBo = ShippingAddressBo(parcel)
        override fun newArray(size: Int): Array<ShippingAddressBo?> = arrayOfNulls(size)
    }
}

data class ExpressInfoBo(
    var company: String? = null,
    var no: String? = null,
    var time: Long = 0
) : Serializable {
    /**
     * Formats the express time in seconds through dateText; 0 gives an empty string.
     */
    val timeText: String
        get() = dateText(time)
}

/** A teacher's WeChat to add. */
data class WeChatInfoBo(
    var name: String? = null,
    var weChat: String? = null,
    var qrCode: String? = null
) : Serializable

/** Answer of study/course/order/pay. */
data class PayBo(
    var orderCode: String? = null,
    var ali: PayAliBo? = null,
    var wx: PayWxBo? = null
)

/** Alipay order string. */
data class PayAliBo(
    var data: String? = null
)

/** WeChat pay request parameters. */
data class PayWxBo(
    var appId: String? = null,
    var partnerId: String? = null,
    var prepayId: String? = null,
    var nonceStr: String? = null,
    var timestamp: String? = null,
    var packageData: String? = null,
    var sign: String? = null
)

/**
 * A coupon of the user. status 0 usable, 1 used, 2 expired; couponMoney in fen; dates in seconds.
 */
data class CouponBo(
    var userCouponId: Long = 0,
    var status: Int = 0,
    var couponMoney: Long = 0,
    var beginTime: Long = 0,
    var endTime: Long = 0,
    var coupon: CouponItemBo? = null
) : Parcelable {

    fun isAvailable(): Boolean = status == 0

    /**
     * Every status other than 0 and 1 shows as expired.
     */
    val statusText: String
        get() = when (status) {
            0 -> "立即使用"
            1 -> "已使用"
            else -> "已过期"
        }

    val couponMoneyText: String
        get() = yuan(couponMoney)

    val couponMoneyTextSymbol: String
        get() = "¥" + couponMoneyText

    val showTitleText: String
        get() = coupon?.name ?: ""

    /**
     * Formats both ends as yyyy.MM.dd, joined by "-".
     */
    val availableDateText: String
        get() {
            val f = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
            return f.format(Date(beginTime * 1000)) + "-" + f.format(Date(endTime * 1000))
        }

    /**
     * Builds a CouponItemBo only when the flag int read after the five numbers is 1. Its name,
     * feature and type are then read in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(), parcel.readInt(), parcel.readLong(), parcel.readLong(), parcel.readLong(),
        if (parcel.readInt() == 1) CouponItemBo(parcel.readString(), parcel.readString(), parcel.readInt()) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userCouponId)
        parcel.writeInt(status)
        parcel.writeLong(couponMoney)
        parcel.writeLong(beginTime)
        parcel.writeLong(endTime)
        // A presence flag, 0 or 1, goes before the coupon fields so the reader knows whether to
        // read them.
        val c = coupon
        if (c == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(c.name)
            parcel.writeString(c.feature)
            parcel.writeInt(c.type)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CouponBo> {
        override fun createFromParcel(parcel: Parcel): CouponBo = CouponBo(parcel)
        override fun newArray(size: Int): Array<CouponBo?> = arrayOfNulls(size)
    }
}

data class CouponItemBo(
    var name: String? = null,
    var feature: String? = null,
    var type: Int = 0,
    // fen
    var amount: Long = 0
)

/** A course advert shown as a dialog. Prices in fen. */
data class AdCourseDataBo(
    @com.google.gson.annotations.SerializedName("advertId")
    private var mAdvertId: Long = 0,
    var bannerIconUrl: String? = null,
    var product: CourseInfoBo? = null,
    @com.google.gson.annotations.SerializedName("isAlreadyBuy")
    private var mAlreadyBuy: Boolean = false,
    var remainCount: Int = 0,
    var sellEndDateText: String? = null
) {
    /**
     * Gson fills the private fields by their wire names, and these getters expose them read-only.
     */
    fun getAdvertId(): Long = mAdvertId

    fun isAlreadyBuy(): Boolean = mAlreadyBuy

    /**
     * An advert with no product counts as empty.
     */
    fun isNull(): Boolean = product == null

    /**
     * The title, price and discount values fall back to null, an empty string or false when there
     * is no product.
     */
    val courseTitleText: String?
        get() = product?.title

    val currentPriceText: String
        get() = product?.currentPriceText ?: ""

    val originalPriceTextSymbol: String
        get() = product?.originalPriceTextSymbol ?: ""

    val isDiscount: Boolean
        get() = product?.isDiscount ?: false

    /**
     * For example, remainCount 3 gives "仅剩3个名额".
     */
    val remainCountText: String
        get() = "仅剩${remainCount}个名额"
}
