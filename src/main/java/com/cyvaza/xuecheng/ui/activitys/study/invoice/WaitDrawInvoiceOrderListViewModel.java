/*
 * Loads pages of orders that can still have an invoice issued, supplying BaseListViewModel with
 * one study API call per page.
 */
package com.cyvaza.xuecheng.ui.activitys.study.invoice;

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel;
import com.cyvaza.xuecheng.data.bo.HttpListBo;
import com.cyvaza.xuecheng.data.bo.HttpResult;
import com.cyvaza.xuecheng.data.bo.study.OrderCanOpenInvoiceBo;
import com.cyvaza.xuecheng.data.http.RetrofitClient;

import kotlin.coroutines.Continuation;
import com.cyvaza.xuecheng.data.http.HttpParam;

/**
 * 待开发票订单列表
 */
public final class WaitDrawInvoiceOrderListViewModel extends BaseListViewModel<OrderCanOpenInvoiceBo> {

    @Override
    public Object getLoader(boolean isRefresh, HttpParam param, Continuation<? super HttpResult<HttpListBo<OrderCanOpenInvoiceBo>>> continuation) {
        // A refresh passes null to getListParam and later pages use its no-argument form.
        // createParams wraps the result, and that is what gets sent rather than the param
        // argument.
        HttpParam httpParam = isRefresh ? createParams(getListParam((String) null))
                : createParams(getListParam());
        return RetrofitClient.getStudyApi().getCanOpenInvoiceOrderList(httpParam, continuation);
    }
}
