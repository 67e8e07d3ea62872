/*
 * Reloads through configurator.fragment.againLoadData when the empty view is tapped, at most once
 * per delayMillis. The rejection test is written first here, but the accepted and rejected cases
 * match the other quick-click listeners.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;

public final class MultiAdapterEmptyViewClickListener implements View.OnClickListener {
    /**
     * The view whose tag holds the last accepted click time, not necessarily the clicked one.
     */
    public final View view;
    public final long delayMillis;
    public final MultiAdapterConfigurator configurator;

    public MultiAdapterEmptyViewClickListener(View view, long delayMillis, MultiAdapterConfigurator configurator) {
        this.view = view;
        this.delayMillis = delayMillis;
        this.configurator = configurator;
    }

    @Override
    public final void onClick(View doClick) {
        // The time of the last accepted click lives in the view tag. A missing tag counts as 0, so
        // the first click always passes.
        Object tag = this.view.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        // A non-Long tag blocks every click. With 300 ms, a click 200 ms after the last accepted
        // one is dropped.
        if (!(tag instanceof Long) || this.delayMillis > System.currentTimeMillis() - (Long) tag) {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.delayMillis + " 毫秒");
        } else {
            // The time is saved before the reload, so taps while it runs are dropped.
            this.view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
            this.configurator.fragment.againLoadData();
        }

    }
}
