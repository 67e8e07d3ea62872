/*
 * Retries the home fragment's load through againLoadData when its error view is tapped, using the
 * timestamp throttle of the quick-click listeners. The tag key is the same one they use, so
 * listeners given the same target view count their clicks together.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.ui.activitys.fragments.HomeFragment;

// 错误视图的点击事件
public final class HomeErrorViewClickListener implements View.OnClickListener {
    public final View targetView;
    public final long delayMillis;
    public final HomeFragment fragment;

    public HomeErrorViewClickListener(View targetView, long delayMillis, HomeFragment fragment) {
        this.targetView = targetView;
        this.delayMillis = delayMillis;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        View view = targetView;
        Object oriTag = view.getTag(R.id.view_quick_click_tag);
        Object lastClickTime = oriTag != null ? oriTag : 0L;
        // With no tag, 0 is used as the last click time, so the first click always fires. A later
        // click fires only after delayMillis, e.g. 300 ms after the previous one; a tag that is
        // not a Long blocks all clicks.
        if (lastClickTime instanceof Long && System.currentTimeMillis() - ((Long) lastClickTime).longValue() >= delayMillis) {
            // The time is stored only when the click fires, so rejected taps do not extend the
            // wait.
            view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            // The reload runs on the thread that delivers the click.
            fragment.againLoadData();
        } else {
            // A rejected click changes nothing and only logs.
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + delayMillis + " 毫秒");
        }
    }
}
