// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib): InstallStrategy, installs a downloaded apk.
package org.lzh.framework.updatepluginlib.strategy;

import android.content.Context;

public interface InstallStrategy {
    void install(Context context, String filename);
}
