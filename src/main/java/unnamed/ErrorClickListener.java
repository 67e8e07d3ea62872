/*
 * Click handler for a row whose download failed. A click is ignored when it comes within the
 * interval of the last accepted one or when the tag is not a Long; otherwise it starts again
 * through startOrConfirmWifi.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.king.view.circleprogressview.CircleProgressView;
import com.cyvaza.xuecheng.R;

public final class ErrorClickListener implements View.OnClickListener {
    private final View view;
    private final long intervalMs;
    private final ErrorStateUpdater updater;

    @Override
    public final void onClick(View it) {
        Object tag = view.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }

        if (!(tag instanceof Long) || intervalMs > System.currentTimeMillis() - ((Long) tag).longValue()) {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + intervalMs + " 毫秒");
            return;
        }

        // The timestamp is stored before the restart, so a quick second tap is dropped even while
        // the Wi-Fi dialog is opening.
        view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
        CircleProgressView progressView = (CircleProgressView) view;
        updater.outer.startOrConfirmWifi();
    }

    ErrorClickListener(View view, long intervalMs, ErrorStateUpdater updater) {
        this.view = view;
        this.intervalMs = intervalMs;
        this.updater = updater;
    }

}
