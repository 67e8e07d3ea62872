/*
 * Debounces taps on the buy-other-lessons text and routes each accepted tap to the adapter, whose
 * isCanUnlock flag chooses between starting the purchase and showing the cannot-unlock dialog. The
 * view's quick-click tag stores the time of the last accepted tap.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course.lesson;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;

public final class BuyOtherLessonClickListener implements View.OnClickListener {

    public final View view;
    public final long clickInterval;

    public final MyCourseLessonDetailAdapterV2 adapter;

    public BuyOtherLessonClickListener(View view, long cInterval, MyCourseLessonDetailAdapterV2 adapter) {
        this.view = view;
        this.clickInterval = cInterval;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        Object tag = this.view.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }

        // With a 300 ms interval, a tap at 1200 after one accepted at 1000 is dropped and leaves
        // the tag unchanged, so a tap at 1300 still passes.
        if (tag instanceof Long && this.clickInterval <= System.currentTimeMillis() - (Long) tag) {
            this.view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
            TextView it = (TextView) this.view;
            if (adapter.isCanUnlock) {
                adapter.buyOtherLesson();
            } else {
                adapter.showCantBuyOtherLessonDialog();
            }
        } else {
            Log.d("View.onClick", "事件未触发：" + "点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.clickInterval + " 毫秒");
        }
    }
}
