package com.cyvaza.xuecheng.ui.activitys.study.course;

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel;
import com.cyvaza.xuecheng.data.bo.HttpListBo;
import com.cyvaza.xuecheng.data.bo.HttpResult;
import com.cyvaza.xuecheng.data.bo.study.StudyReportBo;
import com.cyvaza.xuecheng.data.http.RetrofitClient;

import java.util.Arrays;

import com.cyvaza.xuecheng.data.http.HttpParam;
import kotlin.Metadata;
import kotlin.Pair;
import kotlin.coroutines.Continuation;

@Metadata(d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0003J9\u0010\u0004\u001a\u0018\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00020\u00060\u0005j\b\u0012\u0004\u0012\u00020\u0002`\u00072\u0006\u0010\b\u001a\u00020\t2\b\u0010\n\u001a\u0004\u0018\u00010\u000bH\u0094@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\f\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u0006\r", d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/course/StudyReportViewModel;",
        "Lcom/cyvaza/xuecheng/common/base/list/BaseListViewModel;",
        "Lcom/cyvaza/xuecheng/data/bo/study/StudyReportBo;", "()V", "getLoader",
        "Lcom/cyvaza/xuecheng/data/bo/HttpResult;", "Lcom/cyvaza/xuecheng/data/bo/HttpListBo;",
        "Lcom/cyvaza/xuecheng/data/bo/HttpResultList;", "isRefresh", "", "param",
        "Lcom/cyvaza/xuecheng/data/http/HttpParam;",
        "(ZLcom/cyvaza/xuecheng/data/http/HttpParam;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
        "app_release"}, mv = {1, 1, 15})
public final class StudyReportViewModel extends BaseListViewModel<StudyReportBo> {
    @Override
    public Object getLoader(boolean isRefresh, HttpParam param, Continuation<? super HttpResult<HttpListBo<StudyReportBo>>> continuation) {
        Pair[] listParams = getListParam();
        HttpParam params = this.createParams((Pair[])Arrays.copyOf(listParams, listParams.length));
        if(isRefresh) {
            params.clear();
        }

        return RetrofitClient.getStudyApi().getStudyReportData(params, continuation);
    }
}
