/*
 * Handles a tap on one coupon ad item: taps that come less than intervalMillis after the last
 * accepted one are dropped, and an accepted tap opens the course detail screen for the ad's
 * product and then hides the whole ad panel. RoomCouponsAdLayout makes one per item and passes
 * itself, so dismissAd runs on the owning panel.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo;
import com.cyvaza.xuecheng.data.bo.study.AdCourseDataBo;
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseDetailActivity;

public final class CouponAdClickListener implements View.OnClickListener {
    public final View targetView;
    public final long intervalMillis;
    public final AdCourseDataBo adCourse;
    public final RoomCouponsAdLayout layout;

    public CouponAdClickListener(View targetView, long intervalMillis, AdCourseDataBo adCourse, RoomCouponsAdLayout layout) {
        this.targetView = targetView;
        this.intervalMillis = intervalMillis;
        this.adCourse = adCourse;
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        // The view's tag holds the time of the last accepted click.
        Object tag = targetView.getTag(R.id.view_quick_click_tag);
        // An untagged view is treated as last clicked at time 0, so its first click always passes
        // the interval check.
        if (tag == null) {
            tag = 0L;
        }
        // Example with intervalMillis 300: last accepted at 1000, a tap at 1250 gives 250 and is
        // dropped, while a tap at 1300 gives exactly 300 and passes. A tag that is not a Long also
        // drops the tap.
        if (tag instanceof Long && intervalMillis <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            targetView.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            CourseDetailActivity.Companion companion = CourseDetailActivity.Companion;
            Context context = layout.getContext();
            CourseInfoBo product = adCourse.getProduct();
            // When the ad has no product, both the id and the detail URL are passed to start as
            // null.
            Long productId = product != null ? Long.valueOf(product.getProductId()) : null;
            CourseInfoBo detailProduct = adCourse.getProduct();
            companion.start(context, productId, detailProduct != null ? detailProduct.getDetailUrl() : null);
            layout.dismissAd();
        } else {
            // A rejected tap only writes a debug log that includes the interval; nothing else
            // changes.
            Log.d("View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                    + intervalMillis + " \u6beb\u79d2");
        }
    }
}
