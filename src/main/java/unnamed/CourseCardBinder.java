/*
 * Looks up the four views of a course card in a list item's view holder by resource id: grade
 * label, title, date and speaker-teacher list. It then passes them, with the course id, to
 * bindFields. bind requires non-null views, and bindFields requires them again, so callers can use
 * either entry point.
 */
package unnamed;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.ui.widget.UnionStatusLabelTextView;

/**
 * <p>
 *     课程卡片视图绑定器。
 * </p>
 *
 */
public final class CourseCardBinder {

    /**
     * 从列表项中取出卡片各视图并交给 {@link #bindFields}
     *
     * @param helper 列表项 ViewHolder
     * @param courseId 课程ID
     */
    public final void bind(BaseViewHolder helper, String courseId) {
        // helper must be non-null, because every lookup below goes through it.
        Intrinsics.checkNotNullParameter(helper, "helper");
        UnionStatusLabelTextView gradeLabelTextView = helper.getView(R.id.gradeLabelTextView);
        TextView courseTitleTv = helper.getView(R.id.courseTitleTv);
        TextView courseDateTv = helper.getView(R.id.courseDateTv);
        RecyclerView speakerTeacherRecyclerView = helper.getView(R.id.speakerTeacherRecyclerView);
        // These checks run after all four lookups. If an id is missing from the item layout, the
        // error names that view before bindFields is reached.
        Intrinsics.checkNotNullExpressionValue(gradeLabelTextView, "gradeLabelTextView");
        Intrinsics.checkNotNullExpressionValue(courseTitleTv, "courseTitleTv");
        Intrinsics.checkNotNullExpressionValue(courseDateTv, "courseDateTv");
        Intrinsics.checkNotNullExpressionValue(speakerTeacherRecyclerView, "speakerTeacherRecyclerView");
        bindFields(gradeLabelTextView, courseTitleTv, courseDateTv, speakerTeacherRecyclerView, courseId);
    }

    /**
     * 校验各视图参数不为空
     * @param gradeLabelTextView 课程状态小标签
     * @param courseTitleTv 课程标题textview
     * @param courseDateTv 课程日期textview
     * @param speakerTeacherRecyclerView 讲座老师列表
     * @param courseId 课程id
     */
    public final void bindFields(UnionStatusLabelTextView gradeLabelTextView, TextView courseTitleTv, TextView courseDateTv, RecyclerView speakerTeacherRecyclerView, String courseId) {
        // Only the four views are checked. courseId may be null.
        Intrinsics.checkNotNullParameter(gradeLabelTextView, "gradeLabelTextView");
        Intrinsics.checkNotNullParameter(courseTitleTv, "courseTitleTv");
        Intrinsics.checkNotNullParameter(courseDateTv, "courseDateTv");
        Intrinsics.checkNotNullParameter(speakerTeacherRecyclerView, "speakerTeacherRecyclerView");
    }
}
