/*
 * Shows the outcome banner for a round: showResult hides this layout for a null state or status 0,
 * shows a win message with ranking and flower count for status 2, and a loss message for any other
 * status. Each shown result posts ResetResultTask five seconds later, which publishes a zeroed
 * result state to the room state manager.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.room.CddtResultState;

import kotlin.jvm.internal.Intrinsics;
import unnamed.ViewUtils;

public final class CddtResultLayout extends FrameLayout {
    public TextView resultIconText;
    public final void showResult(CddtResultState cddtResult) {
        if (cddtResult == null || cddtResult.getStatus() == 0) {
            ViewUtils.hide(this);
        } else {
            ViewUtils.show(this);
            if (cddtResult.getStatus() == 2) {
                // The zeros mean no drawable on the left, right or bottom, so the win icon sits
                // above the text.
                resultIconText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dive_header_pic_win, 0, 0);
                resultIconText.setText("恭喜你冲顶成功，本次排名第" + cddtResult.getRanking() + "名，\n奖励" + cddtResult.getFlower() + "朵小红花，请再接再厉哦～");
            } else {
                resultIconText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dive_header_pic_lose, 0, 0);
                resultIconText.setText("很遗憾，你本次冲顶失败，\n别灰心，请再接再厉哦～");
            }
            // Runs on this view's message queue after 5000 ms, using the single shared task
            // instance for every shown result.
            postDelayed(ResetResultTask.instance, 5000);
        }
    }

    public CddtResultLayout(Context context) {
        this(context, null);
    }

    public CddtResultLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.cddt_result_layout, this);
        View findViewById = findViewById(R.id.resultIconText);
        Intrinsics.checkExpressionValueIsNotNull((Object) findViewById, "findViewById(R.id.resultIconText)");
        this.resultIconText = (TextView) findViewById;
    }


}
