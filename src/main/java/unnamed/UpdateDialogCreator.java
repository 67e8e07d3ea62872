/*
 * Builds an update prompt dialog from version info. The message shows the version name and update
 * notes, and the buttons offered depend on whether the update is forced or ignorable. Each button
 * calls the matching base-class action (update now, ignore, cancel) and then dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;

/**
 * Dialog style
 */
public class UpdateDialogCreator extends BaseUpdateDialogCreator{
    @Override
    public Dialog createDialog(final VersionInfo versionInfo, final Activity activity){
        // Returns null instead of a dialog when the activity is gone or finishing, so callers must
        // check the result.
        if(activity == null || activity.isFinishing()){
            Log.e("DialogCreator--->","Activity was recycled or finished,dialog shown failed!");
            return null;
        }

        StringBuilder builder = new StringBuilder();
        //Version name
        builder.append(activity.getText(UpdateStringRes.update_version_name))
        .append(": ")
        .append(versionInfo.getVersionName())
        .append("\n\n\n");
        //Update info
        builder.append(versionInfo.getUpdateContent());

        // The immediate-update button is always present; the neutral and negative buttons are
        // added below only when allowed.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setMessage(builder.toString())
                .setTitle(UpdateStringRes.update_title)
                .setPositiveButton(UpdateStringRes.update_immediate,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateNow(versionInfo);
                        DialogUtils.safeDismiss((Dialog) dialog);

                    }
                });
        //ignorable and not forced
        if(versionInfo.isIgnorable() && !versionInfo.isForced()){
            dialog.setNeutralButton(UpdateStringRes.update_ignore, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ignoreUpdate(versionInfo);
                    DialogUtils.safeDismiss((Dialog)dialog);
                }
            });
        }
        //forced update cant cancel.
        if(!versionInfo.isForced()){
            dialog.setNegativeButton(UpdateStringRes.update_cancel, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                    cancelUpdate();
                    DialogUtils.safeDismiss((Dialog)dialog);
               }
           });
        }
        // Back presses cannot close the dialog, so for a forced update the update button is the
        // only way out.
        dialog.setCancelable(false);
        return dialog.create();
    }
}
