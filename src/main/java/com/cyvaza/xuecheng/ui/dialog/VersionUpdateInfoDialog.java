/*
 * A centered, non-cancelable dialog shown for an update file already stored at path, using the
 * same layout as the update prompt. Its buttons go straight to the InstallCreator: ignore sends
 * sendCheckIgnore, cancel sends sendUserCancel and update installs the file. Forced updates hide
 * ignore and cancel and keep the dialog open after the install click.
 */
package com.cyvaza.xuecheng.ui.dialog;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseBottomDialog;

import org.lzh.framework.updatepluginlib.creator.InstallCreator;
import org.lzh.framework.updatepluginlib.model.Update;

/**
 * 描述: 版本更新弹框
 */

public class VersionUpdateInfoDialog extends BaseBottomDialog {

    /**
     * path is passed unchanged to sendToInstall when update is clicked.
     */
    public VersionUpdateInfoDialog(Activity activity, final InstallCreator installCreator, final Update update, final String path) {
        super(activity);

        getWindow().setGravity(Gravity.CENTER);

        TextView title = findViewById(R.id.title);
        TextView content = findViewById(R.id.content);
        TextView btnIgnore = findViewById(R.id.btn_ignore);
        TextView btnCancel = findViewById(R.id.btn_cancel);
        TextView btnUpdate = findViewById(R.id.btn_update);

        View space = findViewById(R.id.space);

        // Same text as the update prompt: label, version name, three line breaks, then notes,
        // shown in a scrollable view.
        CharSequence contentStr = activity.getText(R.string.update_version_name)+": "+update.getVersionName()+"\n\n\n"+update.getUpdateContent();
        title.setText(R.string.install_title);
        content.setText(contentStr);
        content.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Ignore appears only for an update that is not forced and allows ignoring.
        if (!update.isForced() && update.isIgnore()) {
            btnIgnore.setVisibility(View.VISIBLE);
            btnIgnore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    installCreator.sendCheckIgnore(update);
                }
            });
        } else {
            btnIgnore.setVisibility(View.GONE);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel notifies before dismissing; ignore does the reverse.
                installCreator.sendUserCancel();
                dismiss();
            }
        });
        // Forced updates remove cancel and its spacer, leaving install as the only button.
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
                // A forced update stays open, so every click asks to install the same file again.
                if (!update.isForced()) {
                    dismiss();
                }
                installCreator.sendToInstall(path);
            }
        });

        // Back and outside touches cannot close it, so the user has to pick a button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getContentLayout() {
        return R.layout.dialog_version_update_info;
    }
}
