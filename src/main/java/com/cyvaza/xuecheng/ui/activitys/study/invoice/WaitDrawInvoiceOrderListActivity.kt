/*
 * Lists the orders that can still be invoiced and lets the user tick several of them; paging and
 * refresh run through BaseListActivity and its view model. Each item's isSelected flag is the only
 * record of what is ticked, so the adapter's data is the selection state. Submitting passes the
 * ticked orders' ids and their total amount to the apply screen. An apply_order_draw_invoice event
 * refreshes the list.
 */
package com.cyvaza.xuecheng.ui.activitys.study.invoice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import com.cyvaza.xuecheng.data.bo.pay.DrawInvoiceIntentBo
import com.jeremyliao.liveeventbus.LiveEventBus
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
 * WaitDrawInvoiceOrderListViewModel; a tap chooses an order, "开发票" applies for the chosen ones
 * (ApplyOrderDrawInvoiceActivity). The list reloads once an invoice was applied for.
 */
class WaitDrawInvoiceOrderListActivity :
    BaseListActivity<OrderCanOpenInvoiceBo, WaitDrawInvoiceOrderListViewModel>() {

    /**
     * Needs only a Context, because the screen reads no extras.
     */
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, WaitDrawInvoiceOrderListActivity::class.java))
        }
    }

    /**
     * Uses the platform's two-line row: text1 holds a tick-box glyph and the product name, and
     * text2 holds the order code and the price.
     */
    private val adapter = object : BaseQuickAdapter<OrderCanOpenInvoiceBo, BaseViewHolder>(
        android.R.layout.simple_list_item_2, ArrayList()
    ) {
        override fun convert(helper: BaseViewHolder, item: OrderCanOpenInvoiceBo) {
            // The glyph is redrawn from isSelected on every bind, so a toggle needs only
            // notifyItemChanged.
            helper.setText(android.R.id.text1, (if (item.isSelected) "☑ " else "☐ ") + item.productName)
            // A null order code prints as empty, which leaves just the price.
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
        // A tap flips the item's flag in place and rebinds only that row; a second tap on the same
        // row unticks it.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].isSelected = !adapter.data[position].isSelected
            adapter.notifyItemChanged(position)
        }
        findViewById<TextView>(R.id.submitApplyBtn).setOnClickListener {
            // Only ticked items that are already loaded count, because the filter reads the
            // adapter's current data.
            val chosen = adapter.data.filter { it.isSelected }
            if (chosen.isEmpty()) {
                showToast("请选择需要开票的订单")
            } else {
                // Each order becomes one intent made of its order id and child id, and the amounts
                // are summed; for example, ticked amounts of 100 and 250 pass 350.
                ApplyOrderDrawInvoiceActivity.start(this, chosen.map { DrawInvoiceIntentBo(it.orderId, it.orderChildId) }, chosen.sumOf { it.amount })
            }
        }
        // Tied to this activity's lifecycle, so observation ends when the screen is destroyed; any
        // post on this key refreshes the list.
        LiveEventBus.get<Any>("apply_order_draw_invoice").observe(this, Observer { refreshList(true, null) })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The first load is a refresh, which is the same call the event observer makes.
        refreshList(true, null)
    }

    override fun providerVMClass(): Class<WaitDrawInvoiceOrderListViewModel> =
        WaitDrawInvoiceOrderListViewModel::class.java
}
