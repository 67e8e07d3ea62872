// Stand-in for the dorvalix.util.ktx utility library: BaseViewModel, a ViewModel that reports errors.
package dorvalix.util.ktx.base;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel implements LifecycleObserver {
    private final MutableLiveData<Throwable> error = new MutableLiveData<>();

    public MutableLiveData<Throwable> getError() {
        return error;
    }
}
