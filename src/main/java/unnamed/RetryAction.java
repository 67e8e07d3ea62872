/*
 * Zero-argument function handed to the adapter as its load-more callback. Each call reaches
 * onErrorRefresh on the configurator's fragment, which asks the view model for the next page.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class RetryAction extends Lambda implements Function0 {
    public final MultiAdapterConfigurator configurator;

    public RetryAction(MultiAdapterConfigurator configurator) {
        super(0);
        this.configurator = configurator;
    }

    @Override
    public Object invoke() {
        this.retry();
        return Unit.INSTANCE;
    }

    public final void retry() {
        configurator.fragment.onErrorRefresh();
    }
}
