/*
 * Loads the invoice history records shown in a paged list, either on refresh or when fetching
 * further pages. getLoader builds the request parameters from the base list's parameter pairs and
 * hands them, together with the coroutine continuation, to the study API's record-list call.
 */
package com.cyvaza.xuecheng.ui.activitys.study.invoice;

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel;
import com.cyvaza.xuecheng.data.bo.HttpListBo;
import com.cyvaza.xuecheng.data.bo.HttpResult;
import com.cyvaza.xuecheng.data.bo.pay.InvoiceHistoricalRecordBo;
import com.cyvaza.xuecheng.data.http.RetrofitClient;

import java.util.Arrays;

import kotlin.coroutines.Continuation;
import com.cyvaza.xuecheng.data.http.HttpParam;
import kotlin.Pair;

public final class DrawInvoiceOrderRecordListViewModel extends BaseListViewModel<InvoiceHistoricalRecordBo> {
    @Override
    public Object getLoader(boolean isRefresh, HttpParam param, Continuation<? super HttpResult<HttpListBo<InvoiceHistoricalRecordBo>>> continuation) {
        // The incoming param is always overwritten. A refresh uses getListParam with an explicit
        // null String, and any other load uses the no-argument overload.
        if (isRefresh) {
            Pair<String, Object>[] listParams = getListParam((String) null);
            // The array is copied before it is handed to createParams.
            param = createParams(Arrays.copyOf(listParams, listParams.length));
        } else {
            Pair[] listParams = getListParam();
            param = createParams(Arrays.copyOf(listParams, listParams.length));
        }

        // The continuation is passed straight through, so this method returns whatever
        // getRecordList returns.
        return RetrofitClient.getStudyApi().getRecordList(param, continuation);
    }
}
