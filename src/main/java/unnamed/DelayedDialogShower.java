/*
 * Runnable that lazily builds the owner's LoadingDialog, shows it when not already visible, and
 * then posts message 1 to the owner's handler after 15 seconds. Any exception from showing is
 * reported to CrashReport instead of being thrown.
 */
package unnamed;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Shows the owner's dialog, creating it first if needed, and sends message 1 after 15 seconds.
 */
public class DelayedDialogShower implements Runnable {
    public final LoadingDialogHelper owner;

    public DelayedDialogShower(LoadingDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (LoadingDialogHelper.getDialog(this.owner) == null) {
            LoadingDialogHelper.setDialog(this.owner, this.owner.new LoadingDialog(LoadingDialogHelper.getContext(this.owner)));
            LoadingDialogHelper.getDialog(this.owner).setCancelable(LoadingDialogHelper.isCancelable(this.owner));
        }
        try {
            if (!LoadingDialogHelper.getDialog(this.owner).isShowing()) {
                LoadingDialogHelper.getDialog(this.owner).show();
                // Scheduled only right after a show, so a dialog that is already visible does not
                // queue a second message.
                LoadingDialogHelper.getHandler(this.owner).sendEmptyMessageDelayed(1, 15000);
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }
}
