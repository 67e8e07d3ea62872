/*
 * One-argument Kotlin function: invoking it with a MaterialDialog finishes the captured Activity
 * and returns Unit.
 */
package unnamed;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.Activity;

public final class FinishActivityHandler extends Lambda implements Function1 {
    public final Activity activity;

    public FinishActivityHandler(Activity activity) {
        super(1);
        this.activity = activity;
    }

    public final void onConfirm(MaterialDialog it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.activity.finish();
    }

    @Override
    public Object invoke(Object dialog) {
        // The cast throws ClassCastException for any argument that is not a MaterialDialog.
        this.onConfirm((MaterialDialog) dialog);
        return Unit.INSTANCE;
    }
}
