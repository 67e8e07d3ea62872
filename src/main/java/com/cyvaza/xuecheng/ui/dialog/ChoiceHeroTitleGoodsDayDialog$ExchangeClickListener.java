package com.cyvaza.xuecheng.ui.dialog;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;

/**
 * Throttles the exchange button with a timestamp kept in the view's own tag, then closes the day
 * picker and exchanges the chosen days; the confirmation follows a successful exchange.
 */
public final class ChoiceHeroTitleGoodsDayDialog$ExchangeClickListener implements View.OnClickListener {
    public final View view;
    public final long delayMillis;
    public final ChoiceHeroTitleGoodsDayDialog dialog;
    
    @Override
    public final void onClick(View v) {
        // Clicks arriving within delayMillis of the last accepted one are ignored
        Object tag = view.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        // An absent tag counts as 0, so the first click always passes, and a non-Long tag blocks
        // every click. With delayMillis 300, after a click accepted at 1000, one at 1200 is
        // dropped.
        if (tag instanceof Long && delayMillis <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            TextView clickedView = (TextView) view;
            dialog.dismiss();
            dialog.exchange();
        } else {
            Log.d("View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                    + delayMillis + " \u6beb\u79d2");
        }
    }
    
    public ChoiceHeroTitleGoodsDayDialog$ExchangeClickListener(View view, long delayMillis, ChoiceHeroTitleGoodsDayDialog dialog) {
        this.view = view;
        this.delayMillis = delayMillis;
        this.dialog = dialog;
    }
}
