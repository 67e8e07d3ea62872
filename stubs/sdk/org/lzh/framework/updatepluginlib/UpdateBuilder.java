// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib): UpdateBuilder, one update check: it posts
// the check request on a worker thread, parses the answer, compares it with the installed
// version, offers the update (dialog or straight download), downloads the apk and installs it,
// reporting each step to the callbacks on the main thread.
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.lzh.framework.updatepluginlib.business.UpdateWorker;
import org.lzh.framework.updatepluginlib.callback.UpdateCheckCB;
import org.lzh.framework.updatepluginlib.callback.UpdateDownloadCB;
import org.lzh.framework.updatepluginlib.creator.DefaultNeedUpdateCreator;
import org.lzh.framework.updatepluginlib.creator.InstallCreator;
import org.lzh.framework.updatepluginlib.model.CheckEntity;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.model.UpdateParser;
import org.lzh.framework.updatepluginlib.strategy.InstallStrategy;
import org.lzh.framework.updatepluginlib.strategy.UpdateStrategy;
import org.lzh.framework.updatepluginlib.util.ActivityManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class UpdateBuilder {
    private static final String TAG = "UpdatePlugin";
    private static final String PREFS = "update_preference";
    private static final String IGNORE_KEY = "ignoreVersions";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final UpdateConfig config = UpdateConfig.getConfig();
    private final Handler main = new Handler(Looper.getMainLooper());
    private UpdateCheckCB checkCB;
    private UpdateDownloadCB downloadCB;
    private UpdateWorker checkWorker;
    private UpdateStrategy strategy;
    private UpdateParser jsonParser;

    private UpdateBuilder() {
    }

    public static UpdateBuilder create() {
        return new UpdateBuilder();
    }

    public UpdateBuilder checkCB(UpdateCheckCB checkCB) {
        this.checkCB = checkCB;
        return this;
    }

    public UpdateBuilder downloadCB(UpdateDownloadCB downloadCB) {
        this.downloadCB = downloadCB;
        return this;
    }

    public UpdateBuilder checkWorker(UpdateWorker checkWorker) {
        this.checkWorker = checkWorker;
        return this;
    }

    public UpdateBuilder strategy(UpdateStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    public UpdateBuilder jsonParser(UpdateParser jsonParser) {
        this.jsonParser = jsonParser;
        return this;
    }

    private UpdateStrategy strategy() {
        return strategy != null ? strategy : config.strategy;
    }

    private Context context() {
        return ActivityManager.get().getApplicationContext();
    }

    // ---- check

    public void check() {
        if (checkCB != null) {
            checkCB.onCheckStart();
        }
        final CheckEntity entity = config.entity;
        final UpdateWorker worker = checkWorker != null ? checkWorker : config.checkWorker;
        final UpdateParser parser = jsonParser != null ? jsonParser : config.jsonParser;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (entity == null || parser == null) {
                        throw new IllegalStateException("UpdateConfig needs a url and a jsonParser");
                    }
                    final Update update = parser.parse(worker.request(entity));
                    if (update == null) {
                        throw new IllegalStateException("the parser gave no update");
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            onChecked(update);
                        }
                    });
                } catch (final Throwable t) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (checkCB != null) {
                                checkCB.onCheckError(t);
                            }
                        }
                    });
                }
            }
        }, "update-check").start();
    }

    private void onChecked(Update update) {
        if (update.getVersionCode() <= installedVersionCode()) {
            if (checkCB != null) {
                checkCB.noUpdate();
            }
            return;
        }
        if (update.isIgnore() && ignoredVersions().contains(String.valueOf(update.getVersionCode()))) {
            if (checkCB != null) {
                checkCB.onCheckIgnore(update);
            }
            return;
        }
        if (checkCB != null) {
            checkCB.hasUpdate(update);
        }
        if (strategy().isShowUpdateDialog(update)) {
            Activity activity = ActivityManager.get().topActivity();
            if (activity == null) {
                Log.w(TAG, "no activity in front: update dialog not shown");
                return;
            }
            DefaultNeedUpdateCreator creator = config.updateDialogCreator;
            creator.setBuilder(this);
            show(creator.create(update, activity));
        } else {
            download(update);
        }
    }

    @SuppressWarnings("deprecation")
    private int installedVersionCode() {
        try {
            Context context = context();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private Set<String> ignoredVersions() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet(IGNORE_KEY, new HashSet<String>());
    }

    private static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    // ---- answers from the dialogs (called by the creators)

    public void userCancel() {
        if (checkCB != null) {
            checkCB.onUserCancel();
        }
    }

    public void ignore(Update update) {
        SharedPreferences prefs = context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Set<String> ignored = new HashSet<>(prefs.getStringSet(IGNORE_KEY, new HashSet<String>()));
        ignored.add(String.valueOf(update.getVersionCode()));
        prefs.edit().putStringSet(IGNORE_KEY, ignored).apply();
        if (checkCB != null) {
            checkCB.onCheckIgnore(update);
        }
    }

    /** Downloads the update's apk into the cache folder, then installs it or offers to. */
    public void download(final Update update) {
        // The strategy's isShowDownloadDialog is never asked here, so no download progress dialog
        // appears, unlike UpdatePlugin, where the strategy can ask for one; progress reaches only
        // the download callback.
        final UpdateDownloadCB cb = downloadCB != null ? downloadCB : config.downloadCB;
        if (cb != null) {
            cb.onDownloadStart();
        }
        File dir = context().getExternalCacheDir() != null ? context().getExternalCacheDir() : context().getCacheDir();
        final File file = new File(dir, "update_" + update.getVersionCode() + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(update.getUpdateUrl(), file, cb);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (cb != null) {
                                cb.onDownloadComplete(file);
                            }
                            onDownloaded(update, file.getAbsolutePath());
                        }
                    });
                } catch (final Throwable t) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (cb != null) {
                                cb.onDownloadError(t);
                            }
                        }
                    });
                }
            }
        }, "update-download").start();
    }

    private void fetch(String url, File file, final UpdateDownloadCB cb) throws IOException {
        Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            final long total = response.body().contentLength();
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    final long current = done;
                    if (cb != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                cb.onDownloadProgress(current, total);
                            }
                        });
                    }
                }
            } finally {
                out.close();
            }
        } finally {
            response.close();
        }
    }

    private void onDownloaded(Update update, String path) {
        if (strategy().isAutoInstall()) {
            install(path);
            return;
        }
        Activity activity = ActivityManager.get().topActivity();
        if (activity == null) {
            Log.w(TAG, "no activity in front: install dialog not shown");
            return;
        }
        InstallCreator creator = config.installDialogCreator;
        creator.setBuilder(this);
        show(creator.create(update, path, activity));
    }

    public void install(String path) {
        InstallStrategy installer = config.installStrategy;
        if (installer == null) {
            Log.w(TAG, "no install strategy set: " + path);
            return;
        }
        installer.install(context(), path);
    }
}
