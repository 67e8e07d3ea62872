/*
 * Binds one teacher-info row to its view holder according to the row's item type. Type 0 shows a
 * section title. Type 1 shows one experience entry as a timeline step. Type 2 shows the
 * achievement text.
 */
package com.cyvaza.xuecheng.ui.activitys.study.teach

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.AdapterItemConvert
import timber.log.Timber

class TeacherInfoAdapterItemConvert : AdapterItemConvert<TeacherIntroduceMultiItem> {

    override fun convert(helper: BaseViewHolder, item: TeacherIntroduceMultiItem) {
        when (item.itemType) {
            TeacherIntroduceMultiItem.TYPE_0 -> {
                helper.setText(R.id.teacherInfoTitleTv, item.mTitle)
            }
            TeacherIntroduceMultiItem.TYPE_1 -> {
                helper.setText(R.id.experienceDataTv, item.getBeginAndEndText())
                helper.setText(R.id.experienceDescTv, item.getDescText())
                // The connecting line is hidden on the last entry, so the timeline stops at the
                // final dot.
                helper.setVisible(R.id.timeLinImageView, !item.isLast)
                val imageView = helper.getView<ImageView>(R.id.timeLinDotImageView)
                // Only the first entry gets the 49dcbb dot; every later entry gets the d7e3f1 dot.
                if (item.isFirst) {
                    imageView.setImageResource(R.drawable.shape_border_radius_round_dot_49dcbb)
                } else {
                    imageView.setImageResource(R.drawable.shape_border_radius_round_dot_d7e3f1)
                }
            }
            TeacherIntroduceMultiItem.TYPE_2 -> {
                // Writes into teacherInfoTitleTv, so the layout registered for TYPE_2 must contain
                // a view with that id.
                helper.setText(R.id.teacherInfoTitleTv, item.mAchievement)
            }
            else -> {
                Timber.d("缺少此类型")
            }
        }
    }
}
