/*
 * Row model for the teacher introduction list. multiItemType selects the layout registered for the
 * row. The other fields are filled after construction, depending on the row's type.
 */
package com.cyvaza.xuecheng.ui.activitys.study.teach

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoExperienceBo

/**
 * Only multiItemType is in the constructor, so the generated equals and hashCode compare rows by
 * type alone.
 */
data class TeacherIntroduceMultiItem(val multiItemType: Int) : MultiItemEntity {

    companion object {
        val TYPE_0 = 0x0
        val TYPE_1 = 0x1
        val TYPE_2 = 0x2
    }

    override fun getItemType(): Int {
        return multiItemType
    }

    var mTitle: String? = null

    /**
     * Set by the fragment while building rows, and read by the converter to pick the dot and hide
     * the timeline line.
     */
    var isFirst: Boolean = false
    var isLast: Boolean = false

    var mTeacherInfoExperienceBo: TeacherInfoExperienceBo? = null

    fun getDescText(): String? {
        return mTeacherInfoExperienceBo?.desc
    }

    fun getBeginAndEndText(): String? {
        return mTeacherInfoExperienceBo?.getBeginAndEndText()
    }

    var mAchievement: String? = null

}
