/*
 * Lets an adapter item type bind its data and react to view recycling.
 */
package com.cyvaza.xuecheng.common.base.adapter

import com.chad.library.adapter.base.BaseViewHolder

interface AdapterItemConvert<T> {

    fun convert(helper: BaseViewHolder, item: T)

    fun onViewRecycled(holder: BaseViewHolder) = Unit

}
