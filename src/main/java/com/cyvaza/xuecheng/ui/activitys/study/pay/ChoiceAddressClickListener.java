/*
 * Debounces taps on the address area. A tap runs the activity's address-choice step only when at
 * least delay milliseconds have passed since the last accepted tap, and the time of that tap is
 * kept as a tag on the view.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;

public final class ChoiceAddressClickListener implements View.OnClickListener {
    public final View view;

    public final long delay;

    public final BuyCourseAfterChoiceAddressActivity activity;

    public ChoiceAddressClickListener(View view, long delay, BuyCourseAfterChoiceAddressActivity activity) {
        this.view = view;
        this.delay = delay;
        this.activity = activity;
    }

    @Override
    public final void onClick(View clickedView) {
        Object tag = view.getTag(R.id.view_quick_click_tag);
        Object lastClickTag = tag;
        // With no tag the last tap counts as time 0, so the first tap always passes the check
        // below.
        if (tag == null) {
            lastClickTag = 0L;
        }

        // Ignores clicks that follow the last handled one within the delay
        if (lastClickTag instanceof Long && delay <= System.currentTimeMillis() - ((Number) lastClickTag).longValue()) {
            view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
            BuyCourseAfterChoiceAddressActivity.access$startChioceAddress(activity);
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + delay + " 毫秒");
        }
    }
}
