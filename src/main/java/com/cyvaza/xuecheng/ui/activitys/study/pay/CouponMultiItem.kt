/*
 * Exposes a mutable int as the row type of a multi-type adapter.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import com.chad.library.adapter.base.entity.MultiItemEntity

class CouponMultiItem(var multiItemType: Int) : MultiItemEntity {
    override fun getItemType(): Int = multiItemType
}
