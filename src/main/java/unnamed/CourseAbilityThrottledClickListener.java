/*
 * Opens CourseDetailActivity for one course, at most once per interval ms for each view. The time
 * of the last accepted tap is kept in the view's tag under view_quick_click_tag, and the view used
 * is the one given to the constructor, not the one onClick receives. An accepted tap starts the
 * screen from convertClass's activity with the course's product id and detail URL.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo;
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseDetailActivity;

public final class CourseAbilityThrottledClickListener implements View.OnClickListener {
    public final View view;

    public final long interval;

    public final CourseAbilityClassConvert convertClass;

    public final CourseInfoBo courseInfo;

    public CourseAbilityThrottledClickListener(View view, long interval, CourseAbilityClassConvert courseAbilityClassConvert, CourseInfoBo courseInfoBo) {
        this.view = view;
        this.interval = interval;
        this.convertClass = courseAbilityClassConvert;
        this.courseInfo = courseInfoBo;
    }

    @Override
    public final void onClick(View it) {
        Object tag = view.getTag(R.id.view_quick_click_tag);
        // An unset tag counts as time 0, so the first tap on a view always passes.
        if (tag == null) {
            tag = (long) 0;
        }
        // A tag of any other type blocks every tap and only logs.
        if (tag instanceof Long) {
            // With an interval of 300 and the last tap at 1000 ms, a tap at 1250 is dropped and a
            // tap at 1300 passes.
            if (interval <= System.currentTimeMillis() - ((Number) tag).longValue()) {
                // The tag lives on the view, not on this listener, so the throttle still holds
                // after a rebind attaches a new listener to the same row.
                view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
                LinearLayout layout = (LinearLayout) view;
                CourseDetailActivity.Companion companion = CourseDetailActivity.Companion;
                // The timestamp is stored before start runs, so a quick second tap during the
                // launch is already measured against this one.
                companion.start(convertClass.getActivity(), Long.valueOf(courseInfo.getProductId()), courseInfo.getDetailUrl());
                return;
            }
        }
        // Reached for a dropped tap of either kind; the tag stays as it was, so the next tap is
        // still measured from the last accepted one.
        Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + interval + " 毫秒");
    }
}
