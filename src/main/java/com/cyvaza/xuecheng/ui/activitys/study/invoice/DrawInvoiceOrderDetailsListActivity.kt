/*
 * Shows a list of orders linked to invoicing, which can be opened for an existing invoice record
 * or for orders still waiting for an invoice. The companion methods put the record ID, the
 * not-yet-invoiced flag and the order data into the Intent extras. initView reads those extras
 * back into fields that the view-interface getters expose to the view model. initView also builds
 * the adapter, and initData starts the first list load. Tapping a row opens the course order
 * details for that row's order ID.
 */
package com.cyvaza.xuecheng.ui.activitys.study.invoice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView
import com.cyvaza.xuecheng.common.widget.CustomSwipeRefreshLayout
import com.cyvaza.xuecheng.data.bo.pay.DrawInvoiceIntentBo
import com.cyvaza.xuecheng.data.bo.pay.DrawSuccessInvoicedBo
import com.cyvaza.xuecheng.ui.activitys.mine.CourseOrderDetailsActivity
import unnamed.AdapterFactory

class DrawInvoiceOrderDetailsListActivity : BaseListActivity<DrawSuccessInvoicedBo, DrawInvoiceOrderDetailsListViewModel>(),
    DrawInvoiceOrderDetailsListMvpView {

    /**
     * 发票记录ID
     * */
    private var recordId: Long? = null

    /**
     * 是否为未开票的订单
     * */
    private var isUnInvoiced: Boolean = false

    /**
     * 未开票的订单ID
     * */
    private var orderData: MutableList<DrawInvoiceIntentBo>? = null

    /**
     * Assigned in initView. The item click listener reads rows through this field rather than
     * through its lambda parameter.
     */
    private lateinit var adapter: SimpleAdapter<DrawSuccessInvoicedBo>

    /**
     * These getters return the values that initView took from the Intent, so they keep their
     * defaults until initView has run.
     */
    override fun getRecordId(): Long? {
        return recordId
    }

    override fun isUnInvoiced(): Boolean {
        return isUnInvoiced
    }

    override fun getOrderIds(): MutableList<DrawInvoiceIntentBo>? {
        return orderData
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_draw_invoice_order_details_list_layout
    }

    override fun initView() {
        // recordId stays null when the extra is absent, so a missing ID cannot be mistaken for 0.
        // startForOrders never adds this extra.
        if (intent.hasExtra(recordIdKey)) {
            recordId = intent.getLongExtra(recordIdKey, 0L)
        }
        if (intent.hasExtra(isUnInvoicedKey)) {
            isUnInvoiced = intent.getBooleanExtra(isUnInvoicedKey, false)
        }
        if (intent.hasExtra(orderIdsKey)) {
            // The cast depends on startWithOptions having stored a DrawInvoiceIntentBo array under
            // this key.
            orderData = intent.getParcelableArrayExtra(orderIdsKey).toMutableList() as MutableList<DrawInvoiceIntentBo>
        }
        setEmptyView(R.layout.msv_empty_view_base)
        // The list starts empty and is filled when the list data loads.
        val dataList = mutableListOf<DrawSuccessInvoicedBo>()
        val recyclerView : CustomRecyclerView = findViewById(R.id.recyclerView)
        adapter = AdapterFactory.createSimpleAdapter(recyclerView, R.layout.adapter_item_draw_invoice_order_details_layout, dataList) {
            onConvert(OrderItemBinder)
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = this@DrawInvoiceOrderDetailsListActivity.adapter.getItem(position)
            // If a row has no orderId, tapping it does nothing.
            item?.let {
                it.orderId?.let { it1 -> CourseOrderDetailsActivity.start(this@DrawInvoiceOrderDetailsListActivity, orderId = it1) }
            }
        }
        bindListView(recyclerView, adapter, findViewById<CustomSwipeRefreshLayout>(R.id.swipeRefreshLayout))
    }

    override fun initData(savedInstanceState: Bundle?) {
        refreshList(true)
    }

    override fun providerVMClass(): Class<DrawInvoiceOrderDetailsListViewModel> {
        return DrawInvoiceOrderDetailsListViewModel::class.java
    }



    /**
     * 绑定列表item数据
     * */
    private val OrderItemBinder: BaseViewHolder.(DrawSuccessInvoicedBo) -> Unit = { item ->
        setText(R.id.orderCodeTv, item.orderCode)
        setText(R.id.productNameTv, item.productName)
        setText(R.id.teacherNameTv, item.teacherNameText)
        setText(R.id.totalPriceTv, item.totalPriceText)
    }

    /**
     * startWithOptions and initView read the same properties, so the writer and the reader of each
     * extra always use matching keys.
     */
    companion object {

        /**
         * Intent传递参数，发票ID key
         * */
        var recordIdKey = "recordId"
            get() = field

        /**
         * Intent传递参数，是否为未开票 key
         * */
        var isUnInvoicedKey = "isUnInvoiced"
            get() = field

        /**
         * Intent传递参数，订单ID key
         * */
        var orderIdsKey = "orderDatas"
            get() = field

        /**
         * 启动页面入口方法,开票记录
         * */
        fun startForRecord(context: Context, recordId: Long?) {
            // A record view passes no order data, and its not-yet-invoiced flag is always false.
            startWithOptions(context, recordId = recordId, isUnInvoiced = false, orderDatas = null)
        }

        /**
         * 启动页面入口方法,待开票订单
         * */
        fun startForOrders(context: Context, isUnInvoiced: Boolean, orderDatas: List<DrawInvoiceIntentBo>?) {
            // recordId is null here, so no record ID extra is written.
            startWithOptions(context, recordId = null, isUnInvoiced = isUnInvoiced, orderDatas =  orderDatas)
        }

        /**
         * 启动页面入口方法
         * */
        fun startWithOptions(context: Context, isUnInvoiced: Boolean, recordId: Long?, orderDatas: List<DrawInvoiceIntentBo>?) {
            Intent(context, DrawInvoiceOrderDetailsListActivity::class.java).apply {

                // This flag is always written, even when it is false.
                putExtra(isUnInvoicedKey, isUnInvoiced)

                recordId?.let {
                    putExtra(recordIdKey, it)
                }

                orderDatas?.let {
                    // The list becomes an array so it can be sent as a Parcelable array extra,
                    // which initView turns back into a mutable list.
                    putExtra(orderIdsKey, it.toTypedArray())
                }
            }.run {
                context.startActivity(this)
            }
        }

    }
}
