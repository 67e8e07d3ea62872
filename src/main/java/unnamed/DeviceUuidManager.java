/*
 * Keeps one device identifier in memory, in InstallSp, and in two copies of a signed file on
 * storage. getDeviceUuid serves the cached value and otherwise defers to getOrCreateDeviceUuid.
 * That method prefers an InstallSp id already flagged as read from local files, then a file whose
 * signature checks out, then a fresh random UUID. It stores the result in InstallSp and writes it
 * to both directories when storage permission is granted.
 */
package unnamed;

import com.cyvaza.xuecheng.utils.Logger;

import android.content.Context;
import android.text.TextUtils;

import com.cyvaza.xuecheng.GlobalContext;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.jni.CertificationProvider;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

public class DeviceUuidManager {

    /**
     * In-memory copy shared by all callers; it starts empty, so the first getDeviceUuid call
     * always goes through getOrCreateDeviceUuid.
     */
    public static String cachedUuid = "";

    public static synchronized String getDeviceUuid() {
        Logger.d("getDeviceUUID: " + cachedUuid);
        // The cache is reused only when it is non-empty and there is nothing better to find.
        // Either the id already came from a file, or without storage permission no file can be
        // read. With permission but no file-sourced id yet, every call repeats the lookup, so an
        // id written later by writeUuidToStorage can still be picked up.
        if (!TextUtils.isEmpty(cachedUuid) && (InstallSp.INSTANCE.isReadFromLocal() ||
                !PermissionUtils.hasStoragePermission(GlobalContext.getContext()))) {
            return cachedUuid;
        }
        cachedUuid = getOrCreateDeviceUuid();
        Logger.d("Device ID: " + cachedUuid);
        return cachedUuid;
    }

    /**
     * Expects the id on the first line and its devidSign signature on the second. It returns the
     * id only when the signature matches. It returns null for an empty line or a mismatch, and ""
     * for a missing file or a read error; callers test both with TextUtils.isEmpty.
     */
    public static String readUuidFile(File deviceFile) {
        if(deviceFile != null && deviceFile.exists()) {
            BufferedReader br = null;
            try  {
                br = new BufferedReader(
                        new InputStreamReader(new FileInputStream(deviceFile)));
                final String uuid = br.readLine();
                if (!TextUtils.isEmpty(uuid)) {
                    final String sign = br.readLine();
                    if (!TextUtils.isEmpty(sign)) {
                        String devicSign = CertificationProvider.devidSign(uuid);
                        if (TextUtils.equals(devicSign, sign)) {
                            return uuid;
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Runs after each return inside the try as well, so the reader is closed on every
                // path once it is opened.
                try {
                    if (br != null) {
                        br.close();
                    }
                } catch (Exception ignore) { }
            }
        }
        return "";
    }

    /**
     * Writes the two-line layout that readUuidFile checks. IOExceptions are only printed, so the
     * caller never learns that a write failed.
     */
    public static void writeUuidFile(File deviceFile, String uuid) {
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(deviceFile)));
            bw.write(uuid);
            bw.newLine();
            bw.write(CertificationProvider.devidSign(uuid));
            bw.flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public static void writeUuidToStorage(String deviceUuid) {
        // The empty check keeps a blank id from ever being signed and persisted.
        if(TextUtils.isEmpty(deviceUuid) || !PermissionUtils.hasStoragePermission(GlobalContext.getContext())) {
            Logger.d(deviceUuid + "或者没有读写存储卡的权限");
            return;
        }
        Logger.d("writeDeviceUUIDToFile: " + deviceUuid);
        // 将UUID写入SDcard目录下
        Context context = GlobalContext.getContext();
        File appCacheDir = CacheDirUtils.getAppCacheDir(context);
        File tencentCacheDir = CacheDirUtils.getTencentCacheDir(context);
        // The same file name goes into both directories, so readUuidFromStorage can recover the id
        // from either copy if one directory is unavailable.
        if (appCacheDir != null) {
            File file = new File(appCacheDir, DEVICE_UUID_FILE_NAME);
            Logger.d("write uuid: %s", file.getAbsolutePath());
            writeUuidFile(file, deviceUuid);
        }
        if (tencentCacheDir != null) {
            File file = new File(tencentCacheDir, DEVICE_UUID_FILE_NAME);
            Logger.d("write uuid: %s", file.getAbsolutePath());
            writeUuidFile(file, deviceUuid);
        }
    }

    /**
     * Checks the app cache directory first and falls back to the second directory only when the
     * first gives null or "". It returns null if neither directory exists.
     */
    public static String readUuidFromStorage() {
        Context context = GlobalContext.getContext();
        String deviceUuid = null;

        File appCacheDir = CacheDirUtils.getAppCacheDir(context);
        if (appCacheDir != null) {
            deviceUuid = readUuidFile(new File(appCacheDir, DEVICE_UUID_FILE_NAME));
            Logger.d("appCacheDir: " + deviceUuid);
        }
        if (TextUtils.isEmpty(deviceUuid)) {
            File tencentCacheDir = CacheDirUtils.getTencentCacheDir(context);
            if (tencentCacheDir != null) {
                deviceUuid = readUuidFile(new File(tencentCacheDir, DEVICE_UUID_FILE_NAME));
                Logger.d("tencentCacheDir: " + deviceUuid);
            }
        }
        return deviceUuid;
    }

    public static String getOrCreateDeviceUuid() {
        Logger.d("getOrGenerateDeviceUUID");
        Context context = GlobalContext.getContext();
        String uuid = InstallSp.INSTANCE.getDevId();
        boolean oldReadedFromLocal = InstallSp.INSTANCE.isReadFromLocal();
        // Order matters: a flagged InstallSp id wins and returns early without rewriting the
        // files. A valid file id then overrides any unflagged InstallSp id and sets the flag. Only
        // when both are empty is a random uppercase UUID made. For example, an id generated while
        // permission was denied is stored unflagged; once permission is granted, a signed file
        // from earlier replaces it.
        if (!TextUtils.isEmpty(uuid) && oldReadedFromLocal) {
            return uuid;
        } else if (PermissionUtils.hasStoragePermission(context)) {
            String newUUid = readUuidFromStorage();
            if (!TextUtils.isEmpty(newUUid)) {
                uuid = newUUid;
                InstallSp.INSTANCE.putReadFromLocal(true);
            }
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().toUpperCase();
        }
        InstallSp.INSTANCE.putDevId(uuid);
        if (PermissionUtils.hasStoragePermission(context)) {
            writeUuidToStorage(uuid);
        }
        return uuid;
    }

    /**
     * The leading dot hides the file from default listings on Unix-like file systems.
     */
    private static final String DEVICE_UUID_FILE_NAME = ".xcwx_device_uuid_file";
}
