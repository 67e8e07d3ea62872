/*
 * Keeps the time of the last accepted click as a Long tag on the watched view, so the throttle
 * state stays with that view and not with the listener.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo;
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseDetailActivity;

/**
 * Opens the course detail page, ignoring clicks that follow the previous one
 * within the given interval.
 */
public final class ThrottledClickListener implements View.OnClickListener {
    public final View view;
    public final long intervalMillis;
    public final CourseSystemClassConvert convert;
    public final CourseInfoBo courseInfo;

    public ThrottledClickListener(View view, long intervalMillis, CourseSystemClassConvert convert, CourseInfoBo courseInfo) {
        this.view = view;
        this.intervalMillis = intervalMillis;
        this.convert = convert;
        this.courseInfo = courseInfo;
    }

    @Override
    public final void onClick(View it) {
        Object tag = view.getTag(R.id.view_quick_click_tag);
        // With no tag yet, the last click counts as time 0, so the first click passes for any
        // interval smaller than the current epoch time in milliseconds.
        if (tag == null) {
            tag = 0L;
        }
        // For example, with 300 ms, a click 200 ms after the last accepted one gives 200 < 300 and
        // is only logged. A tag that is not a Long also goes to the log branch.
        if (tag instanceof Long && intervalMillis <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            // The new time is stored before the detail page starts, so the next click is measured
            // from this one.
            view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            CourseDetailActivity.Companion.start(convert.getActivity(), Long.valueOf(courseInfo.getProductId()), courseInfo.getDetailUrl());
        } else {
            Log.d("View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                    + intervalMillis + " \u6beb\u79d2");
        }
    }
}
