/*
 * Fetches the refund reasons when the dialog is created and lists them for single choice.
 * getRefundReasons passes the response list to setData, which installs it in the adapter and binds
 * the item clicks, then shows the empty view or the content view. An error shows the error view,
 * and refreshData repeats the fetch. Tapping an item marks only that reason as chosen, redraws the
 * list, hands the reason to mOnItemClickCallback and closes the dialog.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseListDialog
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.study.RefundReasonTypeBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.dsl.HttpRequest
import timber.log.Timber

/**
 * 退款原因
 *
 */
class RefundReasonDialog(context: Activity) : BaseListDialog<RefundReasonTypeBo>(context) {

    var mOnItemClickCallback: RefundReasonDialog.OnItemClickCallback? = null
    private val mAdapter = CurrentAdapter()

    /**
     * 单选
     */
    private fun onChoice(adapter: BaseSimpleAdapter<RefundReasonTypeBo>, bo: RefundReasonTypeBo?) {
        adapter.data.forEach {
            // Items are compared with ==, so a null bo leaves every item unchosen.
            it.isChoiced = it == bo
        }
        adapter.notifyDataSetChanged()
        mOnItemClickCallback?.onChoice(bo)
        dismiss()
    }

    private fun setData(list: MutableList<RefundReasonTypeBo>?) {
        mAdapter.setNewData(list)
        // The click reads the position from the list captured in this call, and each call to
        // setData replaces the listener.
        mAdapter.setOnItemClickListener { adapter, _, position -> onChoice(adapter as BaseSimpleAdapter<RefundReasonTypeBo>, list?.get(position)) }
    }

    override fun getAdapter(): BaseSimpleAdapter<RefundReasonTypeBo> {
        return mAdapter
    }

    override fun getTitleText(): String {
        return "请选择退款原因"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getRefundReasons()
    }

    override fun isShowSpaceView() = true

    override fun refreshData() {
        getRefundReasons()
    }

    private fun getRefundReasons() {
        HttpRequest<HttpListBo<RefundReasonTypeBo>>().apply {
            start = { RetrofitClient.getStudyApi().getRefundReasons(createParams()) }
            onComplete = { finishRefresh() }
            onSuccess = {
                Timber.d("onSuccess() - it = ${it.data}")
                val list = it.data.list
                setData(list)
                if (list == null || list.isEmpty()){
                    // A null or empty list shows the empty view, even though the adapter still
                    // receives that list.
                    showEmptyView()
                } else {
                    showContentView()
                }
            }
            onError = { i: Int, s: String? ->
                Timber.d("onError() - i = $i, s = $s")
                showErrorView()
            }
        }.request(null, false, R.string.progress_loading, false)
    }


    /**
     * Binds each reason's text and draws a checked or unchecked box according to isChoiced.
     */
    inner class CurrentAdapter : BaseSimpleAdapter<RefundReasonTypeBo>(R.layout.adapter_item_refund_reason_layout) {
        override fun convert(helper: BaseViewHolder, item: RefundReasonTypeBo) {
            helper.setText(R.id.reasonContentTv, item.reasonText)
            (helper.getView<View>(R.id.choiceStatusIv) as ImageView).setImageResource(if (item.isChoiced) R.drawable.order_checkbox_s else R.drawable.order_checkbox_n)
        }
    }

    interface OnItemClickCallback {
        fun onChoice(data: RefundReasonTypeBo?)
    }
}
