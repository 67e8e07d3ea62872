/*
 * Wires a RecyclerView to a single-layout or multi-type adapter in one call. Each function creates
 * the adapter and runs the caller's configuration block on it. It then settles the layout manager
 * and binds the adapter to this view. Only if the block set a load-more function does it also
 * register a load-more listener. The block must therefore set layoutManager and loadMoreFun before
 * it returns for them to be applied.
 */
@file:JvmName("RecyclerViewAdapterKt")

package com.cyvaza.xuecheng.common.base.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity

fun <T> RecyclerView.setup(layoutResId: Int, data: MutableList<T> = mutableListOf(), block: SimpleAdapter<T>.() -> Unit): SimpleAdapter<T> {
    val adapter = SimpleAdapter<T>(layoutResId, data)
    adapter.block()

    // A layout manager chosen in the block overrides one already on the view; with neither, a
    // default LinearLayoutManager is used.
    if (adapter.layoutManager != null) {
        this.layoutManager = adapter.layoutManager
    }
    if (this.layoutManager == null) {
        this.layoutManager = LinearLayoutManager(this.context)
    }
    adapter.bindToRecyclerView(this)

    val loadMoreFun = adapter.loadMoreFun
    if (loadMoreFun != null) {
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Reads loadMoreFun at request time, so reassigning it after setup still takes
                // effect.
                adapter.loadMoreFun?.invoke()
            }
        }, this)
        adapter.loadMoreEnd()
    }

    return adapter
}

fun <T : MultiItemEntity> RecyclerView.setupMulti(dataList: MutableList<T> = mutableListOf(), block: MultiAdapter<T>.() -> Unit): MultiAdapter<T> {
    val adapter = MultiAdapter<T>(dataList)
    adapter.block()

    if (adapter.layoutManager != null) {
        this.layoutManager = adapter.layoutManager
    }
    if (this.layoutManager == null) {
        this.layoutManager = LinearLayoutManager(this.context)
    }
    adapter.bindToRecyclerView(this)

    val loadMoreFun = adapter.loadMoreFun
    if (loadMoreFun != null) {
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                adapter.loadMoreFun?.invoke()
            }
        }, this)
        adapter.loadMoreEnd()
    }

    return adapter
}
