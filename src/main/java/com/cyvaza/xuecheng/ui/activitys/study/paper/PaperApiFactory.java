/*
 * Supplies the CourseApi from RetrofitClient as a zero-argument function, used as the lazy
 * initializer in AbsPaperViewModel.
 */
package com.cyvaza.xuecheng.ui.activitys.study.paper;

import com.cyvaza.xuecheng.data.http.RetrofitClient;

import com.cyvaza.xuecheng.data.http.api.CourseApi;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PaperApiFactory extends Lambda<CourseApi> implements Function0<CourseApi> {

    public PaperApiFactory() {
        // Arity 0 matches Function0.
        super(0);
    }

    /**
     * One shared instance is enough because invoke keeps no state.
     */
    public static final PaperApiFactory INSTANCE = new PaperApiFactory();

    @Override
    public final CourseApi invoke() {
        return RetrofitClient.getCourseApi();
    }
}
