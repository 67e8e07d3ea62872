/*
 * Handles clicks for one stroke-width view of a PaintStokeWidthLayout. An accepted click stamps
 * the current time on that view's tag and asks the layout to select the view. The next click
 * passes only once delayMillis have gone by since that stamp.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;

/**
 * 忽略间隔小于 delayMillis 的连续点击
 */
public final class StokeWidthDebounceClickListener implements View.OnClickListener {
    public final long delayMillis;
    public final View view;
    public final PaintStokeWidthLayout layout;

    @Override
    public final void onClick(View clickedView) {
        // The listener keeps no timing state of its own, so the last accepted time is read back
        // from the tag.
        Object lastClickTime = this.view.getTag(R.id.view_quick_click_tag);
        if (lastClickTime == null) {
            lastClickTime = 0L;
        }

        // A missing tag counts as 0, so the first click always passes; a tag that is not a Long
        // blocks every click on this view.
        if (lastClickTime instanceof Long && this.delayMillis <= System.currentTimeMillis() - ((Number)lastClickTime).longValue()) {
            // The time is stored on each view's tag, so the interval is measured per view.
            this.view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
            // The listener's own view is selected, whatever view was passed in.
            clickedView = this.view;
            // The layout is passed in explicitly because selectStokeView is called as a static
            // method of PaintStokeWidthLayout.
            PaintStokeWidthLayout.selectStokeView(this.layout, clickedView);
        } else {
            // A rejected click leaves the tag and the selection as they were and only writes this
            // log line.
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.delayMillis + " 毫秒");
        }

    }

    public StokeWidthDebounceClickListener(View view, long delayMillis, PaintStokeWidthLayout layout) {
        this.view = view;
        this.delayMillis = delayMillis;
        this.layout = layout;
    }
}
