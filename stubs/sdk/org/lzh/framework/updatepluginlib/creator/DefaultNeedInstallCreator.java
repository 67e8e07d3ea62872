// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib): DefaultNeedInstallCreator, the default
// install dialog.
package org.lzh.framework.updatepluginlib.creator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import org.lzh.framework.updatepluginlib.model.Update;

public class DefaultNeedInstallCreator extends InstallCreator {
    @Override
    public Dialog create(final Update update, final String filePath, Activity activity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("Install version " + update.getVersionName())
                .setMessage(update.getUpdateContent())
                .setCancelable(false)
                .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        sendToInstall(filePath);
                    }
                });
        if (!update.isForced()) {
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    sendUserCancel();
                }
            });
        }
        return dialog.create();
    }
}
