/*
 * Handles the task-reward dialog's submit button after data is set: a click sends the top activity
 * to the dialog data's URL and then dismisses the dialog. Clicks that come within interval
 * milliseconds of the last accepted click are ignored. The last-click time is kept as a tag on the
 * view, not in the listener, so it carries over when setData installs a new listener.
 */
package com.cyvaza.xuecheng.ui.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.message.SystemDialogBo;

import com.cyvaza.xuecheng.AppActivityLifeCallback;
import com.cyvaza.xuecheng.manager.AppSchemeNavManager;

public final class SubmitOpenUrlClickListener implements View.OnClickListener {
    public final View view;
    public final long interval;
    public final TaskRewardDialog dialog;
    public final SystemDialogBo data;

    public SubmitOpenUrlClickListener(View view, long interval, TaskRewardDialog dialog, SystemDialogBo data) {
        this.view = view;
        this.interval = interval;
        this.dialog = dialog;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        // the tag holds the time of the last accepted click; faster clicks are ignored
        Object tag = view.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        // A missing tag counts as 0, so the first click always passes. With interval 300 and a
        // click accepted at 800 ms, a click at 1000 ms is ignored (200 < 300), while one at 1100
        // ms goes through.
        if (tag instanceof Long && interval <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            Activity activity = AppActivityLifeCallback.Companion.getTopActivity();
            if (activity != null) {
                AppSchemeNavManager.INSTANCE.urlNavTo(activity, data.getUrl());
            }
            // The dialog is dismissed even when there is no top activity to navigate from.
            dialog.dismiss();
        } else {
            Log.d("View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                    + interval + " \u6beb\u79d2");
        }
    }
}
