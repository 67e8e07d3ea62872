/*
 * Handles taps on the teacher avatar list: it looks up the tapped teacher in the adapter it was
 * built with and opens that teacher's URL in BrowserActivity, using the tapped view's context.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;
import com.cyvaza.xuecheng.ui.activitys.study.course.TeacherHeadImageHorizontalAdapterSmall;

public final class TeacherItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final TeacherHeadImageHorizontalAdapterSmall teacherAdapter;

    public TeacherItemClickListener(TeacherHeadImageHorizontalAdapterSmall teacherAdapter) {
        this.teacherAdapter = teacherAdapter;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<Object, BaseViewHolder> adapter, View view, int position) {
        // Reads from the stored teacher adapter, not the adapter argument, since that parameter is
        // typed for Object items.
        TeacherInfoBo item = teacherAdapter.getItem(position);
        // When getItem yields null, as for an out-of-range position, the tap opens nothing.
        if (item != null) {
            BrowserActivity.Companion companion = BrowserActivity.Companion;
            Context context = view.getContext();
            companion.launch(context, item.getUrl());
        }
    }
}
