/*
 * Ignores loading start. When loading ends, it asks the held PayTask to dismiss its loading
 * display.
 */
package unnamed;

import com.alipay.sdk.app.PayTask;

public class LoadingCallback implements LoadingHelper.Listener {

    public final PayTask  task;

    public LoadingCallback(PayTask task) {
        this.task = task;
    }

    @Override
    public void onLoadingStart() {

    }

    @Override
    public void onLoadingEnd() {
        task.dismissLoading();
    }
}
