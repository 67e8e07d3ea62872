/*
 * Loads a page of red-flower expense records for the shared list screen. It builds request
 * parameters from the base list state and hands them to the account API together with the
 * coroutine continuation.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.mine;

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel;
import com.cyvaza.xuecheng.data.bo.HttpListBo;
import com.cyvaza.xuecheng.data.bo.HttpResult;
import com.cyvaza.xuecheng.data.bo.mall.RedFlowersExpenseDetailsBo;
import com.cyvaza.xuecheng.data.http.RetrofitClient;

import java.util.Arrays;

import kotlin.coroutines.Continuation;
import com.cyvaza.xuecheng.data.http.HttpParam;
import kotlin.Pair;

public final class LittleRedFlowersExpenseDetailsViewModel extends BaseListViewModel<RedFlowersExpenseDetailsBo>
{

    @Override
    public Object getLoader(boolean isRefresh, HttpParam param, Continuation<? super HttpResult<HttpListBo<RedFlowersExpenseDetailsBo>>> continuation) {
        Pair[] listPairs = getListParam();
        HttpParam listParam = createParams(Arrays.copyOf(listPairs, listPairs.length));
        // On refresh the parameter map built above is emptied, so that request goes out with no
        // list parameters.
        if (isRefresh) {
            listParam.clear();
        }
        return RetrofitClient.getAccountApi().getRedFlowersExpenseDetails(listParam, continuation);
    }
}
