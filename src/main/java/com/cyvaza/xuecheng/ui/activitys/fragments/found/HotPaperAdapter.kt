/*
 * Fills one hot paper cell with the paper's name, its subject's name and a count line; for
 * example, an answerNum of 12 reads "12人已做".
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.found

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.study.PaperBo

/**
 * 热门试卷：one paper a cell, its name, subject and how many answered it.
 */
class HotPaperAdapter : BaseQuickAdapter<PaperBo, BaseViewHolder>(R.layout.item_found_hot_paper) {

    override fun convert(helper: BaseViewHolder, item: PaperBo) {
        helper.setText(R.id.tvTitle, item.name)
        helper.setText(R.id.tvSubject, item.subject.name)
        helper.setText(R.id.tvCount, "${item.answerNum}人已做")
    }
}
