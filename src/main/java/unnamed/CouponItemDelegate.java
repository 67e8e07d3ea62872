/*
 * Fills one coupon row in a list. convert picks the available or disabled set of backgrounds, text
 * colors and label images from item.isAvailable. It then sets the status, date, name and amount
 * texts, and shows the feature tag and the special label only when the coupon data calls for them.
 * A null coupon leaves the tag and label hidden and the name null.
 */
package unnamed;

import com.cyvaza.xuecheng.common.utils.AppUtils;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.study.CouponBo;
import com.cyvaza.xuecheng.data.bo.study.CouponItemBo;

public final class CouponItemDelegate implements ItemViewBinder<CouponBo> {

    @Override
    public void bindHeader(BaseViewHolder helper) {
        // Uses the interface's default header binding unchanged.
        ItemViewBinder.DefaultImpls.bindHeader(this, helper);
    }

    @Override
    public void convert(BaseViewHolder helper, CouponBo item) {
        RelativeLayout couponValueLayout = helper.getView(R.id.couponValueLayout);
        TextView couponInfoTipsTv = helper.getView(R.id.couponInfoTipsTv);
        TextView useStateTv = helper.getView(R.id.useStateTv);
        ImageView specialLabelImageView = helper.getView(R.id.specialLabelImageView);
        TextView tagTextView = helper.getView(R.id.tagTextView);
        // Both branches set the same five views, so a recycled row never keeps colors from its
        // previous item.
        if (item.isAvailable()) {
            couponValueLayout.setBackgroundResource(R.drawable.coupons_img_bg_a);
            couponInfoTipsTv.setTextColor(AppUtils.getColor(R.color.color333D4D));
            useStateTv.setTextColor(AppUtils.getColor(R.color.color26A77B));
            specialLabelImageView.setImageResource(R.drawable.coupons_img_no_threshold);
            tagTextView.setTextColor(AppUtils.getColor(R.color.colorFF7979));
            tagTextView.setBackgroundResource(R.drawable.shape_border_radius_ff7979_round);
        } else {
            couponValueLayout.setBackgroundResource(R.drawable.coupons_bg_a_dis);
            couponInfoTipsTv.setTextColor(AppUtils.getColor(R.color.color8C96AB));
            useStateTv.setTextColor(AppUtils.getColor(R.color.color9CB2CD));
            specialLabelImageView.setImageResource(R.drawable.coupons_img_no_threshold_dis);
            tagTextView.setTextColor(AppUtils.getColor(R.color.colorFFBBBB));
            tagTextView.setBackgroundResource(R.drawable.shape_border_radius_ffbbbb_round);
        }
        useStateTv.setText(String.valueOf(item.getStatusText()));
        helper.setText(R.id.availableTimeTv, item.getAvailableDateText());

        CouponItemBo coupon = item.getCoupon();
        String feature = coupon != null ? coupon.getFeature() : null;
        // The tag is hidden for a null or empty feature, but its text is still set, possibly to
        // null.
        if (TextUtils.isEmpty(feature)) {
            ViewExt.hide(tagTextView);
        } else {
            ViewExt.show(tagTextView);
        }
        tagTextView.setText(feature);

        CouponItemBo nameCoupon = item.getCoupon();
        couponInfoTipsTv.setText(nameCoupon != null ? nameCoupon.getName() : null);
        helper.setText(R.id.amountTv, item.getCouponMoneyText());

        // 类型为1的优惠券显示特殊标签
        CouponItemBo typeCoupon = item.getCoupon();
        // Only coupons whose type is 1 show the special label image.
        if (typeCoupon != null && typeCoupon.getType() == 1) {
            ViewExt.show(specialLabelImageView);
        } else {
            ViewExt.hide(specialLabelImageView);
        }
    }

}
