/*
 * Opens a teacher's web page when the head-image frame in a teacher row is tapped, and drops taps
 * that come too soon after the last accepted one. The row adapter passes in the tapped view, the
 * minimum gap in milliseconds, itself and the row holder. On each click the listener reads the
 * last accepted time from the view's tag. Only if enough time has passed does it store the new
 * time, look up the row's current item and launch the browser with that item's URL.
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

import kotlin.jvm.internal.Intrinsics;

public final class TeacherHeadImageClickListener implements View.OnClickListener {
    public final BaseViewHolder $helper$inlined;
    public final TeacherHeadImageVerticalAdapter $this_bindToRecyclerView$inlined;
    public final long $wait$inlined;
    public final View $this_clickWithDelay;

    public TeacherHeadImageClickListener(View view, long j, TeacherHeadImageVerticalAdapter teacherHeadImageVerticalAdapter, BaseViewHolder baseViewHolder) {
        this.$this_clickWithDelay = view;
        this.$wait$inlined = j;
        this.$this_bindToRecyclerView$inlined = teacherHeadImageVerticalAdapter;
        this.$helper$inlined = baseViewHolder;
    }

    @Override
    public final void onClick(View view) {
        Object tag = this.$this_clickWithDelay.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            // With no tag yet, the last time counts as 0, so the first tap always passes: now
            // minus 0 is far above a 300 ms gap.
            tag = 0L;
        }
        // The tap is dropped when the tag is not a Long or too little time has passed. For
        // example, with a gap of 300, a last tap at 1000 and now 1200, only 200 ms have passed, so
        // the tap is logged and ignored.
        if (!((tag instanceof Long) && this.$wait$inlined <= System.currentTimeMillis() - ((Number) tag).longValue())) {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.$wait$inlined + " 毫秒");
            return;
        }
        // The time is stored before the launch, so a quick second tap is rejected even while the
        // page is still opening.
        this.$this_clickWithDelay.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
        FrameLayout frameLayout = (FrameLayout) this.$this_clickWithDelay;
        // The position is read at click time, so a row that has moved since binding still maps to
        // its current item.
        TeacherInfoBo teacherInfoBo = (TeacherInfoBo) this.$this_bindToRecyclerView$inlined.getItem(this.$helper$inlined.getAdapterPosition());
        if (teacherInfoBo != null) {
            BrowserActivity.Companion companion = BrowserActivity.Companion;
            Intrinsics.checkExpressionValueIsNotNull(frameLayout, "it");
            Context context = frameLayout.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "it.context");
            companion.launch(context, teacherInfoBo.getUrl());
        }
    }
}
