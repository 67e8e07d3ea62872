/*
 * Lists the user's papers. The list base calls getLoader, which hands off to getMyPaperList to
 * build paging parameters and call the course API inherited from AbsPaperViewModel.
 */
package com.cyvaza.xuecheng.ui.activitys.study.paper;

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel;
import com.cyvaza.xuecheng.data.bo.HttpListBo;
import com.cyvaza.xuecheng.data.bo.HttpResult;
import com.cyvaza.xuecheng.data.bo.study.MyPaperBo;

import kotlin.coroutines.Continuation;
import com.cyvaza.xuecheng.data.http.HttpParam;

public final class MyPaperViewModel extends AbsPaperViewModel<MyPaperBo> {

    @Override
    public Object getLoader(boolean isRefresh, HttpParam param, Continuation<? super HttpResult<HttpListBo<MyPaperBo>>> continuation) {
        return getMyPaperList(isRefresh, continuation);
    }

    public final Object getMyPaperList(boolean refresh, Continuation<? super HttpResult<HttpListBo<MyPaperBo>>> continuation) {
        // Refresh calls getListParam with null and later pages call it with no argument. The param
        // given to getLoader is not forwarded here.
        HttpParam param = refresh ? createParams(getListParam((String) null))
                : createParams(getListParam());
        // Returns either the result or the coroutine suspension marker, as the Continuation
        // signature requires.
        return getMPaperApi().getMyPaperList(param, continuation);
    }

}
