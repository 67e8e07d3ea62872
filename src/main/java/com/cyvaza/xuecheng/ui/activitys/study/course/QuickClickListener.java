/*
 * Throttles clicks on one view by keeping the time of the last accepted click in a tag on that
 * view. An accepted click opens the chat for the course's IM group.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course;

import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo;
import com.cyvaza.xuecheng.ui.activitys.im.ChatActivity;

public final class QuickClickListener implements View.OnClickListener {

    public final View view;
    public final long interval;
    public final CourseInfoBo item;

    public QuickClickListener(View view, long interval, CourseInfoBo item, BaseViewHolder helper) {
        this.view = view;
        this.interval = interval;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        Object tag = view.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        // With no tag the last time counts as 0, so the first click passes; with a 300 ms
        // interval, a last click at 1000 and a new one at 1200 is dropped, and one at 1300 passes.
        if (tag instanceof Long && interval <= (System.currentTimeMillis() - ((long) (Long) tag))) {
            view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
            ChatActivity.Companion.launchChat(view.getContext(), 2, item.getImGroup(), null);
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + interval + " 毫秒");
        }
    }

}
