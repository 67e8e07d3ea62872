/*
 * Static helpers that list Android runtime permissions, check through EasyPermissions whether a
 * context already holds a given set, and show a dialog that sends the user to the app's settings
 * screen. Each has-method asks EasyPermissions about its whole array at once, so a single denied
 * permission makes it false. The Chinese dialog texts read "Permission request", "Cancel" and "Go
 * to settings".
 */
package unnamed;

import com.cyvaza.xuecheng.common.utils.AppUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import pub.devrel.easypermissions.EasyPermissions;

public class PermissionUtils {

    /**
     * Builds a new mutable list on each call, so a caller may add to it without affecting later
     * calls.
     */
    public static List<String> getRequiredPermissions() {
        List<String> perms = new ArrayList<>();
        perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        perms.add(Manifest.permission.CAMERA);
        return perms;
    }

    /**
     * The dialog only offers a route to the settings screen; it does not request any permission
     * itself, and tips is shown as the message body.
     */
    public static void showPermissionDialog(final Activity activity, String tips) {
        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.Companion.getDEFAULT_BEHAVIOR());
        dialog.title(null, "权限申请");
        dialog.message(null, tips, null);
        dialog.negativeButton(null, "取消", null);
        // The settings intent is started only if some activity can handle it; otherwise the button
        // press opens nothing. Unit.INSTANCE is returned because the listener is a Kotlin function
        // type.
        dialog.positiveButton(null, "去设置", new Function1<MaterialDialog, Unit>() {
            @Override
            public Unit invoke(MaterialDialog dialog) {
                Intent intent = AppUtils.getSettingsIntent(activity);
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
                return Unit.INSTANCE;
            }
        });
        dialog.show();
    }

    public static boolean hasCameraPermission(Context context) {
        return EasyPermissions.hasPermissions(context, new String[]{
                Manifest.permission.CAMERA
        });
    }

    public static boolean hasStorageAndCameraPermission(Context context) {
        return EasyPermissions.hasPermissions(context, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
    }

    /**
     * hasRecordAndStoragePermission checks exactly this array, so editing it changes that check
     * too.
     */
    public static String[] getRecordAndStoragePermissions() {
        return new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static boolean hasReadAndWriteStorage(Context context) {
        return EasyPermissions.hasPermissions(context, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        });
    }

    /**
     * Checks the same two permissions as hasReadAndWriteStorage in the other order; the result is
     * the same.
     */
    public static boolean hasWriteAndReadStorage(Context context) {
        return EasyPermissions.hasPermissions(context, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        });
    }

    public static boolean hasStorageCameraAndAudio(Context context) {
        return EasyPermissions.hasPermissions(context, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        });
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return EasyPermissions.hasPermissions(context, new String[]{
                Manifest.permission.READ_PHONE_STATE
        });
    }

    /**
     * Same four permissions as hasStorageCameraAndAudio, listed in a different order.
     */
    public static boolean hasAllMediaPermissions(Context context) {
        return EasyPermissions.hasPermissions(context, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
        });
    }

    public static boolean hasStorageAndAudioPermission(Context context) {
        return EasyPermissions.hasPermissions(context, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        });
    }

    public static boolean hasRecordAndStoragePermission(Context context) {
        return EasyPermissions.hasPermissions(context, getRecordAndStoragePermissions());
    }
}
