/*
 * Receives download progress, the ready file, completion, or an error.
 */
package unnamed;

import java.io.File;

public interface DownloadCallback {
    void onComplete();

    void onError(Throwable error);

    void onFileReady(File file);

    void onProgress(long current, long total);
}
