/*
 * Binds each subject's name into the cell's tvSubject text; the adapter does nothing else, so
 * clicks and data are set by whoever holds it.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.found

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.home.SubjectInfoBo

/**
 * 练习题：the subjects to practise, one name a cell.
 */
class ExerciseSubjectAdapter : BaseQuickAdapter<SubjectInfoBo, BaseViewHolder>(R.layout.item_found_exercise_subject_name) {

    override fun convert(helper: BaseViewHolder, item: SubjectInfoBo) {
        helper.setText(R.id.tvSubject, item.name)
    }
}
