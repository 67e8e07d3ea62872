/*
 * Static helpers for reading resources through the application context, running work on the main
 * thread, opening the app's settings page and showing the keyboard. Resource lookups use
 * App.getAppContext, so they reflect the application's configuration and not any one activity's
 * theme. Work posted from any thread is queued on one Handler tied to the main looper.
 */
package com.cyvaza.xuecheng.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyvaza.xuecheng.App;

/**
 * App-wide resource lookups and main-thread posting.
 */
public final class AppUtils {
    /**
     * Bound to the main looper, so anything posted runs on the UI thread whatever thread posts it.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private AppUtils() {
    }

    public static Resources getResources() {
        return App.getAppContext().getResources();
    }

    /**
     * The arguments fill the string's format placeholders, e.g. "%1$d" with 3 gives "3".
     */
    public static String getString(int resId, Object... args) {
        return getResources().getString(resId, args);
    }

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    public static int getInt(int resId) {
        return getResources().getInteger(resId);
    }

    /**
     * All the dimension aliases below return this same whole-pixel size, not the float that
     * Resources.getDimension gives.
     */
    public static int getDimensionPixelSize(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    public static int getDimenPixelSize(int resId) {
        return getDimensionPixelSize(resId);
    }

    public static int getDimen(int resId) {
        return getDimensionPixelSize(resId);
    }

    public static int getDimension(int resId) {
        return getDimensionPixelSize(resId);
    }

    public static int dimenToPx(int resId) {
        return getDimensionPixelSize(resId);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * Runs synchronously when already on the main thread and is queued otherwise, so code after
     * this call may run before or after the runnable.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /** The system page with this app's details, where its permissions are switched on. */
    public static Intent getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    /**
     * Only builds the intent; the caller still has to start it.
     */
    public static Intent getSettingsIntent(Activity activity) {
        return getAppDetailSettingIntent(activity);
    }

    public static void showSoftInput(Activity activity, View view) {
        // Focus is requested first because the input method shows the keyboard only for a focused
        // view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
