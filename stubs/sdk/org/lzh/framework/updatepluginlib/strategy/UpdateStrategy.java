// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib): UpdateStrategy, decides how a found update
// is offered.
package org.lzh.framework.updatepluginlib.strategy;

import org.lzh.framework.updatepluginlib.model.Update;

public interface UpdateStrategy {
    boolean isShowUpdateDialog(Update update);

    boolean isShowDownloadDialog();

    boolean isAutoInstall();
}
