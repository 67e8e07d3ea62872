/*
 * Runs the app's update check on top of the updatepluginlib framework. init stores process-wide
 * defaults in UpdateConfig: a worker that POSTs the installed version number as JSON to the host's
 * version-check endpoint, a parser that maps the response's level onto the library's Update model,
 * and the dialog creators and strategies used for download and install. checkDefault sets no
 * worker or parser of its own, so it relies on what init stored there. It runs a silent check
 * guarded by the isChecking and isChecked flags and retries after 30 seconds on error.
 * checkWithDialog builds a one-off check that clears ignored versions, always shows the dialogs
 * and reports progress with a dialog and toasts.
 */
package com.cyvaza.xuecheng.helper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.cyvaza.xuecheng.App;
import com.cyvaza.xuecheng.AppActivityLifeCallback;
import com.cyvaza.xuecheng.common.dialog.ProgressDialogUtil;
import com.cyvaza.xuecheng.common.utils.NetworkUtils;
import com.cyvaza.xuecheng.data.bo.updatelib.UpdateEntity;
import com.cyvaza.xuecheng.data.bo.updatelib.UpdateResult;
import com.cyvaza.xuecheng.data.http.OkHttpUtils;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.ui.dialog.NeedUpdateDialog;
import com.cyvaza.xuecheng.ui.dialog.VersionUpdateInfoDialog;

import java.io.File;
import java.util.HashSet;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.business.UpdateWorker;
import org.lzh.framework.updatepluginlib.callback.DefaultDownloadCB;
import org.lzh.framework.updatepluginlib.callback.UpdateCheckCB;
import org.lzh.framework.updatepluginlib.callback.UpdateDownloadCB;
import org.lzh.framework.updatepluginlib.creator.DefaultNeedInstallCreator;
import org.lzh.framework.updatepluginlib.creator.DefaultNeedUpdateCreator;
import org.lzh.framework.updatepluginlib.model.CheckEntity;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.model.UpdateParser;
import org.lzh.framework.updatepluginlib.strategy.InstallStrategy;
import org.lzh.framework.updatepluginlib.strategy.UpdateStrategy;
import org.lzh.framework.updatepluginlib.util.UpdateInstallProvider;
import org.lzh.framework.updatepluginlib.util.Utils;

import timber.log.Timber;

public class AppCheckUpdateHelper {


    /**
     * The body is a single-field JSON object built by concatenation, so with the current constant
     * it reads {"versionNum":837}.
     */
    private static RequestBody getCheckRequestBody() {
        MediaType jsonType = okhttp3.MediaType.parse("application/json");
        String jsonParam = "{\"versionNum\":" + getVersionCode() + "}";
        return okhttp3.RequestBody.create(jsonType, jsonParam);
    }

    /**
     * The stored host and the relative path are joined with no separator, so the host value from
     * InstallSp must end with a slash.
     */
    private static String getUrlCheckVersion() {
        return InstallSp.INSTANCE.getHostUrl() + "base/version/check";
    }

    /**
     * url() receives the address computed once here. The worker calls getUrlCheckVersion again on
     * every check, so a host changed after init still reaches the request.
     */
    public static void init() {
        UpdateConfig.getConfig()
                .url(getUrlCheckVersion())
                .checkWorker(new UpdateWorker() {
                    // execute() is the blocking OkHttp call. The raw body string is handed to the
                    // jsonParser below, and any network exception propagates out of check.
                    @Override
                    protected String check(CheckEntity checkEntity) throws Exception {
                        Timber.d("check");
                        return OkHttpUtils.getInstance()
                                .newCall(new Request.Builder()
                                        .url(getUrlCheckVersion())
                                        .post(getCheckRequestBody())
                                        .build())
                                .execute()
                                .body()
                                .string();
                    }
                })
                .strategy(new MyWifiFirstStrategy())
                .downloadCB(new DefaultDownloadCB())
                .updateDialogCreator(new MyDefaultNeedUpdateCreator())
                .installDialogCreator(new MyNeedInstallCreator())
                .installStrategy(new MyDefaultInstallStrategy())
                .jsonParser(new UpdateParser() {
                    // A worked case: level 2 with versionNum 900 gives versionCode 900, forced
                    // true and ignore false. Level 1 gives the server's versionNum with forced
                    // false and ignore true.
                    @Override
                    public Update parse(String source) throws Exception {
                        Timber.d("parser: " + source);
                        UpdateEntity data = new Gson().fromJson(source, UpdateResult.class).getData();
                        Update update = new Update();
                        // level 0: no newer version, report the installed one
                        if (data.getLevel() == 0) {
                            update.setVersionCode(837);
                        } else {
                            update.setVersionCode(data.getVersionNum());
                        }
                        update.setUpdateUrl(data.getUrl());
                        update.setUpdateContent(data.getDesc());
                        update.setVersionName(data.getVersionString());
                        update.setUpdateTime(data.getTime());
                        // Forced and ignorable are exact opposites, so only level 2 prevents the
                        // user from skipping the version.
                        update.setForced(data.getLevel() == 2);
                        update.setIgnore(data.getLevel() != 2);
                        return update;
                    }
                });
    }

