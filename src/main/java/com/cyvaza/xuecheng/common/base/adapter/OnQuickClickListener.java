/*
 * Passes clicks on an adapter's empty view to that adapter's empty-view callback, with the holder,
 * if a callback is set. The time of the last accepted click is stored as a tag on targetView, so
 * the gap is measured per view rather than per listener instance.
 */
package com.cyvaza.xuecheng.common.base.adapter;

import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;

import kotlin.jvm.functions.Function1;

/**
 * Ignores clicks that follow the previous one within delayMillis.
 */
public final class OnQuickClickListener implements View.OnClickListener {
    public final View targetView;
    public final long delayMillis;
    public final BaseAdapter adapter;
    public final BaseViewHolder holder;
    
    public OnQuickClickListener(View targetView, long delayMillis, BaseAdapter adapter, BaseViewHolder holder) {
        this.targetView = targetView;
        this.delayMillis = delayMillis;
        this.adapter = adapter;
        this.holder = holder;
    }
    
    @java.lang.Override()
    public final void onClick(View view) {
        Object tag = targetView.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            // With no tag, the last click counts as time 0, so a first click with delayMillis 300
            // always passes; a tag of any non-Long type rejects every click.
            tag = 0L;
        }
        if (tag instanceof Long && delayMillis <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            targetView.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            Function1 onEmptyViewClick = BaseAdapter.access$getMOnEmptyViewClick$p(adapter);
            if (onEmptyViewClick != null) {
                onEmptyViewClick.invoke(holder);
            }
        } else {
            Log.d("View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                    + delayMillis + " \u6beb\u79d2");
        }
    }
}
