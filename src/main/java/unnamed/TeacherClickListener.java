package unnamed;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;
import com.cyvaza.xuecheng.ui.activitys.study.teach.TeacherItemRoundAdapter;

/**
 * Opens a browser page at a tapped teacher's URL from the teacher list.
 */
public final class TeacherClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final TeacherItemRoundAdapter teacherAdapter;

    public TeacherClickListener(TeacherItemRoundAdapter teacherAdapter) {
        this.teacherAdapter = teacherAdapter;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the item from the captured adapter rather than the callback's argument; in
        // CourseConvert the listener is registered on this same adapter.
        TeacherInfoBo item = (TeacherInfoBo) teacherAdapter.getItem(position);
        // A null item opens nothing.
        if (item != null) {
            // The tapped view's context launches the page.
            Context context = view.getContext();
            BrowserActivity.Companion.start(context, item.getUrl());
        }
    }
}
