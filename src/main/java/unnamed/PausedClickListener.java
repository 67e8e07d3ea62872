/*
 * Click handler for a paused row. It uses the same timestamp check on the view's tag as the other
 * row listeners, then resumes through startOrConfirmWifi, which may first ask about mobile data.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.king.view.circleprogressview.CircleProgressView;
import com.cyvaza.xuecheng.R;

public final class PausedClickListener implements View.OnClickListener {
    private final View view;
    private final long intervalMs;
    private final PausedStateUpdater updater;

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

        view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
        CircleProgressView progressView = (CircleProgressView) view;
        // Without a top activity, startOrConfirmWifi throws instead of showing its dialog.
        updater.outer.startOrConfirmWifi();
    }

    PausedClickListener(View view, long intervalMs, PausedStateUpdater updater) {
        this.view = view;
        this.intervalMs = intervalMs;
        this.updater = updater;
    }

}
