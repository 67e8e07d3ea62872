/*
 * Debounces taps on one view and, when a tap is accepted, opens the user service agreement in
 * BrowserActivity. The time of the last accepted tap is stored as a Long tag on the watched view,
 * the same way the other click listeners do it.
 */
package com.cyvaza.xuecheng.ui.activitys.account;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.sp.AppSettingSp;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;

public final class ProtocolClickListener implements View.OnClickListener {
    public final FastLoginActivity activity;
    public final long delayMillis;
    public final View view;

    public ProtocolClickListener(View view, long j, FastLoginActivity fastLoginActivity) {
        this.view = view;
        this.delayMillis = j;
        this.activity = fastLoginActivity;
    }

    @Override
    public final void onClick(View view) {
        // The stored view, not the onClick argument, holds the timestamp tag.
        Object tag = this.view.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        // Ignore clicks that come sooner than delayMillis after the last handled one
        if (!(tag instanceof Long) || this.delayMillis > System.currentTimeMillis() - ((Number)tag).longValue()) {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.delayMillis + " 毫秒");
            return;
        }
        this.view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
        TextView textView = (TextView) this.view;
        // The URL is read from AppSettingSp on each accepted tap, so it follows the current stored
        // setting rather than its value when the listener was built.
        String userProtocolUrl = AppSettingSp.INSTANCE.getUserProtocolUrl();
        BrowserActivity.Companion.start(this.activity, userProtocolUrl);
    }
}
