package unnamed;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Closes the captured dialog, not the argument passed in; both are the same dialog here.
 */
public final class DialogDismisser extends Lambda implements Function1 {
    private final ConfirmDialog dialog;

    @Override
    public Object invoke(Object dialog) {
        this.dismissDialog((ConfirmDialog) dialog);
        return Unit.INSTANCE;
    }

    public final void dismissDialog(@NotNull ConfirmDialog it) {
        dialog.dismiss();
    }

    DialogDismisser(ConfirmDialog dialog) {
        super(1);
        this.dialog = dialog;
    }
}
