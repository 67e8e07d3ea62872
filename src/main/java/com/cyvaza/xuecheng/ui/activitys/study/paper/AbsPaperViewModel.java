/*
 * Base for paper list view models that gives each instance one CourseApi, created on the first
 * getMPaperApi call.
 */
package com.cyvaza.xuecheng.ui.activitys.study.paper;

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel;

import com.cyvaza.xuecheng.data.http.api.CourseApi;
import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class AbsPaperViewModel<T> extends BaseListViewModel<T> {

    /**
     * Kotlin lazy runs PaperApiFactory once, synchronized by default, and caches the API it
     * returns.
     */
    public final Lazy mPaperApi$delegate = LazyKt.lazy(PaperApiFactory.INSTANCE);

    public final CourseApi getMPaperApi() {
        return (CourseApi) mPaperApi$delegate.getValue();
    }
}
