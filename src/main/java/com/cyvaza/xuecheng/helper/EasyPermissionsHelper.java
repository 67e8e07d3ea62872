/*
 * Static helpers that group Android runtime permissions into the sets each feature asks for, with
 * matching EasyPermissions checks. They also provide a dialog that offers to open the app's system
 * settings page. Every getter returns a new array or list, so callers can change it freely.
 * EasyPermissions.hasPermissions is true only when every listed permission is granted, so the
 * order of names does not matter.
 */
package com.cyvaza.xuecheng.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvaza.xuecheng.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import pub.devrel.easypermissions.EasyPermissions;

public class EasyPermissionsHelper {

    /**
     * Pairs with hasAgoraPermission, which checks the same three permissions in a different order.
     */
    public static String[] getAgoraPermission() {
        return new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static boolean hasAgoraPermission(Context context) {
        return EasyPermissions.hasPermissions(context, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    public static String[] getReadWritePermission() {
        return new String[]{
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
    }

    public static String[] getReadPhoneStatePermissionList() {
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }

    /**
     * Pairs with hasAppPermission. The phone-state and fine-location permissions are checked
     * together.
     */
    public static String[] getAppPermissionList() {
        return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
    }

    public static boolean hasAppPermission(Context context) {
        return EasyPermissions.hasPermissions(context, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Pairs with getLiveRoomPermission: storage read and write, camera and microphone.
     */
    public static boolean hasLiveRoomPermission(Context context) {
        return EasyPermissions.hasPermissions(context,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    public static String[] getLiveRoomPermission() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
    }

    /**
     * Checks exactly the two permissions that getExternalCameraPermission returns.
     */
    public static boolean hasExternalCameraPermission(Context context) {
        return EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    public static boolean hasExternalReadWriteCameraPermission(Context context) {
        return EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    public static boolean hasExternalReadWritePermission(Context context) {
        return EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Unlike the other getters, this returns a mutable List rather than an array.
     */
    public static List<String> getExternalCameraPermission() {
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.add(Manifest.permission.CAMERA);
        return list;
    }

    public static boolean hasCameraPermission(Context context) {
        return EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA);
    }

    public static boolean hasStoragePermission(Context context) {
        return EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasLocationPermission(Context context) {
        return EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return EasyPermissions.hasPermissions(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * The null arguments stand for the unused string-resource ids, so the literal text is shown
     * instead. The negative button has no callback.
     */
    public static void showToPermissionSettingDialog(final Activity context, String message) {
        MaterialDialog dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(null, "权限申请");
        dialog.message(null, message, null);
        dialog.negativeButton(null, "取消", null);
        dialog.positiveButton(null, "去设置", new Function1<MaterialDialog, Unit>() {
            @Override
            public Unit invoke(MaterialDialog dialog) {
                // resolveActivity guards against devices with no settings screen for this intent,
                // where startActivity would throw ActivityNotFoundException.
                Intent intent = AppUtils.getAppDetailSettingIntent(context);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
                return null;
            }
        });
        dialog.show();
    }

}
