/*
 * On a button click, requests a token from JVerificationInterface with 5000 as its timeout and
 * sends the result to TokenResultListener. Clicks within delay milliseconds of the last handled
 * one are dropped.
 */
package com.cyvaza.xuecheng.ui.activitys.account;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.cyvaza.xuecheng.R;

public final class TokenClickListener implements View.OnClickListener {
    public final View view;
    public final long delay;
    public final JverificationLoginActivity activity;

    public TokenClickListener(View view, long delay, JverificationLoginActivity activity) {
        this.view = view;
        this.delay = delay;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Ignore clicks that follow the last handled one within delay milliseconds
        Object tag = view.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        if (tag instanceof Long) {
            if (delay <= System.currentTimeMillis() - ((Number) tag).longValue()) {
                // The timestamp is stored before the request, so taps in the next delay
                // milliseconds are ignored however long the request takes.
                view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
                Button it = (Button) view;
                JVerificationInterface.getToken(this.activity, 5000, new TokenResultListener());
                return;
            }
        }
        // Reached both when the tag holds a non-Long value, which means no click is ever handled,
        // and when a click comes too soon.
        Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + delay + " 毫秒");
    }
}
