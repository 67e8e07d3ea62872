/*
 * Shows one invoice record by id and exposes the id through getRecordId. Observers fill the views
 * on success or show the error view on failure. Tapping the error view retries, and tapping the
 * order count opens the order list for the same record.
 */
package com.cyvaza.xuecheng.ui.activitys.study.invoice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseVMActivity
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.pay.InvoiceRecordDetailsBo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 开票详情: the state, header, email and amount of one invoice record; its orders open in
 * DrawInvoiceOrderDetailsListActivity.
 */
class DrawInvoiceDetailsActivity : BaseVMActivity<DrawInvoiceDetailsMvpView, DrawInvoiceDetailsViewModel>(),
    DrawInvoiceDetailsMvpView {

    companion object {
        private const val PARAM_RECORD_ID = "param_record_id"

        fun start(context: Context, recordId: Long?) {
            val intent = Intent(context, DrawInvoiceDetailsActivity::class.java)
            // A null id is left out of the intent, so getRecordId gives null.
            if (recordId != null) {
                intent.putExtra(PARAM_RECORD_ID, recordId)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Null until initView reads the extra, and it stays null when start got no id.
     */
    private var mRecordId: Long? = null

    override fun getContentLayoutId(): Int = R.layout.activity_draw_invoice_details_layout

    override fun providerVMClass(): Class<DrawInvoiceDetailsViewModel> = DrawInvoiceDetailsViewModel::class.java

    override fun getRecordId(): Long? = mRecordId

    override fun initView() {
        setTitle("开票详情")
        if (intent.hasExtra(PARAM_RECORD_ID)) {
            // The default of 0 is never used here, because the extra was checked first.
            mRecordId = intent.getLongExtra(PARAM_RECORD_ID, 0)
        }
        findViewById<TextView>(R.id.orderNumberTv).setOnClickListener {
            DrawInvoiceOrderDetailsListActivity.startForRecord(this, mRecordId)
        }
        // A retry shows the loading view again before the new request.
        multiStateView?.errorView?.setOnClickListener { loadData() }
    }

    override fun observeData() {
        super.observeData()
        viewModel.recordDetailsSuccess.observe(this, Observer { setData(it) })
        viewModel.recordDetailsError.observe(this, Observer { showErrorView() })
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadData()
    }

    private fun loadData() {
        showLoadingView()
        viewModel.loadInvoiceRecordDetails()
    }

    private fun setData(bo: InvoiceRecordDetailsBo) {
        findViewById<TextView>(R.id.statusTv).text = bo.statusText
        findViewById<TextView>(R.id.invoiceNameTv).text = "发票抬头：" + (bo.userTitle ?: "")
        // With no tax number the line stays blank rather than showing a bare label.
        findViewById<TextView>(R.id.taxNumberTv).text = if (bo.userKey.isNullOrEmpty()) "" else "税号：" + bo.userKey
        findViewById<TextView>(R.id.emailTv).text = "电子邮箱：" + (bo.userEmail ?: "")
        findViewById<TextView>(R.id.applyAmountTv).text = "开票金额：¥" + CourseInfoBo.priceText(bo.amount)
        // createTime is in seconds, and ×1000 makes the milliseconds Date needs; for example, 90 s
        // gives 90,000 ms. It is formatted as year-month-day hour:minute.
        findViewById<TextView>(R.id.timeTv).text = "申请时间：" +
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(bo.createTime * 1000))
        findViewById<TextView>(R.id.orderNumberTv).text = "共${bo.orderCount}笔订单"
        // The content is shown only after every field is filled.
        showContentView()
    }
}
