package com.cyvaza.xuecheng.ui.activitys.study.invoice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.study.OrderCanOpenInvoiceBo

/**
 * 待开发票订单列表: the orders that can still be invoiced, paged from
 * WaitDrawInvoiceOrderListViewModel.
 */
class WaitDrawInvoiceOrderListActivity :
    BaseListActivity<OrderCanOpenInvoiceBo, WaitDrawInvoiceOrderListViewModel>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, WaitDrawInvoiceOrderListActivity::class.java))
        }
    }

    private val adapter = object : BaseQuickAdapter<OrderCanOpenInvoiceBo, BaseViewHolder>(
        android.R.layout.simple_list_item_2, ArrayList()
    ) {
        override fun convert(helper: BaseViewHolder, item: OrderCanOpenInvoiceBo) {
            helper.setText(android.R.id.text1, item.productName)
            helper.setText(android.R.id.text2, "${item.orderCode ?: ""}  ¥${CourseInfoBo.priceText(item.amount)}")
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_wait_draw_invoice_order_list_layout

    override fun initView() {
        setTitle("开发票")
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        bindListView(recyclerView, adapter, findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
    }

    override fun initData(savedInstanceState: Bundle?) {
        refreshList(true, null)
    }

    override fun providerVMClass(): Class<WaitDrawInvoiceOrderListViewModel> =
        WaitDrawInvoiceOrderListViewModel::class.java
}
