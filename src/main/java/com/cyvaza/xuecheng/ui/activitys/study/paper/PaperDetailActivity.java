/*
 * Shows one paper in the browser screen and tells the caller whether its collection state changed.
 * Callers open it through Companion.start with a paper id and URL and expect request code 1641
 * back. initView rejects a missing id. setRightImageIcon keeps the first and the latest icon
 * resource names, and onBackPressed compares them to decide whether to return RESULT_OK.
 */
package com.cyvaza.xuecheng.ui.activitys.study.paper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyvaza.xuecheng.common.base.BaseActivity;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PaperDetailActivity extends BrowserActivity {

    public long mPaperId;
    public String mOriginCollectionResName;
    public String mCollectionResName = "";
    public HashMap viewCache56;

    @Override
    public void initView() {
        super.initView();
        setTitle("试卷详情");
        // A missing extra reads as 0, so 0 is treated as no paper: a toast is shown and the screen
        // closes.
        mPaperId = getIntent().getLongExtra("paper_id", 0L);
        if (mPaperId == 0) {
            this.showToast("没有此试卷");
            finish();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    public void setRightImageIcon(String resName) {
        super.setRightImageIcon(resName);
        // Only the first call sets the original name, so later calls change the current name alone
        // and a back press can detect a toggle.
        if (mOriginCollectionResName == null) {
            mOriginCollectionResName = resName;
        }

        // super has already run with the null value by the time this throws a
        // NullPointerException.
        if (resName == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        mCollectionResName = resName;
    }

    @Override
    public View findCachedView(int i) {
        if (viewCache56 == null) {
            viewCache56 = new HashMap();
        }
        // A null entry counts as a miss, so a view that was not found is looked up again on the
        // next call.
        View view = (View) viewCache56.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache56.put(i, view);
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        // areEqual accepts null on either side. Any difference, including a toggle there and back
        // that ends on a different name, returns RESULT_OK instead of the default back handling.
        if (!Intrinsics.areEqual((Object) mCollectionResName, (Object) mOriginCollectionResName)) {
            // 收藏发生改变
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static final void start(Activity context, long paperId, String paperUrl) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(paperUrl, "paperUrl");
            // Both overloads use the same request code, so the caller's onActivityResult can match
            // this screen's result.
            context.startActivityForResult(new Intent(context, PaperDetailActivity.class)
                    .putExtra("paper_id", paperId)
                    .putExtra("url", paperUrl), 1641);
        }

        public static final void start(Fragment context, long paperId, String paperUrl) {
            Intrinsics.checkParameterIsNotNull(context, "fragment");
            Intrinsics.checkParameterIsNotNull(paperUrl, "paperUrl");
            // The Intent is built from the fragment's context, but the result is delivered to the
            // fragment itself.
            Context appContext = context.getContext();
            context.startActivityForResult(new Intent(appContext, PaperDetailActivity.class)
                    .putExtra("paper_id", paperId)
                    .putExtra("url", paperUrl), 1641);
        }
    }

    public static final Companion Companion = new Companion(null);
}
