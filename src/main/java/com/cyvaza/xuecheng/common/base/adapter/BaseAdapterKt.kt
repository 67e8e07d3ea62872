/*
 * Builds an anonymous BaseSimpleAdapter whose item binding is supplied as a lambda, so callers
 * need no subclass.
 */
package com.cyvaza.xuecheng.common.base.adapter

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder

fun <T> createAdapter(layoutId: Int, recyclerView: RecyclerView? = null,
                      data: List<T>? = null, onConvert: (helper: BaseViewHolder, item: T) -> Unit): BaseSimpleAdapter<T> {
    // Each convert call passes helper and item unchanged to onConvert.
    return object : BaseSimpleAdapter<T>(layoutId, data, recyclerView) {
        override fun convert(helper: BaseViewHolder, item: T) {
            onConvert(helper, item)
        }
    }
}
