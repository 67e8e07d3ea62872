/*
 * Tracks at most one of two app-wide loading dialogs in static fields: a text CustomProgressDialog
 * and a SpinnerDialog. Each show method first dismisses both. It then shows a new dialog on the
 * top activity, but skips this when the app is in the background or there is no activity. Dismiss
 * methods clear their field, so a repeated dismiss does nothing.
 */
package unnamed;

import com.cyvaza.xuecheng.common.dialog.CustomProgressDialog;

import android.app.Activity;

import com.cyvaza.xuecheng.App;
import com.cyvaza.xuecheng.R;

public class LoadingDialogs {

    public static CustomProgressDialog loadingDialog;
    public static SpinnerDialog progressDialog;

    public static void dismissLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                // The field is cleared only after dismiss returns. If dismiss throws, the field
                // keeps the old dialog.
                loadingDialog = null;
            }
        } catch (Throwable ignored) {

        }
    }

    public static void showMessage(int message) {
        showMessage(message, false);
    }

    /**
     * Resolves the string resource through the application's resources, then shows it like a plain
     * message.
     */
    public static void showMessage(int message, boolean cancellable) {
        showMessage(App.Companion.getInstance().getResources().getString(message), cancellable);
    }

    public static void showMessage(String message) {
        showMessage(message, false);
    }

    public static void showMessage(String message, boolean cancellable) {
        // Dismissing first means that showing a message also closes any spinner.
        dismissAll();
        App context = App.Companion.getInstance();
        Activity activity = ActivityStack.instance.getTopActivity();
        // In these cases nothing is shown, and both fields stay null after dismissAll.
        if (context.isInBackground() || activity == null) {
            return;
        }
        try {
            loadingDialog = CustomProgressDialog.create(activity);
            loadingDialog.setLoadingText(message);
            loadingDialog.setCancelable(cancellable);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showProgress(boolean cancellable) {
        // As with messages, both dialogs are cleared first, so a spinner also replaces a text
        // dialog.
        dismissAll();
        App context = App.Companion.getInstance();
        Activity activity = ActivityStack.instance.getTopActivity();
        if (context.isInBackground() || activity == null) {
            return;
        }
        try {
            progressDialog = SpinnerDialog.create(activity);
            progressDialog.setCancelable(cancellable);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Throwable ignored) {
        }
    }

    public static void dismissAll() {
        dismissLoading();
        dismissProgress();
    }

    public static void showLoading() {
        showMessage(R.string.progress_loading);
    }
}
