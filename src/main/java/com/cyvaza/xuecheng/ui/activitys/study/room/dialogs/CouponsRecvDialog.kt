/*
 * Shows one course coupon from a live study room in a centred dialog and lets the user claim it.
 * The constructor fills the card from the coupon data and then wires two debounced buttons. The
 * claim button works in two phases. Until isRecvFinish is set, a tap sends the claim request.
 * After that, a tap closes the dialog and, only when the claim succeeded and the coupon has a url,
 * opens that url from the top activity. The error code returned by the request decides whether the
 * card is greyed out, treated as claimed, or a toast is shown.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.dialogs

import com.cyvaza.xuecheng.data.bo.HttpResult
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.xuecheng.AppActivityLifeCallback
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.common.dialog.ProgressDialogUtil
import com.cyvaza.xuecheng.common.utils.MoneyUtils
import com.cyvaza.xuecheng.data.bo.room.CourseCouponsBo
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.manager.AppSchemeNavManager
import unnamed.StudyLiveRoomManager
import java.text.SimpleDateFormat
import java.util.Date
import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.toast
import dorvalix.util.ktx.ext.visible
import timber.log.Timber

class CouponsRecvDialog(context: Context, val courseCouponsBo: CourseCouponsBo) :
    BaseBottomDialog(context) {
    override fun getContentLayout(): Int = R.layout.dialog_coupons_recv_layout

    override fun isSafeModel(): Boolean {
        return false
    }

    /**
     * Set once a claim request ends in success, 600002 or 600003. Any other error leaves it false,
     * so the next tap retries the request.
     */
    private var isRecvFinish: Boolean = false
    /**
     * True only after success or 600003, and it gates navigation to the coupon url.
     */
    private var isRecvSuccess: Boolean = false

    init {
        window!!.setGravity(Gravity.CENTER)
        // Clicks within 300 ms of the last accepted one are ignored
        val btnClose = findViewById<ImageView>(R.id.btn_close)
        btnClose.setOnClickListener {
            // The tag defaults to 0L, so the first click always passes, since now minus 0 is at
            // least 300. A tag that is not a Long blocks every click.
            val tag = btnClose.getTag(R.id.view_quick_click_tag) ?: 0L
            if (tag is Long && 300L <= System.currentTimeMillis() - tag) {
                btnClose.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                dismiss()
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
            }
        }
        val btnRecvLayout = findViewById<FrameLayout>(R.id.btnRecvLayout)
        btnRecvLayout.setOnClickListener {
            val tag = btnRecvLayout.getTag(R.id.view_quick_click_tag) ?: 0L
            if (tag is Long && 300L <= System.currentTimeMillis() - tag) {
                btnRecvLayout.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                // Example: after a successful claim of a coupon with a url, the first tap
                // requested and the next tap dismisses and navigates. After 600002, the next tap
                // only dismisses.
                if (isRecvFinish) {
                    dismiss()
                    if (!TextUtils.isEmpty(courseCouponsBo.coupon.url) && isRecvSuccess) {
                        AppActivityLifeCallback.topActivity?.let {
                            AppSchemeNavManager.urlNavTo(it, courseCouponsBo.coupon.url)
                        }
                    }
                } else {
                    recvCoupons()
                }
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
            }
        }
        // Runs after the listeners are attached. The views it fills are already inflated by this
        // point.
        initData()
    }

    private fun recvCoupons() {
        // When roomId is null the tap does nothing: no progress dialog, no request, and the flags
        // stay unchanged.
        StudyLiveRoomManager.roomId?.let {
            // Both callbacks dismiss this progress dialog before they touch the views.
            ProgressDialogUtil.show()
            HttpRequest<HttpResult<String>>().apply {
                loader {
                    StudyApiRequest.recvCoupons(courseCouponsBo.publishSeq, it, courseCouponsBo.coupon.couponId)
                }
                onSuccess {
                    Timber.d("recvCoupons success")
                    ProgressDialogUtil.dismiss()
                    isRecvFinish = true
                    isRecvSuccess = true
                    toRecvCouponsSuccess()
                }
                onError { code, err ->
                    ProgressDialogUtil.dismiss()
                    when (code) {
                        // Marks the request finished but not successful. It dims the card and
                        // greys the button, so a later tap just closes the dialog.
                        600002 -> {
                            isRecvFinish = true
                            findViewById<ImageView>(R.id.couponsNoThreshold).alpha = 0.5f
                            findViewById<FrameLayout>(R.id.couponsCardInfo).alpha = 0.5f
                            findViewById<TextView>(R.id.tipTextView).text = "晚了一步，被领完啦~"
                            setDisableButton("已领完")
                        }
                        // Handled exactly like a successful claim, including the use-now button
                        // when a url exists.
                        600003 -> {
                            isRecvFinish = true
                            isRecvSuccess = true
                            toRecvCouponsSuccess()
                        }
                        else -> {
                            this@CouponsRecvDialog.context.toast(err.toString())
                        }
                    }

                }
            }.request(null, false, R.string.progress_loading, false)
        }

    }

    private fun toRecvCouponsSuccess() {
        findViewById<TextView>(R.id.tipTextView).text = "恭喜您，成功领取！"
        // Without a url there is nothing to open, so the button is greyed. Otherwise it becomes a
        // use-now button, which navigates on the next tap.
        if (TextUtils.isEmpty(courseCouponsBo.coupon.url))
            setDisableButton("已领取")
        else
            findViewById<TextView>(R.id.btnRecv).text = "立即使用"
    }

    private fun initData() {
        // The coupon times are seconds, multiplied by 1000 for Date. For example, 1,700,000,000
        // becomes Date(1,700,000,000,000) and is formatted in the device's default time zone.
        val sdf = SimpleDateFormat("yyyy/MM/dd")
        findViewById<TextView>(R.id.timeTextView).apply {
            text = "有效期 ${sdf.format(Date(courseCouponsBo.coupon.startTime * 1000L))}-${
                sdf.format(
                    Date(courseCouponsBo.coupon.endTime * 1000L)
                )
            }"
        }
        findViewById<TextView>(R.id.btnRecv).text = "立即领取"
        findViewById<TextView>(R.id.btnRecv).setTextColor(context.resources.getColor(R.color.color785400))
        findViewById<ImageView>(R.id.btnBg).setImageResource(R.drawable.live_coupons_btn)
        findViewById<TextView>(R.id.couponsValue).text =
            MoneyUtils.pennyToStringTrim(courseCouponsBo.coupon.info.amount)
        findViewById<TextView>(R.id.titleView).text = "限时优惠"
        findViewById<TextView>(R.id.buyTipText).text = courseCouponsBo.coupon.info.name
        findViewById<TextView>(R.id.featureTipText).text = courseCouponsBo.coupon.info.feature
        findViewById<TextView>(R.id.typeName).text = courseCouponsBo.coupon.typeName
        // Visibility is set here first, then decided finally by the type check below: type 1 shows
        // the badge and any other type hides it.
        findViewById<ImageView>(R.id.couponsNoThreshold).visible()
        (findViewById<LinearLayout>(R.id.couponsBg)).setBackgroundResource(R.drawable.live_coupons_img_n)
        if (courseCouponsBo.coupon.info.type == 1) {
            findViewById<ImageView>(R.id.couponsNoThreshold).visible()
        } else {
            findViewById<ImageView>(R.id.couponsNoThreshold).gone()
        }

    }

    /**
     * Changes only the text, colour and background. The click listener stays attached, and with
     * isRecvFinish already set, a tap simply dismisses.
     */
    private fun setDisableButton(text: String) {
        findViewById<TextView>(R.id.btnRecv).apply {
            this.text = text
            this.setTextColor(this@CouponsRecvDialog.context.resources.getColor(R.color.white))
        }
        findViewById<ImageView>(R.id.btnBg).setImageResource(R.drawable.live_coupons_btn_dis)
    }

}
