/*
 * Throttles taps on a teacher avatar, then opens the tapped teacher's URL in BrowserActivity. The
 * time of the last handled tap is kept as a Long tag on the view itself, so it outlasts the new
 * listener that each rebind creates.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public final class TeacherHeadImageAdapterClickListener implements android.view.View.OnClickListener {
    /**
     * The tapped avatar. onClick casts it to CircleImageView, and its tag holds the throttle time.
     */
    public final View view;
    public final long delayMillis;
    public final TeacherHeadImageAdapter adapter;
    public final BaseViewHolder holder;
    
    @java.lang.Override()
    public final void onClick(android.view.View it) {
        // 防止快速连续点击：距上次处理的点击不足 delayMillis 毫秒时忽略
        Object tag = view.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        // With delayMillis 300, a handled tap at 1000 stores 1000. A tap at 1200 gives 200 and is
        // skipped, while one at 1350 gives 350 and passes. A missing tag counts as 0, so the first
        // tap passes. A tag of any other type blocks every tap.
        if (tag instanceof Long && delayMillis <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            // Only handled taps refresh the stamp, so skipped taps do not push back the wait.
            view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            ImageView imageView = (CircleImageView) view;
            // The position is read at tap time. A null item means nothing is launched.
            TeacherInfoBo item = adapter.getItem(holder.getAdapterPosition());
            if (item != null) {
                BrowserActivity.Companion companion = BrowserActivity.Companion;
                Context context = imageView.getContext();
                companion.launch(context, item.getUrl());
            }
        } else {
            Log.d("View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                    + delayMillis + " \u6beb\u79d2");
        }
    }
    
    public TeacherHeadImageAdapterClickListener(View view, long delayMillis, TeacherHeadImageAdapter adapter, BaseViewHolder holder) {
        super();
        this.view = view;
        this.delayMillis = delayMillis;
        this.adapter = adapter;
        this.holder = holder;
    }
}
