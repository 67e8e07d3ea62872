package com.cyvaza.xuecheng.ui.activitys.study.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseLayoutActivity;

import java.util.HashMap;


import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.FragmentTransaction;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(
        d1 = {"\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \n2\u00020\u0001:\u0001\nB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0014J\u0012\u0010\u0005\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0014J\b\u0010\t\u001a\u00020\u0006H\u0014\u00a8\u0006\u000b"},
        d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/course/MyCourseActivity;", "Lcom/cyvaza/xuecheng/common/base/BaseLayoutActivity;", "()V", "getContentLayoutId", "", "initData", "", "savedInstanceState", "Landroid/os/Bundle;", "initView", "Companion", "app_release"},
        mv = {1, 1, 15}
)
public final class MyCourseActivity extends BaseLayoutActivity {
    public HashMap _$_findViewCache;
    public static final MyCourseActivity.Companion Companion = new MyCourseActivity.Companion((DefaultConstructorMarker)null);

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_course;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // the course list fragment is only added on first creation
        if (savedInstanceState == null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.contentLayout, MyCourseFragment.Companion.newInstance(2), MyCourseFragment.class.getName());
            transaction.commit();
        }

    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public static final class Companion {
        // bit 2 of the mask means the type argument was left out
        public static void start$default(MyCourseActivity.Companion companion, Activity activity, int type, int mask, Object marker) {
            if ((mask & 2) != 0) {
                type = 0;
            }

            companion.start(activity, type);
        }

        public static final void start(Activity activity, int type) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            Intent intent = new Intent(activity, MyCourseActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
