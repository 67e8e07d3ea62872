/*
 * Resolves cache directories for the app's resource categories. getCacheDir prefers a project
 * folder at the external storage root when that storage exists and read/write permission is
 * granted. Otherwise it falls back to the app-specific external cache directory. createCacheDir
 * creates each directory if needed and places a .nomedia marker in it. The named getters are thin
 * wrappers that pass fixed subfolder names to getCacheDir.
 */
package com.cyvaza.xuecheng.common.utils;

import android.content.Context;
import android.os.Environment;

import com.cyvaza.xuecheng.helper.EasyPermissionsHelper;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

/**
 * 获得外部存储缓存目录
 */
public class ProjectDirUtil {
    public final static String DIR_PROJECT = "xianggeqin";

    public final static String DIR_TENCENT = "tencent";

    /**
     * A leading dot follows the Unix convention for hidden directories.
     */
    public final static String DIR_COUPLE = ".couples";
    public final static String DIR_ANGEL = ".angel";
    public final static String DIR_CANDY = ".candy";

    public final static String DIR_GIFT_PKG = ".Gift_Pkg";
    public final static String DIR_GIFT_PKG_DOWNLOAD = "gift_pkg_download";
    public final static String DIR_COUPLE_DOWNLOAD = "couples_download";
    public final static String DIR_ANGEL_DOWNLOAD = "angel_download";
    public final static String DIR_POST_IMAGE = "post_image";

    /**
     * 获得贴子图片缓存目录
     */
    public static File getPostImageCache(Context context) {
        return getCacheDir(context, DIR_POST_IMAGE);
    }

    /**
     * 获取礼包下载文件缓存根目录
     *
     * @param context 上下文
     * @return 礼包下载文件的缓存根目录
     */
    public static File getGiftPkgDownloadCache(Context context) {
        return getCacheDir(context, DIR_GIFT_PKG_DOWNLOAD);
    }

    /**
     * 获取角色扮演下载文件缓存根目录
     *
     * @param context 上下文
     * @return 角色扮演下载文件的缓存根目录
     */
    public static File getCoupleDownloadCache(Context context) {
        return getCacheDir(context, DIR_COUPLE_DOWNLOAD);
    }

    /**
     * 获取资源下载文件缓存根目录
     *
     * @param context 上下文
     * @return 资源下载文件的缓存根目录
     */
    public static File getAngelDownloadCache(Context context) {
        return getCacheDir(context, DIR_ANGEL_DOWNLOAD);
    }

    /**
     * 角色扮演资源目录
     *
     * @param context 上下文
     * @return 角色扮演资源根目录
     */
    public static File getCoupleCache(Context context) {
        return getCacheDir(context, DIR_COUPLE);
    }

    /**
     * 天使恋人资源目录
     *
     * @param context 上下文
     * @return 天使资源根目录
     */
    public static File getAngelCache(Context context) {
        return getCacheDir(context, DIR_ANGEL);
    }

    /**
     * 糖果号资源目录
     *
     * @param context 上下文
     * @return 糖果号资源根目录
     */
    public static File getCandyCache(Context context) {
        return getCacheDir(context, DIR_CANDY);
    }

    /**
     * 获取礼包缓存根目录
     *
     * @param context 上下文
     * @return 礼包的缓存根目录
     */
    public static File getGiftPkgCacheDir(Context context) {
        return getCacheDir(context, DIR_GIFT_PKG);
    }

    /**
     * 资源缓存的根目录  做了区分
     *
     * @param context 上下文
     * @param dirName 子目录的名称
     * @return 这些缓存的根目录
     */
    public static File getCacheDir(Context context, String dirName) {
        File storageDirectory = Environment.getExternalStorageDirectory();
        File file = null;
        // Both conditions must hold before using shared storage; otherwise the app-specific
        // directory below is used, which needs no storage permission.
        if (storageDirectory.exists() && EasyPermissionsHelper.hasExternalReadWritePermission(context)) {
            // xianggeqin
            file = createCacheDir(storageDirectory, DIR_PROJECT);
            file.mkdirs();
            // xianggeqin/${dirName}
            file = createCacheDir(file, dirName);
            if (file != null) {
                return file;
            }
        }

        // The fallback sits under the app-specific external cache directory, which the platform
        // removes together with the app.
        file = context.getExternalCacheDir();
        file = createCacheDir(file, dirName);

        return file;
    }

    /**
     * 获得外部存储 项目文件 下的缓存目录
     *
     * @param context 上下文
     * @return 外部存储的缓存目录
     */
    public static File getExtenalCacheDir(Context context) {
        File storageDirectory = Environment.getExternalStorageDirectory();
        if (storageDirectory.exists() && EasyPermissionsHelper.hasExternalReadWritePermission(context)) {
            File file = createCacheDir(storageDirectory, DIR_PROJECT);
            file.mkdirs();
            return file;
        }
        // The same fallback as getCacheDir, but returning the app's external cache root without a
        // subfolder.
        return context.getExternalCacheDir();
    }

    /**
     * There is no app-directory fallback here: the method returns null when storage is missing or
     * permission is denied, so callers must handle null.
     */
    public static File getTencentCacheDir(Context context) {
        File storageDirectory = Environment.getExternalStorageDirectory();
        File file;
        if (storageDirectory.exists() && EasyPermissionsHelper.hasExternalReadWritePermission(context)) {
            file = createCacheDir(storageDirectory, DIR_TENCENT);
            file.mkdirs();
            return file;
        }

        return null;
    }

    /**
     * 创建子目录，文件夹会自动创建出来
     *
     * @param dir     父目录
     * @param dirName 子目录的名称
     * @return 子目录
     */
    private static File createCacheDir(File dir, String dirName) {
        // For a new directory, the .nomedia marker is written only if mkdirs succeeds, and the
        // File is returned even if creation failed, so it may not exist. For an existing
        // directory, the marker is checked on every call and recreated if it was deleted.
        File file = new File(dir, dirName);
        if (!file.exists()) {
            if (file.mkdirs()) {
                createNomediaFile(file);
            }
            return file;
        }

        createNomediaFile(file);
        return file;
    }

    /**
     * 创建 nomedia 文件，避免系统扫描图库。
     *
     * @param dir 需要创建该文件的目录
     */
    private static void createNomediaFile(File dir) {
        // The existence check means repeated calls create the marker only once; a failure to
        // create it is only printed.
        File file = new File(dir, ".nomedia");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the storage, external cache, internal cache and files directory paths at debug level;
     * each is null-checked before logging.
     */
    public static void logDirPath(Context context) {
        File storageDirectory = Environment.getExternalStorageDirectory();
        if (storageDirectory != null) {
            Timber.d("storageDirectory: " + storageDirectory.getAbsolutePath());
        }

        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            Timber.d("externalCacheDir: " + externalCacheDir.getAbsolutePath());
        }

        File cacheDir = context.getCacheDir();
        if (cacheDir != null) {
            Timber.d("cacheDir: " + cacheDir.getAbsolutePath());
        }

        File filesDir = context.getFilesDir();
        if (filesDir != null) {
            Timber.d("filesDir: " + filesDir.getAbsolutePath());
        }

    }

}
