// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib): UpdateConfig, the app-wide settings every
// UpdateBuilder starts from.
package org.lzh.framework.updatepluginlib;

import org.lzh.framework.updatepluginlib.business.UpdateWorker;
import org.lzh.framework.updatepluginlib.callback.UpdateDownloadCB;
import org.lzh.framework.updatepluginlib.creator.DefaultNeedInstallCreator;
import org.lzh.framework.updatepluginlib.creator.DefaultNeedUpdateCreator;
import org.lzh.framework.updatepluginlib.creator.InstallCreator;
import org.lzh.framework.updatepluginlib.model.CheckEntity;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.model.UpdateParser;
import org.lzh.framework.updatepluginlib.strategy.InstallStrategy;
import org.lzh.framework.updatepluginlib.strategy.UpdateStrategy;
import org.lzh.framework.updatepluginlib.util.ActivityManager;

public final class UpdateConfig {
    private static UpdateConfig config;

    CheckEntity entity;
    UpdateWorker checkWorker = new UpdateWorker();
    UpdateParser jsonParser;
    UpdateStrategy strategy = new UpdateStrategy() {
        @Override
        public boolean isShowUpdateDialog(Update update) {
            return true;
        }

        @Override
        public boolean isShowDownloadDialog() {
            return false;
        }

        @Override
        public boolean isAutoInstall() {
            return false;
        }
    };
    UpdateDownloadCB downloadCB;
    DefaultNeedUpdateCreator updateDialogCreator = new DefaultNeedUpdateCreator();
    InstallCreator installDialogCreator = new DefaultNeedInstallCreator();
    InstallStrategy installStrategy;

    private UpdateConfig() {
    }

    public static synchronized UpdateConfig getConfig() {
        if (config == null) {
            config = new UpdateConfig();
        }
        // start following activities now (the application's start calls this), so the dialogs
        // find the one in front later
        try {
            ActivityManager.get();
        } catch (IllegalStateException e) {
            // no application yet: it starts on first use
        }
        return config;
    }

    public UpdateConfig url(String url) {
        this.entity = new CheckEntity().setUrl(url);
        return this;
    }

    public UpdateConfig checkWorker(UpdateWorker checkWorker) {
        this.checkWorker = checkWorker;
        return this;
    }

    public UpdateConfig jsonParser(UpdateParser jsonParser) {
        this.jsonParser = jsonParser;
        return this;
    }

    public UpdateConfig strategy(UpdateStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    public UpdateConfig downloadCB(UpdateDownloadCB downloadCB) {
        this.downloadCB = downloadCB;
        return this;
    }

    public UpdateConfig updateDialogCreator(DefaultNeedUpdateCreator updateDialogCreator) {
        this.updateDialogCreator = updateDialogCreator;
        return this;
    }

    public UpdateConfig installDialogCreator(InstallCreator installDialogCreator) {
        this.installDialogCreator = installDialogCreator;
        return this;
    }

    public UpdateConfig installStrategy(InstallStrategy installStrategy) {
        this.installStrategy = installStrategy;
        return this;
    }
}
