// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib): DefaultDownloadCB, a download callback that
// only logs.
package org.lzh.framework.updatepluginlib.callback;

import android.util.Log;

import java.io.File;

public class DefaultDownloadCB implements UpdateDownloadCB {
    private static final String TAG = "UpdatePlugin";

    @Override
    public void onDownloadStart() {
        Log.d(TAG, "download start");
    }

    @Override
    public void onDownloadComplete(File file) {
        Log.d(TAG, "download complete: " + file);
    }

    @Override
    public void onDownloadProgress(long current, long total) {
    }

    @Override
    public void onDownloadError(Throwable t) {
        Log.d(TAG, "download error: " + t);
    }
}
