/*
 * Throttled listener that opens the in-app browser on a teacher detail page for uid when a click
 * is accepted. It uses the activity held by the BindUserInfoAction that created it, and rejected
 * clicks are only logged.
 */
package com.cyvaza.xuecheng.ui.activitys.account;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;

public final class TeacherDetailClickListener implements View.OnClickListener {
    public final View targetView;
    public final long delayMillis;
    public final BindUserInfoAction action;
    public final int uid;

    public TeacherDetailClickListener(View view, long j, BindUserInfoAction bindUserInfoAction, int i) {
        this.targetView = view;
        this.delayMillis = j;
        this.action = bindUserInfoAction;
        this.uid = i;
    }

    @Override
    public final void onClick(View view) {
        // The tag holds the time of the last accepted click; faster repeats are ignored
        Object tag = this.targetView.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        // With delayMillis 300 and a last accepted click at time t, clicks before t + 300 ms fail
        // this check; a missing tag reads as 0, so the click passes.
        if (tag instanceof Long && this.delayMillis <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            this.targetView.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            // For uid 42, the URL is the stored host URL followed by apph5/teacherDetail/42.
            BrowserActivity.Companion.start(this.action.activity, InstallSp.INSTANCE.getHostUrl() + "apph5/teacherDetail/" + this.uid);
            return;
        }
        Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.delayMillis + " 毫秒");
    }
}
