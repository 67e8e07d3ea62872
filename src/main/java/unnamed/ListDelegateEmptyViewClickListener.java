/*
 * Tapping the list's empty view runs a non-forced refresh of the delegate's mListView, at most
 * once per delayMillis milliseconds. The timestamp sits in the view's tag, shared with any other
 * quick-click listener on that view.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;

/**
 * Click handler for the empty view, with the same debounced refresh as ErrorViewClickListener.
 */
public final class ListDelegateEmptyViewClickListener implements View.OnClickListener {
    public final View view;
    public final long delayMillis;
    public final SimpleBaseListViewDelegate delegate;

    public ListDelegateEmptyViewClickListener(View view, long delayMillis, SimpleBaseListViewDelegate delegate) {
        this.view = view;
        this.delayMillis = delayMillis;
        this.delegate = delegate;
    }

    @Override
    public final void onClick(View it) {
        // The tag holds the time of the last accepted click, and 0 when it is unset.
        Object storedTag = this.view.getTag(R.id.view_quick_click_tag);
        Object tag = storedTag != null ? storedTag : Long.valueOf(0L);
        // A click less than delayMillis after the last accepted one is ignored.
        if (tag instanceof Long && this.delayMillis <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            // Stored as a boxed Long, so the instanceof check passes on the next click.
            this.view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
            IBaseListView.Defaults.refreshList(delegate.mListView, false, null, 1, null);
        } else {
            // Rejected clicks only log; the stored time stays that of the last accepted click.
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.delayMillis + " 毫秒");
        }
    }
}
