/*
 * Zero-argument callback that, when invoked, asks the fragment held by its adapter setup to load
 * data and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoadMoreAction extends Lambda implements Function0 {
    public final HomeSubjectAdapterSetup adapterSetup;
    
    public LoadMoreAction(HomeSubjectAdapterSetup adapterSetup) {
        super(0);
        this.adapterSetup = adapterSetup;
    }
    
    @Override
    public Object invoke() {
        this.requestMore();
        return Unit.INSTANCE;
    }
    
    public final void requestMore() {
        // loadData shows the loading state and calls refresh() on the view model.
        this.adapterSetup.$fragment.loadData();
    }
}
