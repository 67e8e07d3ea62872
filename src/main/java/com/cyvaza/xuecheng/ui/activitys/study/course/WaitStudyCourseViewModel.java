package com.cyvaza.xuecheng.ui.activitys.study.course;

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel;
import com.cyvaza.xuecheng.data.bo.HttpListBo;
import com.cyvaza.xuecheng.data.bo.HttpResult;
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo;
import com.cyvaza.xuecheng.data.http.RetrofitClient;

import java.util.Arrays;

import kotlin.coroutines.Continuation;
import com.cyvaza.xuecheng.data.http.api.CourseApi;
import com.cyvaza.xuecheng.data.http.HttpParam;
import kotlin.Metadata;
import kotlin.Pair;

@Metadata(d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0003J9\u0010\u0006\u001a\u0018\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00020\b0\u0007j\b\u0012\u0004\u0012\u00020\u0002`\t2\u0006\u0010\n\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0094@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u000eR\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u0006\u000f", d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/course/WaitStudyCourseViewModel;", "Lcom/cyvaza/xuecheng/common/base/list/BaseListViewModel;", "Lcom/cyvaza/xuecheng/data/bo/home/CourseInfoBo;", "()V", "mCourseApi", "Lcom/cyvaza/xuecheng/data/http/api/CourseApi;", "getLoader", "Lcom/cyvaza/xuecheng/data/bo/HttpResult;", "Lcom/cyvaza/xuecheng/data/bo/HttpListBo;", "Lcom/cyvaza/xuecheng/data/bo/HttpResultList;", "isRefresh", "", "param", "Lcom/cyvaza/xuecheng/data/http/HttpParam;", "(ZLcom/cyvaza/xuecheng/data/http/HttpParam;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "app_release"}, mv = {1, 1, 15})
public final class WaitStudyCourseViewModel extends BaseListViewModel<CourseInfoBo> {
    public final CourseApi mCourseApi = RetrofitClient.getCourseApi();

    @Override
    public Object getLoader(boolean z, HttpParam httpParam, Continuation<? super HttpResult<HttpListBo<CourseInfoBo>>> continuation) {
        HttpParam httpParam2;
        if (z) {
            Pair[] listParam = getListParam((String) null);
            httpParam2 = createParams((Pair[]) Arrays.copyOf(listParam, listParam.length));
        } else {
            Pair[] listParam2 = getListParam();
            httpParam2 = createParams((Pair[]) Arrays.copyOf(listParam2, listParam2.length));
        }
        return this.mCourseApi.getWaitStudyCourseList(httpParam2, continuation);
    }
}
