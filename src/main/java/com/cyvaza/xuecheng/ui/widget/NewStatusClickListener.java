/*
 * Click handler for a report entry in its enabled state. A report marked new is passed to the
 * owner's onNewStatusReportClick callback with its type, url and lesson id. Any other report opens
 * its url through the owner's startBrowser. Clicks are throttled by the same timestamp tag on the
 * view as the disabled-state listener.
 */
package com.cyvaza.xuecheng.ui.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.study.LessonBo;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class NewStatusClickListener implements View.OnClickListener {
    public final View view;
    public final long delayMillis;
    public final CourseLessonReportItemView owner;
    public final boolean isNewStatus;
    public final int type;
    public final String url;
    public final LessonBo item;

    public NewStatusClickListener(View view, long delayMillis, CourseLessonReportItemView owner, boolean isNewStatus,
            int type, String url, LessonBo item) {
        this.view = view;
        this.delayMillis = delayMillis;
        this.owner = owner;
        this.isNewStatus = isNewStatus;
        this.type = type;
        this.url = url;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Ignores repeated clicks that come within delayMillis of the last handled one.
        Object tag = view.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        // With the 300 ms delay the owner passes, a click at t=1000 followed by one at t=1200 is
        // dropped (200 < 300), while one at t=1300 is handled.
        if (tag instanceof Long && delayMillis <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            CheckedTextView it = (CheckedTextView) view;
            if (isNewStatus) {
                // This throws if the owner's callback was never set, so it must be assigned before
                // a new-status report is clicked.
                Function3<Integer, String, Long, Unit> onNewStatusReportClick = owner.getOnNewStatusReportClick();
                Integer typeValue = type;
                String reportUrl = url;
                // A new-status report needs a non-null url, and null throws here instead of
                // reaching the callback.
                if (reportUrl == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                onNewStatusReportClick.invoke(typeValue, reportUrl, item.getProductLesson().getLessonId());
            } else {
                Context context = it.getContext();
                // startBrowser does nothing for a null or empty url.
                owner.startBrowser(context, url);
            }
        } else {
            Log.d("View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                    + delayMillis + " \u6beb\u79d2");
        }
    }
}
