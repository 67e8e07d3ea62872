/*
 * Handles taps in the teacher avatar list. It looks up the tapped position in the adapter given at
 * construction and opens that teacher's URL in the in-app browser activity. A position with no
 * item does nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;
import com.cyvaza.xuecheng.ui.activitys.study.course.TeacherHeadImageHorizontalAdapterSmall;

public final class TeacherHeadClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final TeacherHeadImageHorizontalAdapterSmall adapter;

    public TeacherHeadClickListener(TeacherHeadImageHorizontalAdapterSmall adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<Object, BaseViewHolder> quickAdapter, View view, int pos) {
        // The item is read from the stored adapter, not from the quickAdapter parameter, and the
        // cast needs that adapter to hold TeacherInfoBo items.
        TeacherInfoBo item = (TeacherInfoBo) adapter.getItem(pos);
        if (item != null) {
            BrowserActivity.Companion companion = BrowserActivity.Companion;
            // The browser is started from the tapped view's context, so the listener holds no
            // Activity of its own.
            Context context = view.getContext();
            companion.start(context, item.getUrl());
        }
    }
}
