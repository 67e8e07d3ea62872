/*
 * Negative-button callback that dismisses the dialog captured at construction; the argument passed
 * to invoke is cast to MaterialDialog and otherwise unused.
 */
package unnamed;

import com.afollestad.materialdialogs.MaterialDialog;
import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DialogDismisser extends Lambda implements Function1 {
    private final MaterialDialog dialog;

    @Override
    public Object invoke(Object dialog) {
        this.dismissDialog((MaterialDialog) dialog);
        return Unit.INSTANCE;
    }

    public final void dismissDialog(@NotNull MaterialDialog it) {
        dialog.dismiss();
    }

    DialogDismisser(MaterialDialog dialog) {
        super(1);
        this.dialog = dialog;
    }
}
