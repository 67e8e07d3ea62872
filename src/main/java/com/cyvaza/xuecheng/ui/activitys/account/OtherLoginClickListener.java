/*
 * Debounces taps on one view and, when a tap is accepted, leaves the one-click login screen for
 * the account screen opened through AccountActivity's launcher. Like the other click listeners, it
 * stores the time of the last accepted tap as a Long tag on the watched view.
 */
package com.cyvaza.xuecheng.ui.activitys.account;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvaza.xuecheng.R;

public final class OtherLoginClickListener implements View.OnClickListener {
    public final FastLoginActivity activity;
    public final long delayMillis;
    public final View view;

    public OtherLoginClickListener(View view, long j, FastLoginActivity fastLoginActivity) {
        this.view = view;
        this.delayMillis = j;
        this.activity = fastLoginActivity;
    }

    @Override
    public final void onClick(View view) {
        // The tag is read from the view given at construction, not from the view passed to
        // onClick.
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
        FrameLayout frameLayout = (FrameLayout) this.view;
        // The launcher is given this activity as the starting context, so the account screen opens
        // on top of it.
        AccountActivity.AccountLauncher.startWithPhone$default(AccountActivity.launcher, this.activity, false, null, false, 14, null);
    }
}
