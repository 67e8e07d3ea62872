/*
 * Guards taps on a teacher entry's frame against quick repeats, then opens that row's teacher URL
 * in BrowserActivity. The last handled tap time sits in the frame's view_quick_click_tag. That tag
 * persists across the fresh listener the adapter attaches on each bind.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;

public final class TeacherHeadImageHorizontalAdapterClickListener implements android.view.View.OnClickListener {
    /**
     * The teacherImagenameLayout frame. onClick casts it to FrameLayout.
     */
    public final View view;
    public final long delayMillis;
    public final TeacherHeadImageHorizontalAdapter adapter;
    public final BaseViewHolder holder;
    
    @java.lang.Override()
    public final void onClick(android.view.View it) {
        // 防止快速连续点击：距上次处理的点击不足 delayMillis 毫秒时忽略
        Object tag = view.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        // The check uses <=, so a gap equal to delayMillis passes. If the last handled tap was at
        // 5000, a tap at 5299 gives 299 and is only logged, while one at 5300 gives 300 and runs.
        // A null tag reads as 0, so the first tap runs. A non-Long tag makes every tap fail.
        if (tag instanceof Long && delayMillis <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            // Skipped taps leave the stamp alone, so they never lengthen the wait.
            view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            FrameLayout layout = (FrameLayout) view;
            // The position comes from the holder at tap time, not at bind time. If no item is
            // found, the tap does nothing further.
            TeacherInfoBo item = adapter.getItem(holder.getAdapterPosition());
            if (item != null) {
                BrowserActivity.Companion companion = BrowserActivity.Companion;
                Context context = layout.getContext();
                companion.launch(context, item.getUrl());
            }
        } else {
            Log.d("View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                    + delayMillis + " \u6beb\u79d2");
        }
    }
    
    public TeacherHeadImageHorizontalAdapterClickListener(View view, long delayMillis, TeacherHeadImageHorizontalAdapter adapter, BaseViewHolder holder) {
        super();
        this.view = view;
        this.delayMillis = delayMillis;
        this.adapter = adapter;
        this.holder = holder;
    }
}
