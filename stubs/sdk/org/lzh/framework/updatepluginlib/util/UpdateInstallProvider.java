// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib): UpdateInstallProvider. Only the Uri helper
// is kept: it names a file under the given content authority.
package org.lzh.framework.updatepluginlib.util;

import android.net.Uri;

import java.io.File;

public final class UpdateInstallProvider {
    private UpdateInstallProvider() {
    }

    public static Uri getUriByFile(File file, String authority) {
        // The uri carries the file's own path under the authority, with no paths configuration
        // mapping it and no provider here to serve it, unlike a FileProvider uri.
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath(Uri.fromFile(file).getEncodedPath()).build();
    }
}
