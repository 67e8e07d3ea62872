// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib): UpdateDownloadCB, the download callbacks (main thread).
package org.lzh.framework.updatepluginlib.callback;

import java.io.File;

public interface UpdateDownloadCB {
    void onDownloadStart();

    void onDownloadComplete(File file);

    void onDownloadProgress(long current, long total);

    void onDownloadError(Throwable t);
}
