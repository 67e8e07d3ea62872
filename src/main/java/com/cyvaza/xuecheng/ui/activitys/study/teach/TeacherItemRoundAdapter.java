/*
 * Binds each TeacherInfoBo to a row with a round avatar and the teacher's name, loading the avatar
 * from the item's URL with a default portrait drawable.
 */
package com.cyvaza.xuecheng.ui.activitys.study.teach;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter;
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import com.cyvaza.xuecheng.utils.ImageViewKtExtKt;

/**
 * Describe : 老师圆形头像条目 - 数据Adapter
 */
public final class TeacherItemRoundAdapter extends BaseSimpleAdapter<TeacherInfoBo> {

    public TeacherItemRoundAdapter(List<TeacherInfoBo> data) {
        super(R.layout.adapter_item_teacher_item_round_avatar_layout, data, null);
    }

    /**
     * A null item still binds: the avatar gets a null URL, and String.valueOf turns a null name
     * into the text "null".
     */
    @Override
    public void convert(BaseViewHolder helper, TeacherInfoBo item) {

        // 初始化老师头像
        RoundedImageView itemHumanTV = helper.getView(R.id.humanItemImageView);
        // The same portrait drawable is passed for both drawable arguments.
        ImageViewKtExtKt.loadAvatar(
                itemHumanTV,
                item != null ? item.getAvatarUrl() : null,
                R.drawable.public_headportrait_load,
                R.drawable.public_headportrait_load
        );

        // 显示老师姓名
        helper.setText(R.id.teacherNameTextView, String.valueOf(item != null ? item.getName() : null));
    }
}
