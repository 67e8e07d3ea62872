/*
 * Hosts the screen shown before a round starts: the constructor inflates its layout and caches the
 * countdown view and tip text, and startCountDown passes the tip text and begin time on to that
 * countdown view.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;

import kotlin.jvm.internal.Intrinsics;

public final class CddtWaitStartLayout extends FrameLayout {
    public CddtCountDownView countDownView;
    public TextView tipTextView;
    /**
     * beginTime goes through unchanged; how it is read and how tipTextView is updated are handled
     * by CddtCountDownView.
     */
    public final void startCountDown(long beginTime) {
        this.countDownView.startCountDown(tipTextView, beginTime);
    }

    public CddtWaitStartLayout(Context context) {
        this(context, null);
    }

    public CddtWaitStartLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.cddt_wait_start_layout, this);
        View findViewById = findViewById(R.id.countDownView);
        Intrinsics.checkExpressionValueIsNotNull((Object) findViewById, "findViewById(R.id.countDownView)");
        this.countDownView = (CddtCountDownView) findViewById;
        View findViewById2 = findViewById(R.id.tipTextView);
        Intrinsics.checkExpressionValueIsNotNull((Object) findViewById2, "findViewById(R.id.tipTextView)");
        this.tipTextView = (TextView) findViewById2;
    }


}
