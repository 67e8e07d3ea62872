/*
 * Confirms the study ability dialog: after the same tag-based throttle as the cancel button, it
 * sends the dialog data's url through the app's scheme navigator from the current top activity,
 * then dismisses. The view, delay, dialog and data are fixed at construction, and setData installs
 * a new listener on each call, so the most recent data is what a tap uses.
 */
package com.cyvaza.xuecheng.ui.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.message.SystemDialogBo;

import com.cyvaza.xuecheng.AppActivityLifeCallback;
import com.cyvaza.xuecheng.manager.AppSchemeNavManager;

public final class StudyAbilityAnalyseDialog$ConfirmClickListener implements View.OnClickListener {
    public final View view;
    public final long delayMillis;
    public final StudyAbilityAnalyseDialog dialog;
    /**
     * Payload whose url is opened on confirm.
     */
    public final SystemDialogBo data;
    
    @Override
    public final void onClick(View v) {
        // Clicks arriving within delayMillis of the last accepted one are ignored
        Object tag = view.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        // The time since the stored stamp must reach delayMillis: with a stamp of 5000 and delay
        // 300, a tap at 5200 is ignored and one at 5300 proceeds.
        if (tag instanceof Long && delayMillis <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            TextView clickedView = (TextView) view;
            // Navigation needs a running activity; with none on top the url is skipped, but the
            // dialog still closes below.
            Activity activity = AppActivityLifeCallback.Companion.getTopActivity();
            if (activity != null) {
                AppSchemeNavManager.INSTANCE.urlNavTo(activity, data.getUrl());
            }
            dialog.dismiss();
        } else {
            Log.d("View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                    + delayMillis + " \u6beb\u79d2");
        }
    }
    
    public StudyAbilityAnalyseDialog$ConfirmClickListener(View view, long delayMillis, StudyAbilityAnalyseDialog dialog, SystemDialogBo data) {
        this.view = view;
        this.delayMillis = delayMillis;
        this.dialog = dialog;
        this.data = data;
    }
}
