// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib): DefaultNeedUpdateCreator, the dialog that
// offers a found update; subclasses may build their own dialog and report the user's choice.
package org.lzh.framework.updatepluginlib.creator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.model.Update;

public class DefaultNeedUpdateCreator {
    private UpdateBuilder builder;

    /** Set by the update builder before create() is called. */
    public void setBuilder(UpdateBuilder builder) {
        this.builder = builder;
    }

    public Dialog create(final Update update, Activity activity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("New version " + update.getVersionName())
                .setMessage(update.getUpdateContent())
                .setCancelable(false)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        sendDownloadRequest(update);
                    }
                });
        if (!update.isForced()) {
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    sendUserCancel();
                }
            });
            if (update.isIgnore()) {
                dialog.setNeutralButton("Ignore", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        sendUserIgnore(update);
                    }
                });
            }
        }
        return dialog.create();
    }

    protected void sendDownloadRequest(Update update) {
        if (builder != null) {
            builder.download(update);
        }
    }

    protected void sendUserCancel() {
        if (builder != null) {
            builder.userCancel();
        }
    }

    protected void sendUserIgnore(Update update) {
        if (builder != null) {
            builder.ignore(update);
        }
    }
}
