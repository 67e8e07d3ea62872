/*
 * Shows an app update prompt with the new version name and release notes, and reports the user's
 * choice to an UpdateDialogListener. Whether the update is forced and whether it may be ignored
 * decide which of the ignore and cancel buttons appear and whether the dialog closes after Update
 * is tapped.
 */
package unnamed;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bun.miitmdid.R;
import com.cyvaza.xuecheng.common.base.BaseBottomDialog;

public class VersionUpdateDialog extends BaseBottomDialog {

    public VersionUpdateDialog(final Activity activity, final UpdateDialogListener listener, final VersionInfo info, final String url) {
        super(activity);
        getWindow().setGravity(Gravity.CENTER);

        final TextView tv_title = findViewById(R.id.title);
        final TextView tv_content = findViewById(R.id.content);
        TextView btn_cancel = findViewById(com.cyvaza.xuecheng.R.id.btn_cancel);
        final TextView btn_update = findViewById(com.cyvaza.xuecheng.R.id.btn_update);
        final TextView btn_ignore = findViewById(com.cyvaza.xuecheng.R.id.btn_ignore);
        final View space = findViewById(com.cyvaza.xuecheng.R.id.space);

        String updateContent = activity.getText(com.cyvaza.xuecheng.R.string.update_version_name) + ": " + info.getVersionName() + "\n\n\n";
        updateContent += info.getContent();
        Logger.log("updateContent: " + updateContent);

        tv_title.setText(com.cyvaza.xuecheng.R.string.install_title);
        tv_content.setText(updateContent);

        // Lets long release notes scroll inside the content view.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Ignore is offered only for an optional, ignorable update; its click dismisses before
        // passing info to onIgnore.
        if (info.isForceUpdate() || !info.isIgnorable()) {
            btn_ignore.setVisibility(View.GONE);
        } else {
            btn_ignore.setVisibility(View.VISIBLE);
            btn_ignore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onIgnore(info);
                }
            });
        }

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dismiss();
            }
        });

        // A forced update hides cancel and its spacer; with ignore also hidden, Update is the only
        // button left.
        if (info.isForceUpdate()) {
            btn_cancel.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        } else {
            btn_cancel.setVisibility(View.VISIBLE);
            space.setVisibility(View.VISIBLE);
        }

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a forced update the dialog stays open after onUpdate, so the user cannot get
                // past it.
                if (!info.isForceUpdate()) {
                    dismiss();
                }
                listener.onUpdate(url);
            }
        });
        // Back presses and outside touches cannot close the dialog, so every exit goes through a
        // button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getContentLayout() {
        return com.cyvaza.xuecheng.R.layout.dialog_version_update_info;
    }

    @Override
    public boolean isSafeModel() {
        return false;
    }

}
