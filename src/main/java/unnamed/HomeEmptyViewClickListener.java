/*
 * A click on the home fragment's empty view calls againLoadData, throttled by the time of the last
 * accepted click, kept in targetView's tag under view_quick_click_tag. The check reads targetView
 * rather than the clicked view v, so every listener on the same target shares one timestamp.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.ui.activitys.fragments.HomeFragment;

// 空视图的点击事件
public final class HomeEmptyViewClickListener implements View.OnClickListener {
    public final View targetView;
    public final long delayMillis;
    public final HomeFragment fragment;

    public HomeEmptyViewClickListener(View targetView, long delayMillis, HomeFragment fragment) {
        this.targetView = targetView;
        this.delayMillis = delayMillis;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The tag is read from targetView, not from the view passed to onClick.
        View view = targetView;
        Object oriTag = view.getTag(R.id.view_quick_click_tag);
        // A missing tag becomes 0, so the first difference is the whole current time and passes
        // any delay.
        Object lastClickTime = oriTag != null ? oriTag : 0L;
        // Same throttle as the error view: an untagged view fires at once, and later clicks need
        // delayMillis since the last accepted one.
        if (lastClickTime instanceof Long && System.currentTimeMillis() - ((Long) lastClickTime).longValue() >= delayMillis) {
            // The time is stored before the reload starts, so taps during the reload are counted
            // against it.
            view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            fragment.againLoadData();
        } else {
            // Rejected clicks only log; neither the tag nor the data changes.
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + delayMillis + " 毫秒");
        }
    }
}