    /**
     * Bound to the main looper, so the delayed retry runs checkDefault on the UI thread.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Posted by onCheckError as the delayed retry. It re-enters the same guarded checkDefault, so
     * it starts nothing while a check is in flight or after one has completed.
     */
    private static Runnable sCheckUpdateTask = new Runnable() {
        @Override
        public void run() {
            checkDefault();
        }
    };

    /**
     * isChecking blocks overlapping checks while one is in flight. isChecked makes every later
     * checkDefault a no-op for the rest of the process once a check has produced a result. Both
     * are volatile so that writes from the library callbacks are seen by the next call.
     */
    private static volatile boolean isChecking = false;
    private static volatile boolean isChecked = false;

    /**
     * Only isChecked is reset. A check still in flight makes this call return early through the
     * isChecking test.
     */
    public synchronized static void checkDefaultForce() {
        isChecked = false;
        checkDefault();
    }

    public synchronized static void checkDefault() {
        Timber.d("checkDefault");
        if (isChecking || isChecked) return;
        isChecking = true;
        UpdateBuilder.create()
                .checkCB(new UpdateCheckCB() {
                    @Override
                    public void hasUpdate(Update update) {
                        Timber.d("hasUpdate");
                        // Both hasUpdate and noUpdate count as a completed check, which switches
                        // off further silent checks.
                        isChecking = false;
                        isChecked = true;
                    }

                    @Override
                    public void noUpdate() {
                        isChecking = false;
                        isChecked = true;
                    }

                    @Override
                    public void onCheckError(Throwable throwable) {
                        Timber.d("onCheckError: " + throwable.getMessage());
                        // isChecked stays false, so the retry 30000 ms later can run. When the
                        // network is unavailable, no retry is scheduled and only a later explicit
                        // call checks again.
                        isChecking = false;
                        if (NetworkUtils.isAvailable(App.Companion.getAppContext())) {
                            sHandler.postDelayed(sCheckUpdateTask, 30000L);
                        }
                    }

                    @Override
                    public void onUserCancel() {
                        // A cancel or an ignore clears only isChecking, so the next checkDefault
                        // call checks again.
                        isChecking = false;
                    }

                    @Override
                    public void onCheckIgnore(Update update) {
                        isChecking = false;
                    }

                    @Override
                    public void onCheckStart() {
                    }
                })
                .downloadCB(new UpdateDownloadCB() {
                    // The download callbacks here only log. Progress arrives as bytes received out
                    // of max, for example "onDownloadProgress: 512/2048".
                    @Override
                    public void onDownloadStart() {
                        Timber.d("onDownloadStart");
                    }

                    @Override
                    public void onDownloadComplete(File file) {
                        Timber.d("onDownloadComplete: " + file.getAbsolutePath());
                    }

                    @Override
                    public void onDownloadProgress(long progress, long max) {
                        Timber.d("onDownloadProgress: " + progress + "/" + max);
                    }

                    @Override
                    public void onDownloadError(Throwable error) {
                        Timber.d("onDownloadError: " + error.getMessage());
                        error.printStackTrace();
                    }
                })
                .check();
    }

    /**
     * Overwrites the "ignoreVersions" set in the "update_preference" preferences with an empty
     * set. commit() writes synchronously, so the set is cleared before the check below starts.
     */
    private static void clearIgnoreUpdateVersions() {
        App.Companion.getAppContext().getSharedPreferences("update_preference", 0).edit()
                .putStringSet("ignoreVersions", new HashSet<>()).commit();
    }

