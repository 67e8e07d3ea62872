package com.cyvaza.xuecheng.data.bo.home

import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeSubjectMultiItem

/** Home subject page result, tagged with the filter it was asked with. */
data class ResultsBizBo(
    var city: Long? = null,
    var grade: Int? = null,
    var subjectId: Long? = null,
    var datas: List<HomeSubjectMultiItem> = emptyList()
)
