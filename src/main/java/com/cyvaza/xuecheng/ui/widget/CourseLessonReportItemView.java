package com.cyvaza.xuecheng.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.study.CourseLessonReportBo;
import com.cyvaza.xuecheng.data.bo.study.LessonBo;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;

import java.util.HashMap;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import com.cyvaza.xuecheng.utils.ViewKtExtKt;
import kotlin.Unit;
import unnamed.ViewIds;
import unnamed.ViewUtils;

@Metadata(d1 = "\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\u0010\u000e\n\u0002\u0010\t\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000b\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0017\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0006J\u0016\u0010\u0011\u001a\u00020\f2\u0006\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u0015J<\u0010\u0016\u001a\u00020\f2\u0006\u0010\u0012\u001a\u00020\u00132\b\u0010\u0017\u001a\u0004\u0018\u00010\n2\u0006\u0010\u0018\u001a\u00020\t2\u0006\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\t2\b\u0010\u001c\u001a\u0004\u0018\u00010\nH\u0002J\u001a\u0010\u001d\u001a\u00020\f2\u0006\u0010\u0002\u001a\u00020\u00032\b\u0010\u0017\u001a\u0004\u0018\u00010\nH\u0002R2\u0010\u0007\u001a\u001a\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\n\u0012\u0004\u0012\u00020\u000b\u0012\u0004\u0012\u00020\f0\bX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010\u00a8\u0006\u001e", d2 = {"Lcom/cyvaza/xuecheng/ui/widget/CourseLessonReportItemView;",
        "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;",
        "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "onNewStatusReportClick", "Lkotlin/Function3;", "",
        "", "", "", "getOnNewStatusReportClick", "()Lkotlin/jvm/functions/Function3;", "setOnNewStatusReportClick",
        "(Lkotlin/jvm/functions/Function3;)V", "setData", "item", "Lcom/cyvaza/xuecheng/data/bo/study/LessonBo;",
        "data", "Lcom/cyvaza/xuecheng/data/bo/study/CourseLessonReportBo;", "setViewStatus", "url", "status",
        "isEnable", "", "type", "disableTips", "startBrowser", "app_release"}, mv = {1, 1, 15})
public final class CourseLessonReportItemView extends FrameLayout {
    public Function3<? super Integer, ? super String, ? super Long, Unit> onNewStatusReportClick;
    public HashMap _$_findViewCache;

    public CourseLessonReportItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.course_lesson_report_item_view, this);
    }

    // Looks up a child view by id and caches the result.
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    public final void startBrowser(Context context, String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        BrowserActivity.Companion.start(context, url);
    }

    public final void setData(LessonBo item, CourseLessonReportBo data) {
        CheckedTextView reportText = (CheckedTextView) _$_findCachedViewById(ViewIds.reportText);
        reportText.setText(data.getText());
        CheckedTextView checkedReportText = (CheckedTextView) _$_findCachedViewById(ViewIds.reportText);
        checkedReportText.setChecked(data.isEnable_2());
        setViewStatus(item, data.getUrl(), data.getStatus(), data.isEnable_2(), data.getType(), data.getDisableTips());
    }

    public final void setViewStatus(LessonBo item, String url, int status, boolean isEnable, int type,
            String disableTips) {
        boolean available = item.isAvailable();
        String notAvailableMessage = item.getNotAvailableMessage();
        boolean isNewStatus = status == 1;
        View view = _$_findCachedViewById(ViewIds.reportText);
        int leftIcon;
        if (isEnable) {
            CheckedTextView clickTarget = (CheckedTextView) view;
            clickTarget.setOnClickListener(
                    new NewStatusClickListener(clickTarget, 300L, this, isNewStatus, type, url, item));
            leftIcon = R.drawable.course_ic_report;
        } else {
            CheckedTextView clickTarget = (CheckedTextView) view;
            clickTarget.setOnClickListener(
                    new DisabledTipsClickListener(clickTarget, 300L, available, disableTips, notAvailableMessage));
            leftIcon = R.drawable.course_ic_report_dis;
        }
        int rightIcon = isEnable ? R.drawable.arrow_green_t : R.drawable.arrow_grey_dis;
        CheckedTextView reportText = (CheckedTextView) _$_findCachedViewById(ViewIds.reportText);
        ViewKtExtKt.setDrawableWithIntrinsicBounds(reportText, leftIcon, 0, rightIcon, 0);
        if (!available || !isNewStatus) {
            ImageView reportNewIcon = (ImageView) _$_findCachedViewById(ViewIds.reportNewIcon);
            ViewUtils.hide(reportNewIcon);
        } else {
            ImageView reportNewIcon = (ImageView) _$_findCachedViewById(ViewIds.reportNewIcon);
            ViewUtils.show(reportNewIcon);
        }
    }

    public final Function3<Integer, String, Long, Unit> getOnNewStatusReportClick() {
        Function3<? super Integer, ? super String, ? super Long, Unit> listener = onNewStatusReportClick;
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onNewStatusReportClick");
            throw null;
        }
        return (Function3<Integer, String, Long, Unit>) listener;
    }

    public final void setOnNewStatusReportClick(
            Function3<? super Integer, ? super String, ? super Long, Unit> listener) {
        onNewStatusReportClick = listener;
    }
}
