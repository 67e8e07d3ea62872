package com.cyvaza.xuecheng.ui.activitys.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.study.SpecialSubjectFilterBo

/**
 * The label filters of a topic page, one title each; a tap drops down its labels.
 */
class FilterLabelTitleAdapter : BaseQuickAdapter<SpecialSubjectFilterBo, BaseViewHolder>(R.layout.item_filter_label_title) {

    override fun convert(helper: BaseViewHolder, item: SpecialSubjectFilterBo) {
        helper.setText(R.id.choiceDateTv, item.name)
    }
}
