package unnamed;

import kotlin.jvm.internal.Lambda;

import android.app.Activity;

/**
 * Confirm callback that finishes the captured activity. invoke throws ClassCastException for any
 * argument that isn't a ConfirmDialog.
 */
public final class FinishActivityHandler extends Lambda implements Function1 {
    public final Activity activity;

    public FinishActivityHandler(Activity activity) {
        super(1);
        this.activity = activity;
    }

    public final void onConfirm(ConfirmDialog it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.activity.finish();
    }

    @Override
    public Object invoke(Object dialog) {
        this.onConfirm((ConfirmDialog) dialog);
        return Unit.INSTANCE;
    }
}
