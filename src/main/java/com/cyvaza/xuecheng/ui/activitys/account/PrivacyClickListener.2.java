package com.cyvaza.xuecheng.ui.activitys.account;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.sp.AppSettingSp;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;

/**
 * Opens the privacy terms page in the in-app browser, dropping repeat taps that come within
 * delayMillis of the last one handled.
 */
public final class PrivacyClickListener implements View.OnClickListener {
    public final FastLoginActivity activity;
    public final long delayMillis;
    public final View view;

    public PrivacyClickListener(View view, long j, FastLoginActivity fastLoginActivity) {
        this.view = view;
        this.delayMillis = j;
        this.activity = fastLoginActivity;
    }

    @Override
    public final void onClick(View view) {
        // The last handled time lives in a view tag; a tag that is not a Long blocks every click
        // until it is replaced.
        Object tag = this.view.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            // Missing tag counts as time zero, so the first tap always passes.
            tag = 0L;
        }
        // Ignore clicks that come sooner than delayMillis after the last handled one
        if (!(tag instanceof Long) || this.delayMillis > System.currentTimeMillis() - ((Number)tag).longValue()) {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.delayMillis + " 毫秒");
            return;
        }
        // Stamped before navigating so taps during the activity launch are ignored.
        this.view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
        TextView textView = (TextView) this.view;
        String privacyProtocolUrl = AppSettingSp.INSTANCE.getPrivacyProtocolUrl();
        BrowserActivity.Companion.start(this.activity, privacyProtocolUrl);
    }
}
