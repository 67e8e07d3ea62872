package com.cyvaza.xuecheng.ui.activitys.account;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvaza.xuecheng.R;

/**
 * Closes the fast login screen, dropping taps that come within delayMillis of the last handled
 * one.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final FastLoginActivity activity;
    public final long delayMillis;
    public final View view;

    public CloseClickListener(View view, long j, FastLoginActivity fastLoginActivity) {
        this.view = view;
        this.delayMillis = j;
        this.activity = fastLoginActivity;
    }

    @Override
    public final void onClick(View view) {
        // The last click time is kept in a view tag; a missing tag counts as zero, so the first
        // tap always closes the screen.
        Object tag = this.view.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        // Ignore clicks that come sooner than delayMillis after the last handled one
        if (!(tag instanceof Long) || this.delayMillis > System.currentTimeMillis() - ((Number)tag).longValue()) {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.delayMillis + " 毫秒");
            return;
        }
        // The time is stored before finish so that a quick second tap does nothing.
        this.view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
        FrameLayout frameLayout = (FrameLayout) this.view;
        this.activity.finish();
    }
}
