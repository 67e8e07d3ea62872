package com.cyvaza.xuecheng.ui.activitys.study.course;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.home.CreateOrderSuccessBo;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;

import java.util.HashMap;

import timber.log.Timber;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(
        d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\u0018\0 \r2\u00020\u0001:\u0001\rB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\t\u001a\u00020\nH\u0014J\b\u0010\u000b\u001a\u00020\fH\u0014R\u0014\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0012\u0010\u0006\u001a\u0004\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0004\n\u0002\u0010\b\u00a8\u0006\u000e"},
        d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/course/CourseDetailActivity;", "Lcom/cyvaza/xuecheng/ui/activitys/h5/BrowserActivity;", "()V", "mObserver", "Landroidx/lifecycle/Observer;", "Lcom/cyvaza/xuecheng/data/bo/home/CreateOrderSuccessBo;", "mProductId", "", "Ljava/lang/Long;", "getContentLayoutId", "", "initView", "", "Companion", "app_release"},
        mv = {1, 1, 15}
)
public final class CourseDetailActivity extends BrowserActivity {
    public Long mProductId;
    public final Observer<CreateOrderSuccessBo> mObserver = (Observer)(new Observer<CreateOrderSuccessBo>() {
        @Override
        public final void onChanged(CreateOrderSuccessBo it) {
            if (Intrinsics.areEqual(CourseDetailActivity.access$getMProductId$p(CourseDetailActivity.this), it != null ? it.getProductId() : null)) {
                CourseDetailActivity.this.finish();
            }

        }
    });
    public HashMap _$_findViewCache;
    public static String productIdKey = "productId";
    public static final CourseDetailActivity.Companion Companion = new CourseDetailActivity.Companion((DefaultConstructorMarker)null);

    public static void start(Context context, Long productId, String url) {
        Companion.start(context, productId, url);
    }

    public static final Long access$getMProductId$p(CourseDetailActivity $this) {
        return $this.mProductId;
    }

    public static final String access$getProductIdKey$cp() {
        return productIdKey;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_course_detail;
    }

    @Override
    public void initView() {
        super.initView();
        this.mProductId = this.getIntent().getLongExtra(productIdKey, 0L);
        LiveEventBus.get("buy_course_create_order_success", CreateOrderSuccessBo.class).observe(this, this.mObserver);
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
        public final String getProductIdKey() {
            return CourseDetailActivity.access$getProductIdKey$cp();
        }

        public static final void start(Context context, Long productId, String url) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            if (!TextUtils.isEmpty((CharSequence)url)) {
                Timber.d("url = " + url, new Object[0]);
                Intent intent = (new Intent(context, CourseDetailActivity.class)).putExtra("url", url).putExtra(CourseDetailActivity.Companion.getProductIdKey(), productId);
                context.startActivity(intent);
            }

        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
