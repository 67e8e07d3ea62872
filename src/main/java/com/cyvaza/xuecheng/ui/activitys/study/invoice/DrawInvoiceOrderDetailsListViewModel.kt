/*
 * Loads each page of invoice-order rows for the list base class, choosing one of two study-API
 * endpoints from the attached view: unissued orders send their child order ids, otherwise one
 * invoice record id is sent. If the view is not a DrawInvoiceOrderDetailsListMvpView, the record
 * branch runs with a null id.
 */
package com.cyvaza.xuecheng.ui.activitys.study.invoice

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.pay.DrawSuccessInvoicedBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient

/**
 * <p>
 *  开票订单列表VM
 *
 * </p>
 **/
class DrawInvoiceOrderDetailsListViewModel : BaseListViewModel<DrawSuccessInvoicedBo>() {
    override suspend fun getLoader(isRefresh: Boolean, param: HttpParam?): HttpResult<HttpListBo<DrawSuccessInvoicedBo>> {
        // A refresh passes null to getListParam while paging uses its default argument, and the
        // endpoint key is added to that same map afterwards.
        return (if (isRefresh) createParams(*getListParam(null)) else createParams(*getListParam())).run {
            if (isUnInvoiced()) {
                put("orderChildIds", getOrderIds())
                RetrofitClient.getStudyApi().drawInvoiceOrders(this)
            } else {
                put("recordId", getRecordId())
                RetrofitClient.getStudyApi().drawInvoiceRecord(this)
            }
        }
    }

    private fun getOrderIds() =
        (mvpView as? DrawInvoiceOrderDetailsListMvpView)?.run {
            mutableListOf<Long>().apply {
                // A null list from the view yields an empty id list, not null.
                getOrderIds()?.forEach { add(it.orderChildId) }
            }
        }

    private fun getRecordId() = (mvpView as? DrawInvoiceOrderDetailsListMvpView)?.run { getRecordId() }

    private fun isUnInvoiced() = (mvpView as? DrawInvoiceOrderDetailsListMvpView)?.isUnInvoiced() ?: false

}
