/*
 * A centered, non-cancelable dialog that shows a pending update's version name and notes and
 * passes each button click to an OnUserClickListener. The Update's flags decide the layout: ignore
 * is shown only for optional updates that allow it, and forced updates hide cancel. With a forced
 * update the dialog also stays open after the update click.
 */
package com.cyvaza.xuecheng.ui.dialog;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseBottomDialog;

import org.lzh.framework.updatepluginlib.model.Update;

/**
 * 描述: 版本更新弹框
 */

public class NeedUpdateDialog extends BaseBottomDialog {

    private OnUserClickListener mOnUserClickListener;
    /**
     * onUserClickListener must not be null, since every button calls it without a check.
     */
    public NeedUpdateDialog(Activity activity, final Update update, OnUserClickListener onUserClickListener) {
        super(activity);
        getWindow().setGravity(Gravity.CENTER);
        mOnUserClickListener = onUserClickListener;

        TextView title = findViewById(R.id.title);
        TextView content = findViewById(R.id.content);
        TextView btnIgnore = findViewById(R.id.btn_ignore);
        TextView btnCancel = findViewById(R.id.btn_cancel);
        TextView btnUpdate = findViewById(R.id.btn_update);

        View space = findViewById(R.id.space);

        // Gives the version label, ": ", the version name, three line breaks and then the update
        // notes. The movement method below lets long notes scroll.
        CharSequence contentStr = activity.getText(R.string.update_version_name)+": "+update.getVersionName()+"\n\n\n"+update.getUpdateContent();
        title.setText(R.string.install_title);
        content.setText(contentStr);
        content.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Ignore is offered only when the update is not forced and the Update allows ignoring.
        if (!update.isForced() && update.isIgnore()) {
            btnIgnore.setVisibility(View.VISIBLE);
            btnIgnore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the listener is told.
                    dismiss();
                    sendUserIgnore(update);
                }
            });
        } else {
            btnIgnore.setVisibility(View.GONE);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                sendUserCancel();
            }
        });
        // A forced update hides cancel and the spacer next to it, so only the update button is
        // left.
        if (update.isForced()) {
            btnCancel.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
            space.setVisibility(View.VISIBLE);
        }
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A forced update keeps the dialog open, so the user cannot get past it. Each
                // click sends another download request.
                if (!update.isForced()) {
                    dismiss();
                }
                sendDownloadRequest(update);
            }
        });

        // Neither back nor a touch outside closes it; only the buttons do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Protected, so a subclass can change what each click sends.
     */
    protected void sendDownloadRequest(Update update) {
        mOnUserClickListener.onSendDownloadRequest(update);
    }

    protected void sendUserCancel() {
        mOnUserClickListener.onSendUserCancel();
    }

    protected void sendUserIgnore(Update update) {
        mOnUserClickListener.onSendUserIgnore(update);
    }

    @Override
    public int getContentLayout() {
        return R.layout.dialog_version_update_info;
    }

    public interface OnUserClickListener {
        void onSendUserIgnore(Update update);
        void onSendDownloadRequest(Update update);
        void onSendUserCancel();
    }
}
