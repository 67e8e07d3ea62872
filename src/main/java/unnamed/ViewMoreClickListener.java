/*
 * Opens the user's course list when the view-more area is tapped, ignoring taps that come sooner
 * than the interval after the last accepted one. The last accepted time lives in the watched
 * view's tag under the quick-click key.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.ui.activitys.study.course.MyCourseActivity;

public final class ViewMoreClickListener implements View.OnClickListener {
    public final View view;
    public final long interval;
    public final TabStudyFragment fragment;

    public ViewMoreClickListener(View view, long interval, TabStudyFragment fragment) {
        this.view = view;
        this.interval = interval;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View clickedView) {
        // 忽略间隔过短的连续点击
        Object tag = view.getTag(R.id.view_quick_click_tag);
        // An untagged view is treated as last tapped at time 0, so the first tap is accepted.
        if (tag == null) {
            tag = 0L;
        }
        // Example with 300 ms: taps at 2000 and 2100 differ by 100, so the second is logged and
        // ignored. A tap at 2300 or later opens the screen. A tag of any non-Long type blocks
        // every tap.
        if (tag instanceof Long && interval <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            // requireActivity throws IllegalStateException if the fragment is not attached when
            // the tap arrives.
            MyCourseActivity.Companion.start$default(MyCourseActivity.Companion, fragment.requireActivity(), 0, 2, null);
        } else {
            Log.d("View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                    + interval + " \u6beb\u79d2");
        }
    }
}