    /**
     * The progress dialog is shown before anything else, and every outcome path dismisses it. The
     * worker, strategy, parser and check callback are overridden on this builder only. Everything
     * else comes from the UpdateConfig defaults set in init.
     */
    public static void checkWithDialog(final Activity activity) {
        ProgressDialogUtil.show("检查中...");
        final Handler handler = new Handler(Looper.getMainLooper());
        UpdateBuilder builder = UpdateBuilder.create();
        clearIgnoreUpdateVersions();
        builder
                .checkWorker(new UpdateWorker() {
                    @Override
                    protected String check(CheckEntity checkEntity) throws Exception {
                        // The failure feedback is posted to the main-looper handler because it
                        // touches the UI.
                        try {
                            return OkHttpUtils.getInstance()
                                    .newCall(new okhttp3.Request.Builder()
                                            .url(getUrlCheckVersion())
                                            .post(getCheckRequestBody())
                                            .build())
                                    .execute()
                                    .body()
                                    .string();
                        } catch (Exception e) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressDialogUtil.dismiss();
                                    Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            });
                            // Rethrowing keeps the check a failure after the toast, rather than
                            // passing an empty result to the parser.
                            throw e;
                        }
                    }
                })
                .strategy(new UpdateStrategy() {
                    // Unlike MyWifiFirstStrategy, this one always shows the update and download
                    // dialogs and always installs automatically, whatever the network type.
                    @Override
                    public boolean isShowUpdateDialog(Update update) {
                        return true;
                    }

                    @Override
                    public boolean isShowDownloadDialog() {
                        return true;
                    }

                    @Override
                    public boolean isAutoInstall() {
                        return true;
                    }
                })
                .jsonParser(new UpdateParser() {
                    @Override
                    public Update parse(String source) throws Exception {
                        Timber.d("parser: " + source);
                        UpdateResult updateResult = new Gson().fromJson(source, UpdateResult.class);
                        // A non-zero errcode means the response carries no usable data. The
                        // server's errmsg is shown as a toast and null is returned instead of an
                        // Update.
                        if (updateResult.getErrcode() != 0) {
                            sHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, updateResult.getErrmsg(), Toast.LENGTH_SHORT).show();
                                }
                            });
                            return null;
                        }
                        UpdateEntity data = updateResult.getData();
                        Update update = new Update();
                        // level 0: no newer version, report the installed one
                        if (data.getLevel() == 0) {
                            update.setVersionCode(837);
                        } else {
                            update.setVersionCode(data.getVersionNum());
                        }
                        update.setUpdateUrl(data.getUrl());
                        update.setUpdateContent(data.getDesc());
                        update.setVersionName(data.getVersionString());
                        update.setUpdateTime(data.getTime());
                        update.setForced(data.getLevel() == 2);
                        update.setIgnore(data.getLevel() != 2);
                        return update;
                    }
                })
                .checkCB(new UpdateCheckCB() {
                    // Every outcome dismisses the progress dialog. noUpdate also tells the user
                    // with a toast.
                    @Override
                    public void hasUpdate(Update update) {
                        ProgressDialogUtil.dismiss();
                    }

                    @Override
                    public void noUpdate() {
                        ProgressDialogUtil.dismiss();
                        Toast.makeText(activity, "已经是最新版本", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCheckError(Throwable throwable) {
                        ProgressDialogUtil.dismiss();
                    }

                    @Override
                    public void onUserCancel() {
                        ProgressDialogUtil.dismiss();
                    }

                    @Override
                    public void onCheckIgnore(Update update) {
                        ProgressDialogUtil.dismiss();
                    }

                    @Override
                    public void onCheckStart() {
                    }
                });
        builder.check();
    }

    /**
     * Builds the install dialog, a VersionUpdateInfoDialog that receives this creator, the update
     * and the downloaded file path.
     */
    public static class MyNeedInstallCreator extends DefaultNeedInstallCreator {

        /**
         * Remembered from the last create() call so that release() can tell whether the update was
         * forced.
         */
        private Update mUpdate;

        @Override
        public Dialog create(Update update, String filePath, final Activity activity) {
            // Returns null and builds no dialog when there is no live activity to attach it to.
            if (activity == null || activity.isFinishing()) {
                Log.e("DownDialogCreator--->", "show install dialog failed:activity was recycled or finished");
                return null;
            }
            mUpdate = update;
            final Dialog dialog = new VersionUpdateInfoDialog(activity, this, update, filePath);
            // For a forced update, the dismiss listener re-shows the dialog and isChecked is set
            // so silent checks stop. sendToInstall starts installing at once, without waiting for
            // any user action.
            if (update.isForced()) {
                // a forced update keeps the dialog on screen
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dialog.show();
                    }
                });
                isChecked = true;
                sendToInstall(filePath);
            }
            return dialog;
        }

        @Override
        public void release() {
            // For a forced update the inherited release is skipped.
            if (mUpdate != null && mUpdate.isForced()) return;
            super.release();
        }
    }

    /**
     * Shows NeedUpdateDialog and routes the user's clicks to the inherited send methods. Each call
     * is wrapped so that an exception is printed instead of escaping into the click handling.
     */
    private static class MyDefaultNeedUpdateCreator extends DefaultNeedUpdateCreator implements NeedUpdateDialog.OnUserClickListener {

        @Override
        public Dialog create(Update update, Activity activity) {
            if (activity == null || activity.isFinishing()) {
                Log.e("DialogCreator--->", "Activity was recycled or finished,dialog shown failed!");
                return null;
            }

            return new NeedUpdateDialog(activity, update, this);
        }

        @Override
        public void onSendDownloadRequest(Update update) {
            try {
                sendDownloadRequest(update);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSendUserCancel() {
            try {
                sendUserCancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSendUserIgnore(Update update) {
            try {
                sendUserIgnore(update);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The version number sent to the server. Both parsers write the same literal directly for
     * level 0 instead of calling this method.
     */
    private static int getVersionCode() {
        return 837;
    }

    /**
     * Hands the downloaded APK to the system package installer, first asking for install
     * permission on API 26 and above when it has not been granted.
     */
    public static class MyDefaultInstallStrategy implements InstallStrategy {

        /**
         * Cached FileProvider authority, built on first use by getAuthor and shared by all
         * instances.
         */
        private static String DEFAULT_AUTHOR;

        @Override
        public void install(Context context, String path) {
            if (context == null) return;
            Timber.d("install: " + path);
            // Without install permission, the request uses the top activity and request code 223.
            // installApk is still called straight away in every branch, without waiting for the
            // permission result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PackageManager pm = context.getPackageManager();
                boolean b = pm.canRequestPackageInstalls();
                Timber.d("canRequestPackageInstalls: " + b);
                if (b) {
                    installApk(context, path);
                } else {
                    Activity activity = AppActivityLifeCallback.Companion.getTopActivity();
                    if (activity != null) {
                        Timber.d("request install permissions");
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                                223);
                    } else {
                        Timber.d("activity is null");
                    }
                    installApk(context, path);
                }
            } else {
                Timber.d("low version");
                installApk(context, path);
            }
        }

        /**
         * The intent carries FLAG_ACTIVITY_NEW_TASK because the context passed in may not be an
         * Activity. Any failure, such as no activity handling the intent, is printed and
         * swallowed.
         */
        private void installApk(Context context, String path) {
            try {
                Intent install = new Intent();
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setAction(Intent.ACTION_VIEW);
                File file = new File(path);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = UpdateInstallProvider.getUriByFile(file, getAuthor(context));
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(install);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * For a package "a.b" the authority is "update.plugin.a.b.UpdateInstallProvider". It is
         * computed once per process.
         */
        private String getAuthor(Context context) {
            if (TextUtils.isEmpty(DEFAULT_AUTHOR)) {
                DEFAULT_AUTHOR = "update.plugin." + context.getPackageName() + ".UpdateInstallProvider";
            }
            return DEFAULT_AUTHOR;
        }

    }

    /**
     * isShowUpdateDialog samples the Wi-Fi state and the forced flag into fields, which the other
     * two methods then read. It must therefore be called before them, or they see stale or default
     * values.
     */
    public static class MyWifiFirstStrategy implements UpdateStrategy {

        private boolean isWifi;
        private boolean isForced;

        @Override
        public boolean isShowUpdateDialog(Update update) {
            isWifi = Utils.isConnectedByWifi();
            isForced = update.isForced();
            // Results per case: a forced update shows the dialogs and does not auto-install. An
            // optional update on Wi-Fi shows no dialogs and does not auto-install. An optional
            // update off Wi-Fi shows the dialogs and auto-installs.
            return isForced || !isWifi;
        }

        @Override
        public boolean isAutoInstall() {
            return !isForced && !isWifi;
        }

        @Override
        public boolean isShowDownloadDialog() {
            return isForced || !isWifi;
        }
    }

}
