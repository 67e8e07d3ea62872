/*
 * Opens the privacy-policy URL in BrowserActivity on click, using the same throttle as the close
 * listener: the view's view_quick_click_tag holds the last accepted click time, and clicks closer
 * than delayMillis are logged and dropped.
 */
package com.cyvaza.xuecheng.ui.activitys.account;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.sp.AppSettingSp;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;

public final class PrivacyClickListener implements View.OnClickListener {
    public final View target$inlined;
    public final long delayMillis$inlined;
    // AccountActivity or FastLoginActivity (the .2 copy of this listener served the latter).
    public final android.app.Activity activity;

    public PrivacyClickListener(View view, long delayMillis, android.app.Activity activity2) {
        this.target$inlined = view;
        this.delayMillis$inlined = delayMillis;
        this.activity = activity2;
    }

    @Override
    public final void onClick(View it) {
        Object object = this.target$inlined.getTag(R.id.view_quick_click_tag);
        if (object == null) {
            object = 0L;
        }
        // A tag that is not a Long, such as a String, fails the instanceof test, so every click on
        // that view is rejected.
        if (object instanceof Long && this.delayMillis$inlined <= System.currentTimeMillis() - ((Number)object).longValue()) {
            this.target$inlined.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
            TextView privacyView = (TextView)this.target$inlined;
            // The URL is read from settings at click time, so an updated setting applies to the
            // next click.
            String url = AppSettingSp.INSTANCE.getPrivacyProtocolUrl();
            BrowserActivity.Companion.start(this.activity, url);
            return;
        }

        String stringBuilder = "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.delayMillis$inlined + " 毫秒";
        Log.d("View.onClick", stringBuilder);
    }
}
