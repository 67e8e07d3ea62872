/*
 * Holds one activity and, on jumpPermissionPage, starts the settings intent that AppUtils builds
 * for it.
 */
package com.cyvaza.xuecheng.common.utils;

import android.app.Activity;

/**
 * Opens this app's system settings page, where the user can grant the permissions it asked for.
 */
public class PermissionPageUtils {
    /**
     * The same activity both builds the intent and starts it.
     */
    private final Activity activity;

    public PermissionPageUtils(Activity activity) {
        this.activity = activity;
    }

    public void jumpPermissionPage() {
        activity.startActivity(AppUtils.getAppDetailSettingIntent(activity));
    }
}
