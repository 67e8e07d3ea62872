/*
 * Grade-list row whose getItemType returns multiItemtype, letting a multi-type adapter choose its
 * layout; the title and the grades may be null.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.home

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo

data class ChoiceGradeMultiItem(
    val multiItemtype: Int,
    val grageTitle: String?,
    var datas: List<GradeInfoBo>?
) : MultiItemEntity {

    override fun getItemType(): Int {
        return multiItemtype
    }

}
