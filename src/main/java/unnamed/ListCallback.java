/*
 * Callback that receives lists of loaded path strings and of updated path strings, plus a signal
 * when loading has finished.
 */
package unnamed;

import java.util.List;

public interface ListCallback {
    void onLoaded(List<String> loadedPaths);

    void onUpdated(List<String> updatedPaths);

    void onFinished();
}
