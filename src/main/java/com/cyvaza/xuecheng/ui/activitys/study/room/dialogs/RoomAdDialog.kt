/*
 * A centered advertisement dialog shows one course from an AdCourseDataBo. init sets the close and
 * purchase click handlers, then calls setData once to fill the views. The purchase button opens
 * CourseDetailActivity with the product's id and detail URL, then dismisses.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.dialogs

import android.content.Context
import android.graphics.Paint
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.study.AdCourseDataBo
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseDetailActivity
import com.cyvaza.xuecheng.ui.dialog.BaseAdDialog
import com.cyvaza.xuecheng.utils.loadImageCommon
import com.cyvaza.xuecheng.utils.onClick
import com.makeramen.roundedimageview.RoundedImageView
import dorvalix.util.ktx.ext.gone

class RoomAdDialog(context: Context, data: AdCourseDataBo) : BaseAdDialog(context, data) {

    /**
     * The purchase click reads this field when tapped, so reassigning it changes where the button
     * navigates, but the displayed views keep the values set in init.
     */
    var data: AdCourseDataBo = data


    init {
        // The window is force-unwrapped, so a null window throws here.
        window!!.setGravity(Gravity.CENTER)
        findViewById<ImageView>(R.id.closeBtn).onClick(300) {
            dismiss()
        }

        findViewById<TextView>(R.id.submitTv).onClick(300) {
            // If product is null, both the id and the URL are passed as null.
            CourseDetailActivity.Companion.start(context, this.data.product?.productId, this.data.product?.detailUrl)
            dismiss()
        }

        setData()
    }

    private fun setData() {
        findViewById<RoundedImageView>(R.id.adIv).loadImageCommon(data.bannerIconUrl, R.color.white, R.color.white)
        findViewById<TextView>(R.id.courseTitleTv).text = data.courseTitleText
        findViewById<TextView>(R.id.amountValueTv).text = data.currentPriceText
        // Assigning flags below replaces every existing paint flag with strikethrough alone, which
        // is why anti-aliasing is turned back on afterwards.
        findViewById<TextView>(R.id.originalValueTv).text = data.originalPriceTextSymbol
        findViewById<TextView>(R.id.buyOnlyPeopleNumTv).text = data.remainCountText
        findViewById<TextView>(R.id.discountDateTv).text = data.sellEndDateText

        //添加原价的中间划线
        findViewById<TextView>(R.id.originalValueTv).paint.apply {
            //中划线
            flags = Paint.STRIKE_THRU_TEXT_FLAG
            // 设置抗锯齿
            isAntiAlias = true
        }

        // Without a discount, the struck-through original price and the promotion label are both
        // hidden.
        if (!data.isDiscount) {
            findViewById<TextView>(R.id.originalValueTv).gone()
            findViewById<TextView>(R.id.promotionTextView).gone()
        }
    }

    override fun isSafeModel(): Boolean {
        return false
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_room_ad_layout
    }
}
