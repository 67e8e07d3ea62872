/*
 * Collects the payment, refund and invoice records. PayResult reads the Alipay SDK's result map,
 * refund rows show fen prices through CourseInfoBo.priceText, and DrawInvoiceIntentBo crosses
 * screens in a Parcel. The two invoice header classes are built by positional factories, whose
 * type defaults mark a business header (2) or a personal one (1).
 */
package com.cyvaza.xuecheng.data.bo.pay

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

/** Answer of study/course/order/back: whether the order is paid now. */
data class PayCheckOrderBo(
    var isPaySuccess: Boolean = false,
    var result: String? = null
)

/** The Alipay SDK's answer map (resultStatus 9000 paid, 6001 cancelled). */
class PayResult(rawResult: Map<String, String>?) {
    var resultStatus: String? = null
        private set
    var result: String? = null
        private set
    var memo: String? = null
        private set

    /**
     * Copies only resultStatus, result and memo. Other keys are ignored, and a null map leaves all
     * three null.
     */
    init {
        rawResult?.forEach { (key, value) ->
            when {
                TextUtils.equals(key, "resultStatus") -> resultStatus = value
                TextUtils.equals(key, "result") -> result = value
                TextUtils.equals(key, "memo") -> memo = value
            }
        }
    }

    /**
     * Braces go around each value; a map holding only resultStatus 9000 prints
     * resultStatus={9000};memo={null};result={null}.
     */
    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}

data class WaitPayCountBo(
    var waitPayCount: Int = 0
)

/** Posted on "event_set_address_success". */
class SetAddressSuccessBo

/** Posted on "event_refund_status" after a refund was applied for. */
data class RefundStatusEventBo(
    var orderId: Long = 0
)

/** Refund state of an order. status 0 none, 1 applying, 2 refunded, 3 refused. */
data class RefundStatusBo(
    var orderId: Long = 0,
    var status: Int = 0,
    var statusText: String? = null,
    var refundAmount: Long = 0,
    var unionCourse: Boolean = false
)

/** One bought course of an order that may be refunded. */
data class RefundCourseOrderBo(
    var orderItem: RefundOrderItemBo? = null,
    var product: com.cyvaza.xuecheng.data.bo.home.CourseInfoBo? = null,
    var isSelected: Boolean = false,
    var isExpired: Boolean = false,
    var isCanCheck: Boolean = true
) {
    // chosen in the list (local)
    @Transient
    var isChecked: Boolean = false

    fun setCheck(check: Boolean) {
        isChecked = check
    }
}

data class RefundOrderItemBo(
    var itemId: Long = 0,
    var price: Long = 0
) {
    /**
     * Converts fen to yuan, e.g. price 1999 -> "19.99".
     */
    val payAmountText: String
        get() = com.cyvaza.xuecheng.data.bo.home.CourseInfoBo.priceText(price)
}

data class BankInfoBo(
    var bbiCode: Int = 0,
    var bbiName: String? = null
)

data class ApplyDrawInvoiceResultBo(
    var recordId: Long = 0
)

/** The last invoice header used, to prefill the form; type 1 personal, 2 business. */
data class LastTimeInvoicePartInfoBo(
    var type: Int = 0,
    var userTitle: String? = null,
    var userKey: String? = null,
    var userEmail: String? = null,
    var message: String? = null
)

/** One order (child) an invoice is asked for; passed between screens. */
data class DrawInvoiceIntentBo(
    var orderId: Long = 0,
    var orderChildId: Long = 0
) : Parcelable {
    /**
     * Reads orderId and then orderChildId, the order in which writeToParcel writes them; swapping
     * either side would swap the two ids.
     */
    constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readLong())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(orderId)
        parcel.writeLong(orderChildId)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that Kotlin exposes it as the static CREATOR field Android looks up.
     */
    companion object CREATOR : Parcelable.Creator<DrawInvoiceIntentBo> {
        override fun createFromParcel(parcel: Parcel): DrawInvoiceIntentBo = DrawInvoiceIntentBo(parcel)
        override fun newArray(size: Int): Array<DrawInvoiceIntentBo?> = arrayOfNulls(size)
    }
}

/** One order covered by an invoice. */
data class DrawSuccessInvoicedBo(
    var orderId: Long = 0,
    var orderCode: String? = null,
    var productName: String? = null,
    var teacherNameText: String? = null,
    var totalPriceText: String? = null
)

/** One invoice asked for before. status 1 applying, 2 issued. */
data class InvoiceHistoricalRecordBo(
    var recordId: Long = 0,
    var title: String? = null,
    var amount: Long = 0,
    var status: Int = 0,
    var statusText: String? = null,
    var createTime: Long = 0
)

data class InvoiceRecordDetailsBo(
    var recordId: Long = 0,
    var type: Int = 0,
    var status: Int = 0,
    var statusText: String? = null,
    var userTitle: String? = null,
    var userKey: String? = null,
    var userEmail: String? = null,
    var amount: Long = 0,
    var orderCount: Int = 0,
    var createTime: Long = 0,
    var invoiceUrl: String? = null
)

/** The invoice header sent for a business. */
data class InvoiceRecordBusinessHttpBo(
    var userTitle: String? = null,
    var userKey: String? = null,
    var bankName: String? = null,
    var bankAccount: String? = null,
    var address: String? = null,
    var phone: String? = null,
    var recipient: String? = null,
    var userEmail: String? = null,
    var type: Int = 2
) {
    companion object {
        /**
         * The arguments map by position: title to userTitle, taxNumber to userKey, then bank,
         * account, address, phone, recipient and email in turn. type keeps its default of 2.
         */
        fun createBusinessInvoiceData(
            title: String?, taxNumber: String?, bankName: String?, bankAccount: String?,
            address: String?, phone: String?, recipient: String?, email: String?
        ) = InvoiceRecordBusinessHttpBo(title, taxNumber, bankName, bankAccount, address, phone, recipient, email)
    }
}

/** The invoice header sent for a person. */
data class InvoiceRecordUserHttpBo(
    var userTitle: String? = null,
    var userEmail: String? = null,
    var type: Int = 1
) {
    companion object {
        /**
         * title becomes userTitle and email becomes userEmail; type keeps its default of 1.
         */
        fun createUserInvoiceData(title: String?, email: String?) = InvoiceRecordUserHttpBo(title, email)
    }
}
