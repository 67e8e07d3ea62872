/*
 * Shows a centred pop-up that advertises a course from an AdCourseDataBo and cannot be cancelled
 * by the user. The init block runs in this order: it sizes the banner, sets up the window, wires
 * the close and buy buttons, and then fills the views. The window width and banner height come
 * from field initialisers, which run before init. The buy button opens the course detail screen
 * and then dismisses the dialog. Both buttons go through a local click throttle that drops repeat
 * taps within 300 ms.
 */
package com.cyvaza.xuecheng.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.utils.ScreenUtils
import com.cyvaza.xuecheng.data.bo.study.AdCourseDataBo
import com.cyvaza.xuecheng.data.sp.AppSettingSp
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseDetailActivity
import com.cyvaza.xuecheng.utils.loadImageCommon

import kotlinx.android.synthetic.main.dialog_ad_layout.*

import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.visible

class AdDialog constructor(context: Context, data: AdCourseDataBo) : BaseAdDialog(context,data) {

    var data:AdCourseDataBo = data

    private var mScreenWidth: Int = ScreenUtils.getScreenWidth()
    /**
     * Integer arithmetic truncates, so a 1080 px screen gives 1080 * 5 / 6 = 900 px.
     */
    private var mDialogWidth: Int = mScreenWidth * 5 / 6

    init {
        // The cast throws if adIv is not laid out inside a ConstraintLayout.
        val params = adIv.layoutParams as ConstraintLayout.LayoutParams
        // The banner is a third of the dialog width, so 900 / 3 = 300 px gives a 3:1 image box.
        params.height = mDialogWidth / 3
        adIv.layoutParams = params
        setCommonDialog(this, Gravity.CENTER)

        closeBtn.onClick(300) {
            dismiss()
        }

        submitTv.onClick(300) {
            // Because product is nullable, a missing product passes null for both the id and the
            // URL to start.
            CourseDetailActivity.start(context,this.data.product?.productId,this.data.product?.detailUrl)
            dismiss()
        }

        // When the setting is off, the indicator keeps whatever visibility the layout gives it.
        if(AppSettingSp.INSTANCE.isProtectEye){
            saveEyeIv.visible()
        }

        setData()
    }

    private fun setData(){
        adIv.loadImageCommon(data.bannerIconUrl,errorId = R.color.white,placeHolderId = R.color.white)
        courseTitleTv.text = data.courseTitleText
        amountValueTv.text = data.currentPriceText
        originalValueTv.text = data.originalPriceTextSymbol
        buyOnlyPeopleNumTv.text = data.remainCountText
        discountDateTv.text = data.sellEndDateText

        // 设置中划线并加清晰
        originalValueTv.paint.let {
            // Assigning flags replaces every existing paint flag with strike-through alone, which
            // is why anti-aliasing is turned back on in the next line.
            it.flags = Paint.STRIKE_THRU_TEXT_FLAG //中划线
            it.isAntiAlias = true //抗锯齿
        }
        // Without a discount, the struck-through original price and the promotion label are both
        // hidden.
        if(!data.isDiscount){
            originalValueTv.gone()
            promotionTextView.gone()
        }
    }



    protected fun setCommonDialog(dialog: Dialog, gravity: Int) {
        val dialogWindow = dialog.window
        val lp = dialogWindow!!.attributes
        lp.width = mDialogWidth
        lp.windowAnimations = R.style.BottomDialogAnimation
        dialogWindow.attributes = lp
        dialogWindow.setGravity(gravity)
        // A colour value of 0 is fully transparent, so only the layout's own background shows.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        // Back presses and outside taps do not close the dialog, which leaves closing to the two
        // buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun getContentLayout(): Int{
        return R.layout.dialog_ad_layout
    }

    override fun isSafeModel(): Boolean {
        return false
    }
}

// Ignores clicks that come within delayMs of the last accepted click on this view
private inline fun <T : View> T.onClick(delayMs: Long = 300, crossinline block: (T) -> Unit) {
    setOnClickListener {
        // A view with no tag starts at 0L, so its first click passes. For example, with an
        // accepted click at t=1000, a click at 1200 is dropped (200 < 300) and a click at 1300 is
        // accepted.
        val tag = getTag(R.id.view_quick_click_tag) ?: 0L
        // A tag holding any non-Long value makes every click fall to the log branch.
        if (tag is Long && delayMs <= System.currentTimeMillis() - tag) {
            setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            block(this)
        } else {
            Log.d("View.onClick", "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e " + delayMs + " \u6beb\u79d2")
        }
    }
}
