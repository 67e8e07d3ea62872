/*
 * On a button click, checks whether the current network supports verification. If it does, a
 * pre-login starts with 5000 as its timeout; if not, a toast is shown. Clicks within delay
 * milliseconds of the last handled one on the same view are dropped, using the time stored in the
 * view's tag. The SDK result is passed to PreLoginResultRunnable on the activity's UI thread.
 */
package com.cyvaza.xuecheng.ui.activitys.account;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseActivity;

public final class PreLoginClickListener implements View.OnClickListener {
    public final View view;
    public final long delay;
    public final JverificationLoginActivity activity;

    public PreLoginClickListener(View view, long delay, JverificationLoginActivity activity) {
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
                // The time is stored before the network check, so the delay window starts even
                // when only the toast appears.
                view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
                Button it = (Button) view;
                if (!JVerificationInterface.checkVerifyEnable(this.activity)) {
                    this.activity.showToast("[2016],msg = 当前网络环境不支持认证");
                } else {
                    JVerificationInterface.preLogin(this.activity, 5000, new PreLoginListener() {
                        @Override
                        public final void onResult(int code, String message) {
                            // runOnUiThread moves the logging onto the main thread, whatever
                            // thread the SDK calls back on.
                            activity.runOnUiThread(new PreLoginResultRunnable(code, message));
                        }
                    });
                }
                return;
            }
        }
        Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + delay + " 毫秒");
    }
}
