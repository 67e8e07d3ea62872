// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib): InstallCreator, the dialog shown when a
// downloaded update is ready to install.
package org.lzh.framework.updatepluginlib.creator;

import android.app.Activity;
import android.app.Dialog;

import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.model.Update;

public abstract class InstallCreator {
    private UpdateBuilder builder;

    /** Set by the update builder before create() is called. */
    public void setBuilder(UpdateBuilder builder) {
        this.builder = builder;
    }

    public abstract Dialog create(Update update, String filePath, Activity activity);

    public void sendToInstall(String filePath) {
        if (builder != null) {
            builder.install(filePath);
        }
        release();
    }

    public void sendUserCancel() {
        if (builder != null) {
            builder.userCancel();
        }
        release();
    }

    public void sendCheckIgnore(Update update) {
        if (builder != null) {
            builder.ignore(update);
        }
        release();
    }

    /** Lets go of the update builder; later sends do nothing. */
    public void release() {
        builder = null;
    }
}
