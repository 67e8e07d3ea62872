/*
 * Binds each badge cell from its selected flag alone. Both the status text and the border drawable
 * switch on that flag.
 */
package com.cyvaza.xuecheng.ui.activitys.mine.mall

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R

/**
 * 荣誉称号：每格一个发言徽章，佩戴中的一格标出
 */
class SetUserHeroTitleAdapter(data: MutableList<TestContentSetHeroTitle>) :
    BaseQuickAdapter<TestContentSetHeroTitle, BaseViewHolder>(R.layout.adapter_item_set_user_hero_title_layout, data) {

    override fun convert(helper: BaseViewHolder, item: TestContentSetHeroTitle) {
        helper.setText(R.id.statusTv, if (item.selected) "佩戴中" else "点击佩戴")
        // A changed flag shows only after the row is bound again, for example after
        // notifyItemChanged. Selected cells get the ff6260 border, and the others get the thin
        // eeeeee border.
        helper.getView<View>(R.id.itemContentLayout).setBackgroundResource(
            if (item.selected) R.drawable.shape_border_line_radius_ff6260_4 else R.drawable.shape_border_line_radius_1_eeeeee_4
        )
    }
}
