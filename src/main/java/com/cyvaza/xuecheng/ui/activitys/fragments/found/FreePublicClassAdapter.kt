/*
 * Shows each public class as one image: classPic is used as a drawable resource id and set on
 * ivClassPic, with no text or click handling here.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.found

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.study.PublicClassBo

/**
 * 免费公开课：one picture a cell.
 */
class FreePublicClassAdapter : BaseQuickAdapter<PublicClassBo, BaseViewHolder>(R.layout.item_found_free_public_class) {

    override fun convert(helper: BaseViewHolder, item: PublicClassBo) {
        helper.getView<android.widget.ImageView>(R.id.ivClassPic).setImageResource(item.classPic)
    }
}
