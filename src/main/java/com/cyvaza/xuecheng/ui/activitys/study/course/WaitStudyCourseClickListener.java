/*
 * Opens the group chat of a course when that course row's apply button is tapped, using the same
 * guard against repeated taps. The last accepted time is kept in the view's tag, and taps closer
 * together than the given gap are ignored. The course is captured when the listener is created,
 * and that same course is used on every click.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo;
import com.cyvaza.xuecheng.ui.activitys.im.ChatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class WaitStudyCourseClickListener implements View.OnClickListener {
    public final CourseInfoBo $course$inlined;
    public final long $wait$inlined;
    public final View $this_clickWithDelay;

    public WaitStudyCourseClickListener(View view, long j, WaitStudyCourseAdapter waitStudyCourseAdapter, CourseInfoBo courseInfoBo, BaseViewHolder baseViewHolder) {
        this.$this_clickWithDelay = view;
        this.$wait$inlined = j;
        this.$course$inlined = courseInfoBo;
    }

    @Override
    public final void onClick(View view) {
        // The tag is stored per view, so this button and the teacher frames keep separate tap
        // times under the same id.
        Object tag = this.$this_clickWithDelay.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        if (!((tag instanceof Long) && this.$wait$inlined <= System.currentTimeMillis() - ((Number) tag).longValue())) {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.$wait$inlined + " 毫秒");
            return;
        }
        // The time is stored before the chat starts, so a quick second tap falls inside the gap.
        this.$this_clickWithDelay.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
        View view2 = this.$this_clickWithDelay;
        ChatActivity.Companion chatLauncher = ChatActivity.Companion;
        Intrinsics.checkExpressionValueIsNotNull(view2, "it");
        Context context = view2.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "it.context");
        // This uses the course's chat group taken when the row was bound, not the item at the
        // row's current position.
        chatLauncher.launchChat(context, 2, this.$course$inlined.getImGroup(), null);
    }
}
