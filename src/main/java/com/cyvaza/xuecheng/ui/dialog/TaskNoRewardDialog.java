/*
 * Shows a centred dialog from dialog_task_no_reward_layout, with corners rounded by size_8, that
 * reports itself as not cancelable. The constructor wires the close button and the submit text to
 * listeners that only dismiss. setData then fills the title and subtitle from a SystemDialogBo and
 * swaps the submit listener for one that opens the object's URL before dismissing. setData must
 * run after construction for submit to navigate.
 */
package com.cyvaza.xuecheng.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.message.SystemDialogBo;

import com.cyvaza.xuecheng.common.utils.textstyle.LinkTouchMovementMethod;
import com.cyvaza.xuecheng.common.utils.AppUtils;
import unnamed.ViewIds;

public final class TaskNoRewardDialog extends BaseTaskRewardDialog {

    public TaskNoRewardDialog(Context context) {
        super(context);
        View closeBtn = (ImageView) findViewById(ViewIds.closeBtn);
        // 300 ms is the minimum gap between accepted clicks on each button.
        closeBtn.setOnClickListener(new CloseClickListener(closeBtn, 300L, this));
        View submitTv = (TextView) findViewById(ViewIds.sumbitTv);
        submitTv.setOnClickListener(new SubmitClickListener(submitTv, 300L, this));
    }

    @Override
    public void setData(SystemDialogBo data) {
        TextView titleTv = (TextView) findViewById(ViewIds.titleTv);
        titleTv.setText(data.getTitle());
        TextView rewardContentTv = (TextView) findViewById(ViewIds.rewardContentTv);
        rewardContentTv.setText(data.getSpanSubtitle());
        TextView linkContentTv = (TextView) findViewById(ViewIds.rewardContentTv);
        // The link movement method lets clickable spans in the subtitle respond to touches.
        linkContentTv.setMovementMethod(LinkTouchMovementMethod.getInstance());
        View submitTv = (TextView) findViewById(ViewIds.sumbitTv);
        // This replaces the constructor's SubmitClickListener; both read the same view tag, so the
        // throttle time carries over.
        submitTv.setOnClickListener(new OpenUrlClickListener(submitTv, 300L, this, data));
    }

    @Override
    public int getContentLayout() {
        return R.layout.dialog_task_no_reward_layout;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getRadius() {
        return AppUtils.getDimensionPixelSize(R.dimen.size_8);
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }
}
