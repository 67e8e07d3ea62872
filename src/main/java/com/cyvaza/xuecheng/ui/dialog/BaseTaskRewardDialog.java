/*
 * A bottom dialog base that leaves it to each subclass to show the SystemDialogBo passed to
 * setData. Callers create a subclass and hand it the dialog content through setData.
 */
package com.cyvaza.xuecheng.ui.dialog;

import android.content.Context;

import com.cyvaza.xuecheng.common.base.BaseBottomDialog;
import com.cyvaza.xuecheng.data.bo.message.SystemDialogBo;

/**
 * A task reward dialog: shows the system dialog it is given.
 */
public abstract class BaseTaskRewardDialog extends BaseBottomDialog {

    public BaseTaskRewardDialog(Context context) {
        super(context);
    }

    public abstract void setData(SystemDialogBo data);
}
