/*
 * Builds and shows alert dialogs with up to two buttons. createDialogBuilder attaches the buttons
 * and picks which one is positive based on the platform level. showDialog then adds the title and
 * message, turns off cancelling by an outside touch, attaches a DialogKeyListener and shows the
 * dialog. Any failure from show is logged rather than thrown.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

public class DialogFactory {

    /**
     * True on API level 11 and above. On those levels the right button becomes the positive one;
     * below it, the left button does.
     */
    public static boolean hasHoneycomb = Build.VERSION.SDK_INT >= 11;

    public static AlertDialog.Builder createDialogBuilder(Context context,
            String title, String leftButtonTxt, DialogInterface.OnClickListener leftButtonClick,
            String rightButtonTxt, final DialogInterface.OnClickListener rightButtonClick) {
        AlertDialog.Builder builder;
        if (hasHoneycomb) {
            builder = new AlertDialog.Builder(context);
            // A button is added only when its text is non-empty and its listener is non-null;
            // otherwise that slot stays empty. The title argument is not used here; showDialog
            // sets it afterwards.
            if (!TextUtils.isEmpty(rightButtonTxt) && rightButtonClick != null) {
                builder.setPositiveButton(rightButtonTxt, rightButtonClick);
            }
            if (!TextUtils.isEmpty(leftButtonTxt) && leftButtonClick != null) {
                builder.setNegativeButton(leftButtonTxt, leftButtonClick);
            }
        } else {
            builder = new AlertDialog.Builder(context);
            // Below API 11 the roles are swapped, so the left button takes the positive slot.
            if (!TextUtils.isEmpty(leftButtonTxt) && leftButtonClick != null) {
                builder.setPositiveButton(leftButtonTxt, leftButtonClick);
            }
            if (!TextUtils.isEmpty(rightButtonTxt) && rightButtonClick != null) {
                builder.setNegativeButton(rightButtonTxt, rightButtonClick);
            }
        }
        return builder;
    }

    public static Dialog showDialog(Context context, String title, String message,
                                    String leftButtonTxt, DialogInterface.OnClickListener leftButtonClick,
            String rightButtonTxt, final DialogInterface.OnClickListener rightButtonClick) {
        AlertDialog.Builder builder = createDialogBuilder(context, title, leftButtonTxt,
                leftButtonClick, rightButtonTxt, rightButtonClick);

        builder.setTitle(title);
        builder.setMessage(message);

        Dialog dlg = builder.create();
        // Touching outside the dialog does not dismiss it; only the buttons or the key listener
        // close it.
        dlg.setCanceledOnTouchOutside(false);

        dlg.setOnKeyListener(new DialogKeyListener());

        try {
            // Any Throwable from show is logged under the "msp" tag, and the dialog is returned
            // whether or not it appeared.
            dlg.show();
        } catch (Throwable e) {
            PayLog.logError("msp", e);
        }

        return dlg;
    }
}
