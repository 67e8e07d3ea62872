/*
 * Debounces clicks on a chat item and opens the message's link in BrowserActivity. The tag under
 * view_quick_click_tag stores the last accepted click time in milliseconds.
 */
package unnamed;

import com.cyvaza.xuecheng.utils.Logger;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.im.ChatCustomMessageBody;
import com.cyvaza.xuecheng.data.bo.im.ChatMessage;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;

/**
 * 快速点击事件监听器
 */
public final class UrlClickListener implements View.OnClickListener {

    public final View clickedView;
    public final long minInterval;
    public final ChatMessage message;

    public UrlClickListener(View view, long minInterval, ChatMessage item) {
        this.clickedView = view;
        this.minInterval = minInterval;
        this.message = item;
    }

    @Override
    public final void onClick(View view) {
        Object lastClickTime = clickedView.getTag(R.id.view_quick_click_tag);
        if (lastClickTime == null) {
            lastClickTime = 0L;
        }

        // A missing tag counts as 0, so the first click passes. With a 300 ms interval, a click
        // 200 ms after the last one is only logged. The time is stored before the message checks,
        // so a click on a message without a link still restarts the interval.
        if (lastClickTime instanceof Long && minInterval <= (System.currentTimeMillis() - (Long) lastClickTime)) {
            // 更新上次点击事件
            clickedView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
            // 触发点击操作
            View it = clickedView;

            {
                // A null body or a null link ends the click silently.
                ChatCustomMessageBody messageBody = message.getMessageBody();
                if (messageBody == null) {
                    return;
                }
                String urlTo = messageBody.getUrlTo();
                if (urlTo == null) {
                    return;
                }
                Logger.log("urlTo: " + urlTo, new Object[0]);
                // An empty link is logged but opens nothing.
                if (!TextUtils.isEmpty(urlTo)) {
                    BrowserActivity.Companion companion = BrowserActivity.Companion;
                    Context context = it.getContext();
                    companion.launch(context, urlTo);
                }

            }
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + minInterval + " 毫秒");
        }
    }
}
