/*
 * Retries loading for the error view by calling the fragment's againLoadData, throttled by a
 * timestamp kept as a tag on the target view. The tag holds the time of the last accepted click,
 * and rejected clicks leave it unchanged and only write a debug log.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;

// Ignores clicks that follow the previous one within the given interval
public final class ErrorViewClickListener implements View.OnClickListener {

    public final View targetView;
    public final long minInterval;
    public final BaseGameContentFragment fragment;

    public ErrorViewClickListener(View targetView, long minInterval, BaseGameContentFragment fragment) {
        this.targetView = targetView;
        this.minInterval = minInterval;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View clickedView) {
        Object view = targetView.getTag(R.id.view_quick_click_tag);
        // A missing tag counts as time 0, so the first click passes.
        if(view == null) {
            view = Long.valueOf(0);
        }

        // A non-Long tag always rejects. With a 300 ms interval and the last accepted click at
        // 1000, a click at 1200 is dropped (gap 200) and one at 1300 is accepted (gap 300).
        if(view instanceof Long && minInterval <= System.currentTimeMillis() - ((Number) view)
                .longValue()) {
            targetView.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            fragment.againLoadData();
        } else {
            Log.d("View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                    + minInterval + " \u6beb\u79d2");
        }

    }
}
