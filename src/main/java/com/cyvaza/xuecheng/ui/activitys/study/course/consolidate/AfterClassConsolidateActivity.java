package com.cyvaza.xuecheng.ui.activitys.study.course.consolidate;

import android.view.View;

import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

/**
 * 课后巩固
 */
@Metadata(
        mv = {1, 1, 15},
        d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0003\u0018\0 \u00052\u00020\u0001:\u0002\u0005\u0006B\u0005\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0007",
        d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/course/consolidate/AfterClassConsolidateActivity;", "Lcom/cyvaza/xuecheng/ui/activitys/h5/BrowserActivity;", "()V", "mId", "", "Companion", "PagerAdapter", "app_release"}
)
public final class AfterClassConsolidateActivity extends BrowserActivity {
    public HashMap viewCache;

    static {
        new Companion((DefaultConstructorMarker) null);
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
