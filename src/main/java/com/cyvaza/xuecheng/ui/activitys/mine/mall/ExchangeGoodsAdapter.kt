/*
 * Grid cells for physical goods, one per String in the list, each inflated from
 * adapter_item_exchange_goods_layout by BaseQuickAdapter.
 */
package com.cyvaza.xuecheng.ui.activitys.mine.mall

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R

/**
 * 实物商品格子
 */
class ExchangeGoodsAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_item_exchange_goods_layout, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
    }
}
