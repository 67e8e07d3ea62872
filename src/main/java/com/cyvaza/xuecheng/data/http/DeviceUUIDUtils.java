/*
 * Resolves one device identifier per install and keeps it in three places: the static cache,
 * InstallSp, and a signed two-line file in up to two external cache directories. getDeviceUUID is
 * the entry point. It calls getOrGenerateDeviceUUID, which prefers a file copy whose signature
 * checks out, then the InstallSp value, then a fresh random UUID, and writes the result back to
 * InstallSp and the files. The InstallSp readFromLocal flag is set once a valid file copy has been
 * adopted, and it stops further file lookups. Files are read or written only while
 * EasyPermissionsHelper reports external read/write permission.
 */
package com.cyvaza.xuecheng.data.http;

import android.content.Context;
import android.text.TextUtils;

import com.cyvaza.xuecheng.GlobalContext;
import com.cyvaza.xuecheng.common.utils.ProjectDirUtil;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.helper.EasyPermissionsHelper;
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

import timber.log.Timber;

public class DeviceUUIDUtils {

    /**
     * In-memory copy of the identifier. The empty string means it has not been resolved yet, which
     * getDeviceUUID treats as a cache miss.
     */
    private static String sDeviceUUID = "";

    public static synchronized String getDeviceUUID() {
        Timber.d("getDeviceUUID: %s", sDeviceUUID);
        // The cache is reused only when it is non-empty and the files cannot change it: either a
        // file copy was already adopted, or there is no storage permission to read one. While
        // permission is granted and no file copy has been adopted, every call re-runs the full
        // lookup. So an identifier generated before permission was granted can later be replaced
        // by one found on disk.
        if (!TextUtils.isEmpty(sDeviceUUID) && (InstallSp.INSTANCE.isReadFromLocal() || !EasyPermissionsHelper.hasExternalReadWritePermission(GlobalContext.getContext()))) {
            return sDeviceUUID;
        }
        sDeviceUUID = getOrGenerateDeviceUUID();
        Timber.d("Device ID: %s", sDeviceUUID);
        return sDeviceUUID;
    }

    /**
     * Overwrites the cache without synchronization or persistence. getDeviceUUID can still replace
     * this value when its reuse check fails.
     */
    public static void setDeviceUUID(String deviceUUID) {
        sDeviceUUID = deviceUUID;
    }

    private static String getOrGenerateDeviceUUID() {
        Timber.d("getOrGenerateDeviceUUID");
        Context context = GlobalContext.getContext();
        String deviceId = InstallSp.INSTANCE.getDevId();
        boolean readFromLocal = InstallSp.INSTANCE.isReadFromLocal();
        if (!TextUtils.isEmpty(deviceId) && readFromLocal) { //sp有并且从本地读取过，直接返回
            return deviceId;
        }

        String localUUID = null;
        //开启了存储卡权限后，才去查询本地存储
        if (EasyPermissionsHelper.hasExternalReadWritePermission(context)) {
            localUUID = getLocalDeviceUUID();
        }
        if (!TextUtils.isEmpty(localUUID)) { //本地存在存储，那么以本地存储为准
            deviceId = localUUID;
            // Setting the flag makes later calls return the InstallSp value at once, so after a
            // successful match the files are not read again.
            InstallSp.INSTANCE.putReadFromLocal(true);
        }
        if (TextUtils.isEmpty(deviceId)) { //还是没取到，那么生成一个
            // randomUUID gives 36 characters with dashes, and upper-casing fixes the case of the
            // hex letters in every stored copy.
            deviceId = UUID.randomUUID().toString().toUpperCase();
        }
        InstallSp.INSTANCE.putDevId(deviceId);
        if (EasyPermissionsHelper.hasExternalReadWritePermission(context)) {
            // Both files are rewritten even when the value came from them, which also puts a valid
            // copy in a directory that lacked one.
            writeDeviceUUIDToFile(deviceId);
        }
        return deviceId;
    }

    /**
     * 检查本地文件中的UUID，并将当前UUID写入缓存文件
     */
    public static synchronized void writeDeviceUUIDToFile() {
        // Without permission nothing is read or written, and the cache stays unchanged.
        if (!EasyPermissionsHelper.hasExternalReadWritePermission(GlobalContext.getContext())) {
            return;
        }
        String localUUID = null;
        if (!InstallSp.INSTANCE.isReadFromLocal()) { //尚未从本地文件读取过，尝试读取
            localUUID = getLocalDeviceUUID();
        }
        if (TextUtils.isEmpty(localUUID)) { //本地没有
            // If the cache is still empty, the private writer returns without writing anything.
            writeDeviceUUIDToFile(sDeviceUUID);
        } else { //本地存在，那么覆盖sDeviceUUid
            // Only the cache is replaced here. InstallSp keeps its old value and readFromLocal
            // stays unset, so the next getDeviceUUID call re-runs the lookup and stores the file
            // value then.
            sDeviceUUID = localUUID;
            writeDeviceUUIDToFile(localUUID);
        }
    }


