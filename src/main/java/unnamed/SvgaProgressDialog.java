/*
 * Shows a plain ProgressBar as the dialog's only content; the transparent window background
 * removes the usual dialog panel, leaving just the spinner. create is a factory equal to the
 * constructor.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * A borderless loading dialog with a spinning indicator.
 */
public class SvgaProgressDialog extends Dialog {
    public SvgaProgressDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static SvgaProgressDialog create(Context context) {
        return new SvgaProgressDialog(context);
    }
}
