/*
 * Reloads the subject list by calling loadData on the fragment reached through
 * adapterSetup.$fragment when the empty view is tapped. The last accepted click time sits in
 * emptyView's tag, so taps within eventInvokeDelay milliseconds of it are dropped.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;

public final class HomeSubjectQuickClickListener implements View.OnClickListener
{
    /**
     * The view whose tag stores the timestamp; it need not be the view that was clicked.
     */
    public final View emptyView;
    // 事件触发的间隔时间：单位毫秒
    public final long eventInvokeDelay;
    /**
     * Only its $fragment is used, to start the load.
     */
    public final HomeSubjectAdapterSetup adapterSetup;

    @Override
    public final void onClick(final View view) {
        Object tag = this.emptyView.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        // A missing tag counts as 0, so the first click always passes. With a 300 ms delay, a
        // click 200 ms after the last one is only logged.
        if (tag instanceof Long && this.eventInvokeDelay <= System.currentTimeMillis() - ((Long) tag).longValue()) {
            // The time is stored before loading, so repeat clicks during the load fall inside the
            // window and are dropped.
            this.emptyView.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            this.adapterSetup.$fragment.loadData();
        }
        else {
            // Rejected clicks log and leave the tag alone, so the window still counts from the
            // last accepted click.
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.eventInvokeDelay + " 毫秒");
        }
    }
    
    public HomeSubjectQuickClickListener(View emptyView, long eventInvokeDelay, HomeSubjectAdapterSetup adapterSetup) {
        this.emptyView = emptyView;
        this.eventInvokeDelay = eventInvokeDelay;
        this.adapterSetup = adapterSetup;
    }
}
