/*
 * Debounces taps on the submit button. For an accepted tap it either asks for an address or opens
 * the success screen with the order id read from the activity.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseActivity;

public final class SubmitOrderClickListener implements View.OnClickListener {
    public final View view;

    public final long delay;

    public final BuyCourseAfterChoiceAddressActivity activity;

    public SubmitOrderClickListener(View view, long delay, BuyCourseAfterChoiceAddressActivity activity) {
        this.view = view;
        this.delay = delay;
        this.activity = activity;
    }

    @Override
    public final void onClick(View clickedView) {
        Object tag = view.getTag(R.id.view_quick_click_tag);
        Object lastClickTag = tag;
        if (tag == null) {
            lastClickTag = 0L;
        }

        // Ignores clicks that follow the last handled one within the delay
        if (lastClickTag instanceof Long && delay <= System.currentTimeMillis() - ((Number) lastClickTag).longValue()) {
            view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
            // With no shipping address set, only a toast is shown and the screen stays open,
            // though the debounce time above is already updated.
            if (BuyCourseAfterChoiceAddressActivity.access$getShippingAddress$p(activity) == null) {
                activity.showToast("教辅资料会寄到该地址哦");
            } else {
                BuyCourseSuccessedActivity.Companion.start(activity, BuyCourseAfterChoiceAddressActivity.access$getOrderId$p(activity), false);
                // Finishing after starting the success screen takes this activity off the back
                // stack.
                activity.finish();
            }
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + delay + " 毫秒");
        }
    }
}
