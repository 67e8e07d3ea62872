package com.cyvaza.xuecheng.ui.activitys.study.paper;

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel;

import unnamed.CourseApi;
import unnamed.Lazy;
import unnamed.LazyKt;

public abstract class AbsPaperViewModel<T> extends BaseListViewModel<T> {

    /**
     * The API is created lazily on first access and then reused by this view model.
     */
    public final Lazy mPaperApi$delegate = LazyKt.lazy(PaperApiFactory.INSTANCE);

    public final CourseApi getMPaperApi() {
        return (CourseApi) mPaperApi$delegate.getValue();
    }
}
