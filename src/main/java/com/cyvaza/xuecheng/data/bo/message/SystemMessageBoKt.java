package com.cyvaza.xuecheng.data.bo.message;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;

import java.util.List;

import com.cyvaza.xuecheng.AppActivityLifeCallback;
import com.cyvaza.xuecheng.manager.AppSchemeNavManager;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ListUtils;
import kotlin.Metadata;
import unnamed.SpanBuilder;
import unnamed.TextClickSpan;

@Metadata(d1 = "\0\u0018\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\u001a\"\u0010\0\u001a\u0004\u0018\u00010\u00012\b\u0010\u0002\u001a\u0004\u0018\u00010\u00032\u000e\u0010\u0004\u001a\n\u0012\u0004\u0012\u00020\u0006\u0018\u00010\u0005\u00a8\u0006\u0007", d2 = {"getSpannableStringBuilderForHigh",
        "Landroid/text/SpannableStringBuilder;", "content", "", "list", "",
        "Lcom/cyvaza/xuecheng/data/bo/message/HighText;", "app_release"}, mv = {1, 1, 15})
public final class SystemMessageBoKt {

    public static final SpannableStringBuilder getSpannableStringBuilderForHigh(String content, List<HighText> list) {
        SpanBuilder spanBuilder = new SpanBuilder(content);
        if (content == null || content.length() == 0) {
            return spanBuilder.getBuilder();
        }
        if (ListUtils.isNotNullOrEmpty(list) && list != null) {
            for (HighText highText : list) {
                int start = highText.getStart();
                int end = highText.getLength() + start;
                if (start >= 0 && end <= content.length()) {
                    SpanBuilder.SpanRangeBuilder rangeBuilder = SpanBuilder.SpanRangeBuilder.of(null, highText.getStart(), end, highText);
                    Intrinsics.checkExpressionValueIsNotNull(rangeBuilder, "TextStylePhrase.Builder.\u2026(null, it.start, end, it)");
                    SpanBuilder.SpanRange range = rangeBuilder.build();
                    spanBuilder.setColorForRange(Color.parseColor("#" + highText.getColor()), range);
                    spanBuilder.setClickForRange(range, new TextClickSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intrinsics.checkParameterIsNotNull(widget, "widget");
                            Activity activity = AppActivityLifeCallback.Companion.getTopActivity();
                            if (activity != null) {
                                AppSchemeNavManager.INSTANCE.urlNavTo(activity, highText.getUrlTo());
                            }
                        }
                    });
                }
            }
        }
        return spanBuilder.getBuilder();
    }
}