    /**
     * 从缓存目录中（缓存目录可能是沙盒目录也可能是腾讯的目录），尝试读取UUID信息
     */
    private static String getLocalDeviceUUID() {
        Context context = GlobalContext.getContext();
        String contentUUID = null;

        // The app's external cache directory is checked first. The second directory is consulted
        // only when the first gives no valid value, so a valid copy in the first wins even if the
        // two differ.
        File appCacheDir = ProjectDirUtil.getExtenalCacheDir(context);
        if (appCacheDir != null) {
            File ceshiFile = new File(appCacheDir, DEVICE_UUID_FILE_NAME);
            contentUUID = readFileContent(ceshiFile);
            Timber.d("appCacheDir: %s", contentUUID);
        }

        if (TextUtils.isEmpty(contentUUID)) { //如果从沙盒中没读取到
            File tencentCannelFile = ProjectDirUtil.getTencentCacheDir(context);
            if (tencentCannelFile != null) { //尝试去腾讯的外缓存目录读取存储的ID
                File devIdFile = new File(tencentCannelFile, DEVICE_UUID_FILE_NAME);
                contentUUID = readFileContent(devIdFile);
                Timber.d("tencentCacheDir: %s", contentUUID);
            }
        }
        return contentUUID;
    }

    /**
     * Removes the file from both directories but leaves InstallSp and the cache untouched, so the
     * current identifier survives until those are cleared too. Delete results are ignored.
     */
    public static void deleteLocalFile() {
        Context context = GlobalContext.getContext();
        File appCacheDir = ProjectDirUtil.getExtenalCacheDir(context);
        if (appCacheDir != null) {
            File file = new File(appCacheDir, DEVICE_UUID_FILE_NAME);
            file.delete();
        }

        File tencentCannelFile = ProjectDirUtil.getTencentCacheDir(context);
        if (tencentCannelFile != null) { //删除腾讯外缓存目录中存储的ID文件
            File file = new File(tencentCannelFile, DEVICE_UUID_FILE_NAME);
            file.delete();
        }

    }

    /**
     * 将UUID写入文件缓存
     */
    private static void writeDeviceUUIDToFile(String deviceUUID) {
        if (TextUtils.isEmpty(deviceUUID) || !EasyPermissionsHelper.hasExternalReadWritePermission(GlobalContext.getContext())) {
            Timber.d(deviceUUID + "或者没有读写存储卡的权限");
            return;
        }
        Timber.d("writeDeviceUUIDToFile: %s", deviceUUID);
        Context context = GlobalContext.getContext();

        File appCacheDir = ProjectDirUtil.getExtenalCacheDir(context);
        File tencentCannelFile = ProjectDirUtil.getTencentCacheDir(context);
        // Both directories receive the same content. A null directory is skipped, and the other
        // one is still written.
        if (appCacheDir != null) {
            File devIdFile = new File(appCacheDir, DEVICE_UUID_FILE_NAME);
            Timber.d("write uuid: %s", devIdFile.getAbsolutePath());
            writeFileContent(devIdFile, deviceUUID);
        }
        if (tencentCannelFile != null) {
            File devIdFile = new File(tencentCannelFile, DEVICE_UUID_FILE_NAME);
            Timber.d("write uuid: %s", devIdFile.getAbsolutePath());

            writeFileContent(devIdFile, deviceUUID);
        }
    }

    private static void writeFileContent(File file, String deviceUUID) {
        BufferedWriter writer = null;
        try {
            // FileOutputStream truncates any existing file. OutputStreamWriter uses the platform
            // default charset, the same one readFileContent reads with.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));

            writer.write(deviceUUID);
            writer.newLine();
            // The second line is devidSign of the first, and readFileContent accepts the file only
            // when recomputing it gives the same line. Write errors are printed and swallowed,
            // which leaves a partial or missing file for the reader to reject.
            writer.write(CertificationProvider.devidSign(deviceUUID));
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the first line only when a second line exists and equals devidSign of the first. A
     * failed check returns null, while a missing file or a read exception returns the empty
     * string. Callers test both with TextUtils.isEmpty, so the two cases act the same.
     */
    private static String readFileContent(File file) {
        if (file != null && file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String deviceUUID = reader.readLine();
                if (!TextUtils.isEmpty(deviceUUID)) {
                    String sign = reader.readLine();
                    if (!TextUtils.isEmpty(sign)) {
                        String verifySign = CertificationProvider.devidSign(deviceUUID);
                        if (TextUtils.equals(verifySign, sign)) {
                            return deviceUUID;
                        }
                    }
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {

                    }
                }
            }

        }
        return "";
    }

    /**
     * The same hidden, dot-prefixed name is used in both directories, so every reader and writer
     * addresses the same file in each.
     */
    private static final String DEVICE_UUID_FILE_NAME = ".xcwx_device_uuid_file";
}
