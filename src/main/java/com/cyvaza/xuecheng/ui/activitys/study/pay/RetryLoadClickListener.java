/*
 * Debounces taps on the error view of the activity's multi-state layout. An accepted tap reloads
 * the default address, and taps within delay milliseconds of the previous accepted one are only
 * logged.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;

public final class RetryLoadClickListener implements View.OnClickListener {
    public final View view;

    public final long delay;

    public final BuyCourseAfterChoiceAddressActivity activity;

    public RetryLoadClickListener(View view, long delay, BuyCourseAfterChoiceAddressActivity activity) {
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
            // The time is stored before reloading. With a delay of 300, a second tap 200 ms later
            // gives 200 < 300 and is dropped.
            view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
            BuyCourseAfterChoiceAddressActivity.access$againLoadData(activity);
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + delay + " 毫秒");
        }
    }
}
