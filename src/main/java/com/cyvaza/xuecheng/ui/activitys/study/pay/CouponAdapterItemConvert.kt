/*
 * Binds one CouponBo into a coupon row of a recycler adapter. Availability picks one of two
 * complete looks (background, text colours, label image and tag style). Because each look sets
 * every styled view, a recycled row never keeps the other coupon's state. The method then fills in
 * the status, date, name and amount text. The feature tag is shown only when the coupon has
 * feature text, and the special label image only for coupon type 1.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.AdapterItemConvert
import com.cyvaza.xuecheng.common.utils.AppUtils
import com.cyvaza.xuecheng.data.bo.study.CouponBo
import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.visible

class CouponAdapterItemConvert : AdapterItemConvert<CouponBo> {
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
    }

    override fun convert(helper: BaseViewHolder, item: CouponBo) {
        val layout: RelativeLayout = helper.getView(R.id.couponValueLayout)
        val infoTipsTv: TextView = helper.getView(R.id.couponInfoTipsTv)
        val useStateTv: TextView = helper.getView(R.id.useStateTv)
        val specialLabelIv: ImageView = helper.getView(R.id.specialLabelImageView)
        val tagTv: TextView = helper.getView(R.id.tagTextView)
        // Both branches set the same six properties; a new styled view must be set in both, or a
        // recycled row keeps its old look.
        if (item.isAvailable()) {
            layout.setBackgroundResource(R.drawable.coupons_img_bg_a)
            infoTipsTv.setTextColor(AppUtils.getColor(R.color.color333D4D))
            useStateTv.setTextColor(AppUtils.getColor(R.color.color26A77B))
            specialLabelIv.setImageResource(R.drawable.coupons_img_no_threshold)
            tagTv.setTextColor(AppUtils.getColor(R.color.colorFF7979))
            tagTv.setBackgroundResource(R.drawable.shape_border_radius_ff7979_round)
        } else {
            layout.setBackgroundResource(R.drawable.coupons_bg_a_dis)
            infoTipsTv.setTextColor(AppUtils.getColor(R.color.color8C96AB))
            useStateTv.setTextColor(AppUtils.getColor(R.color.color9CB2CD))
            specialLabelIv.setImageResource(R.drawable.coupons_img_no_threshold_dis)
            tagTv.setTextColor(AppUtils.getColor(R.color.colorFFBBBB))
            tagTv.setBackgroundResource(R.drawable.shape_border_radius_ffbbbb_round)
        }
        useStateTv.text = item.statusText.toString()
        helper.setText(R.id.availableTimeTv, item.availableDateText)
        // tagText is null when the feature is null or empty, and otherwise its string; an empty
        // feature both hides the tag and clears its text.
        val tagText =
            if (item?.coupon?.feature.isNullOrEmpty()) null else item?.coupon?.feature?.toString()
        if (TextUtils.isEmpty(item?.coupon?.feature)) tagTv.gone() else tagTv.visible()
        tagTv.text = tagText
        infoTipsTv.text = item?.coupon?.name
        helper.setText(R.id.amountTv, item.couponMoneyText)
        // Any other type, or a null coupon, hides the label image whose drawable was chosen above.
        if (item?.coupon?.type == 1) {
            specialLabelIv.visible()
        } else {specialLabelIv.gone()}
    }
}
