/*
 * Click handler for a course row that opens the course detail page, dropping repeat clicks by a
 * timestamp kept in the view's tag.
 */
package unnamed;

import com.cyvaza.xuecheng.ui.activitys.fragments.home.convert.CourseConvert;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo;
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseDetailActivity;

public final class CourseClickListener implements View.OnClickListener {
    public final View view;
    public final long interval;
    public final CourseConvert convert;
    public final CourseInfoBo courseInfo;

    public CourseClickListener(View view, long interval, CourseConvert convert, CourseInfoBo courseInfo) {
        this.view = view;
        this.interval = interval;
        this.convert = convert;
        this.courseInfo = courseInfo;
    }

    @Override
    public final void onClick(View v) {
        // ignore clicks that come faster than the interval
        Object tag = view.getTag(R.id.view_quick_click_tag);
        // A view that has never been clicked has no tag; treating it as time 0 lets its first
        // click through.
        if (tag == null) {
            tag = 0L;
        }
        // Example with interval 300: last accepted click at 1000 ms, a click at 1200 gives 200 <
        // 300 and is only logged; one at 1300 gives 300 and opens the page.
        if (tag instanceof Long && interval <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            // Only accepted clicks refresh the stamp, so rejected taps don't extend the wait.
            view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            CourseDetailActivity.Companion.start(convert.getActivity(), Long.valueOf(courseInfo.getProductId()), courseInfo.getDetailUrl());
        } else {
            Log.d("View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                    + interval + " \u6beb\u79d2");
        }
    }
}
