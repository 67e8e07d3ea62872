package com.cyvaza.xuecheng.ui.activitys.study.course.lesson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;

import java.util.HashMap;

import org.json.JSONObject;

import androidx.core.os.BundleKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.TuplesKt;

/**
 * 学习进度
 */
@Metadata(
        mv = {1, 1, 15},
        d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \t2\u00020\u0001:\u0001\tB\u0005\u00a2\u0006\u0002\u0010\u0002J\u001a\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0016\u00a8\u0006\n",
        d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/course/lesson/LessonProgressActivity;", "Lcom/cyvaza/xuecheng/ui/activitys/h5/BrowserActivity;", "()V", "onJsPostMessage", "", "function", "", "jsonObject", "Lorg/json/JSONObject;", "Companion", "app_release"}
)
public final class LessonProgressActivity extends BrowserActivity {
    public static final Companion Companion = (new Companion((DefaultConstructorMarker) null));
    public HashMap viewCache;

    @Override
    public void onJsPostMessage(String function, JSONObject jsonObject) {
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        super.onJsPostMessage(function, jsonObject);
        JSONObject params = jsonObject.optJSONObject("params");
        int status = params != null ? params.optInt("status") : 0;
        boolean statusCompleted = false;
        if (function != null) {
            switch (function.hashCode()) {
                case -62202750:
                    if (function.equals("homeworkStatus") && status == 1) {
                        statusCompleted = true;
                    }
                    break;
                case 684483900:
                    if (function.equals("strengthenStatus") && status == 1) {
                        statusCompleted = true;
                    }
                    break;
                case 1208395737:
                    if (function.equals("prepareStatus") && status == 1) {
                        statusCompleted = true;
                    }
            }
        }

        if (statusCompleted) {
            Intent intent = new Intent();
            intent.putExtra("status", status);
            this.setResult(-1, intent);
        }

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

        public static final boolean isStatusCompleted(Intent data) {
            boolean completed = false;
            if (data != null && data.getIntExtra("status", -3) == 1) {
                completed = true;
            }

            return completed;
        }

        /** The step status the page reported back, or -3 when none. */
        public static final int obtainStatus(Intent data) {
            return data == null ? -3 : data.getIntExtra("status", -3);
        }

        public static final void startFromActivity(Activity context, String url) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            if (!(url == null || url.length() == 0)) {
                Bundle bundle = BundleKt.bundleOf(TuplesKt.to("url", url));
                Intent intent = new Intent(context, LessonProgressActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }

                context.startActivityForResult(intent, 1216);
            }
        }

        public static final void startFromFragment(Fragment fragment, String url) {
            Intrinsics.checkParameterIsNotNull(fragment, "context");
            if (!(url == null || url.length() == 0)) {
                Bundle bundle = BundleKt.bundleOf(TuplesKt.to("url", url));
                if (fragment.getActivity() != null) {
                    Intent intent;
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        intent = new Intent(activity, LessonProgressActivity.class);
                        if (bundle != null) {
                            intent.putExtras(bundle);
                        }
                    } else {
                        intent = null;
                    }

                    fragment.startActivityForResult(intent, 1216);
                }

            }
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
