package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cyvaza.xuecheng.R;

/**
 * Holds one loading dialog for a context. DelayedDialogShower creates and shows it; message 1,
 * sent 15 seconds after it shows, closes it again so a request that never answers does not
 * leave the screen blocked.
 */
public class LoadingDialogHelper {
    private final Context context;
    private final boolean cancelable;
    private LoadingDialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    };

    public LoadingDialogHelper(Context context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    public static LoadingDialog getDialog(LoadingDialogHelper helper) {
        return helper.dialog;
    }

    public static void setDialog(LoadingDialogHelper helper, LoadingDialog dialog) {
        helper.dialog = dialog;
    }

    public static Context getContext(LoadingDialogHelper helper) {
        return helper.context;
    }

    public static boolean isCancelable(LoadingDialogHelper helper) {
        return helper.cancelable;
    }

    public static Handler getHandler(LoadingDialogHelper helper) {
        return helper.handler;
    }

    /**
     * A spinner on a see-through window.
     */
    public class LoadingDialog extends Dialog {
        public LoadingDialog(Context context) {
            super(context, R.style.DialogLoading);
            LinearLayout content = new LinearLayout(context);
            content.setGravity(Gravity.CENTER);
            content.addView(new ProgressBar(context));
            setContentView(content);
            if (getWindow() != null) {
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }
}
