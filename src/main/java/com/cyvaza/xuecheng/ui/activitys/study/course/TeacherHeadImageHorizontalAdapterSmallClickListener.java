/*
 * Drops taps on a small teacher entry that arrive less than delayMillis after the last handled
 * one. Otherwise it resolves the row's current TeacherInfoBo and opens its URL in BrowserActivity.
 * The handled-tap time is stored on the frame as a Long tag, not in the listener, so rebinds that
 * replace the listener keep the throttle.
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

public final class TeacherHeadImageHorizontalAdapterSmallClickListener implements android.view.View.OnClickListener {
    /**
     * The teacherImagenameLayout frame. It is cast to FrameLayout on tap, and its tag stores the
     * last handled time.
     */
    public final View view;
    public final long delayMillis;
    public final TeacherHeadImageHorizontalAdapterSmall adapter;
    public final BaseViewHolder holder;
    
    @java.lang.Override()
    public final void onClick(android.view.View it) {
        // 防止快速连续点击：距上次处理的点击不足 delayMillis 毫秒时忽略
        Object tag = view.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        // With delayMillis 300 and a last handled tap at 2000, a tap at 2100 gives 100 and is
        // logged at debug level. A tap at 2300 gives 300 and proceeds, because equality passes. A
        // null tag is read as 0, so a first tap proceeds. A tag that is not a Long rejects every
        // tap.
        if (tag instanceof Long && delayMillis <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            // Only a handled tap resets the stamp.
            view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            FrameLayout layout = (FrameLayout) view;
            // The lookup happens when tapped. A null item skips the launch.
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
    
    public TeacherHeadImageHorizontalAdapterSmallClickListener(View view, long delayMillis, TeacherHeadImageHorizontalAdapterSmall adapter, BaseViewHolder holder) {
        super();
        this.view = view;
        this.delayMillis = delayMillis;
        this.adapter = adapter;
        this.holder = holder;
    }
}
