/*
 * Supplies one shared no-op Function0: invoke runs the empty perform, then returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Action that does nothing.
public final class EmptyAction extends Lambda implements Function0 {
    /**
     * Shared instance, so callers that need an action that does nothing can reuse it.
     */
    public static final EmptyAction instance = new EmptyAction();

    public EmptyAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        this.perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
    }
}
