/*
 * Binds each teacher to a row in the common speaker layout and labels only the teacher at list
 * position 0. For names A, B and C the rows read "授课老师:A", " B" and " C".
 */
package com.cyvaza.xuecheng.ui.activitys.mine;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter;
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo;

import java.util.List;

public final class CommonTeacherAdapter extends BaseSimpleAdapter<TeacherInfoBo> {
    public CommonTeacherAdapter(List<TeacherInfoBo> list) {
        super(R.layout.adapter_item_common_speaker_teacher_layout, list, null, 4, null);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, TeacherInfoBo teacherInfoBo) {
        String sb;
        // indexOf compares with equals, so a later item equal to the first one also gets the
        // label.
        if (this.mData.indexOf(teacherInfoBo) != 0) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(' ');
            sb2.append(teacherInfoBo.getName());
            sb = sb2.toString();
        } else {
            StringBuilder sb3 = new StringBuilder();
            sb3.append("授课老师:");
            sb3.append(teacherInfoBo.getName());
            sb = sb3.toString();
        }
        baseViewHolder.setText(R.id.teacherInfoTv, sb);
    }
}
