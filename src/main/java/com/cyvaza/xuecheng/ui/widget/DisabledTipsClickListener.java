/*
 * Click handler for a report entry in its disabled state, which shows a toast explaining why it
 * cannot be opened. It uses the disable tip when the lesson is available and the not-available
 * message otherwise. A per-view timestamp tag throttles clicks, so at most one click in each
 * delayMillis window is handled.
 */
package com.cyvaza.xuecheng.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;

import com.cyvaza.xuecheng.R;

import kotlin.jvm.internal.Intrinsics;
import unnamed.ToastUtils;

public final class DisabledTipsClickListener implements View.OnClickListener {
    public final View view;
    public final long delayMillis;
    public final boolean isAvailable;
    public final String disableTips;
    public final String notAvailableMessage;

    public DisabledTipsClickListener(View view, long delayMillis, boolean isAvailable, String disableTips,
            String notAvailableMessage) {
        this.view = view;
        this.delayMillis = delayMillis;
        this.isAvailable = isAvailable;
        this.disableTips = disableTips;
        this.notAvailableMessage = notAvailableMessage;
    }

    @Override
    public final void onClick(View v) {
        // Ignores repeated clicks that come within delayMillis of the last handled one.
        Object tag = view.getTag(R.id.view_quick_click_tag);
        // A view never clicked has no tag, and treating it as 0 lets the first click pass the time
        // check.
        if (tag == null) {
            tag = 0L;
        }
        if (tag instanceof Long && delayMillis <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            // The timestamp is stored before the message is chosen, so a click that ends up
            // showing nothing still starts a new throttle window.
            view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            CheckedTextView it = (CheckedTextView) view;
            Context context;
            String message;
            if (isAvailable) {
                // A null or empty message ends the click with no toast, and the other branch
                // follows the same rule.
                if (TextUtils.isEmpty(disableTips)) {
                    return;
                }
                context = it.getContext();
                message = disableTips;
                if (message == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                if (TextUtils.isEmpty(notAvailableMessage)) {
                    return;
                }
                context = it.getContext();
                message = notAvailableMessage;
                if (message == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            ToastUtils.showToast(context, message);
        } else {
            // Reached when the tag holds a value that is not a Long or the click came too soon. It
            // only logs a debug message.
            Log.d("View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                    + delayMillis + " \u6beb\u79d2");
        }
    }
}
