/*
 * Static file and storage helpers. Fixed directory paths are computed once at class load from
 * getRootDirPath, and each directory is created only when its getter passes it to ensureDirectory.
 * The class also saves bitmaps as image files, copies, moves and deletes files and directory
 * trees, formats byte counts, splits paths into names and extensions, and hashes strings to MD5
 * hex. Most helpers report failure as false, null or "" after printing the exception, rather than
 * throwing it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;

public class StorageUtils {

    /**
     * Must stay declared above the paths built from it, since static fields are initialized in
     * textual order.
     */
    public static final String rootDir = getRootDirPath();

    public static final String downloadDir = rootDir + "/xuecheng/cache/download";

    private static final String logDir = rootDir + "/xuecheng/cache/log";

    private static final String logImDir = rootDir + "/xuecheng/cache/log_im";

    public static final String pictureCacheDir = rootDir + "/xuecheng/cache/picture";

    private static final String voiceDir = rootDir + "/xuecheng/cache/voice";

    public static final String videoSaveDir = rootDir + "/xuecheng/save/video";

    public static final String pictureSaveDir = rootDir + "/xuecheng/save/picture";

    public static final String fileSaveDir = rootDir + "/xuecheng/save/file";

    private static final String cacheDir = rootDir + "/xuecheng/cache";

    /**
     * The background fill comes first, so transparent parts of the view show that colour. The view
     * draws at its own coordinates without scaling. A non-positive width or height makes
     * createBitmap throw, and the method then returns null.
     */
    public static Bitmap captureView(View view, int width, int height, int backgroundColor) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(backgroundColor);
            view.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Divides by 1024 until the value drops below 1024, then rounds half-up to two decimals. For
     * example, 1536 bytes gives 1.5, shown as "1.50KB", and 5242880 bytes gives 5120 KB, then 5,
     * shown as "5.00MB". Anything under 1024 bytes gives "0KB". Going through Double.toString
     * makes BigDecimal round the printed decimal rather than the exact binary value.
     */
    public static String formatSize(double size) {
        size /= 1024.0;

        if (size < 1.0) {
            return "0KB";
        }

        double sizeM = size / 1024.0;
        if (sizeM < 1.0) {
            return new BigDecimal(Double.toString(size)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double sizeG = sizeM / 1024.0;
        if (sizeG < 1.0) {
            return new BigDecimal(Double.toString(sizeM)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double sizeT = sizeG / 1024.0;
        if (sizeT < 1.0) {
            return new BigDecimal(Double.toString(sizeG)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }

        return new BigDecimal(sizeT).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * Returns outputFile on success and "" when the extension is not "gz" (in any case) or any
     * error occurs. Try-with-resources closes both streams on every path.
     */
    public static String gunzipFile(String gunzipFile, String outputFile) {
        String extension = getExtensionWithoutDot(gunzipFile);
        if (!extension.equalsIgnoreCase("gz")) {
            return "";
        }
        try (GZIPInputStream is = new GZIPInputStream(new FileInputStream(gunzipFile));
             FileOutputStream os = new FileOutputStream(outputFile)) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return outputFile;
    }

    /**
     * Static synchronized, so it shares the class lock with saveJpegToFile and concurrent saves
     * run one at a time. Whatever is at the path, including a directory tree, is deleted first.
     * ensureFile with mode 1 then creates an empty file and any missing parents.
     */
    public static synchronized void saveBitmapToFile(Bitmap bitmap, Bitmap.CompressFormat format, String oldPath, int quality) {
        try {
            String path = oldPath;
            deleteRecursively(path);
            if (ensureFile(path, 1)) {
                FileOutputStream os = new FileOutputStream(path);
                if (bitmap.compress(format, quality, os)) {
                    os.flush();
                    os.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void saveJpegToFile(Bitmap bitmap, String filePath, int quality) {
        saveBitmapToFile(bitmap, Bitmap.CompressFormat.JPEG, filePath, quality);
    }

    /**
     * while exception occurred,it can be light pass.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isExternalStorageMounted() {
        return TextUtils.equals(Environment.MEDIA_MOUNTED, Environment
                .getExternalStorageState());
    }

    /**
     * The file name comes from the current millisecond, and the media scan broadcast lets gallery
     * apps index the new file. It always returns true, because saveJpegToFile prints its errors
     * instead of reporting them.
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap bmp) {

        String saveFilePath = StorageUtils.getPictureSaveDir() + "/" + System.currentTimeMillis() + ".jpg";
        saveJpegToFile(bmp, saveFilePath, 100);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + saveFilePath)));

        return true;
    }

    /**
     * filePath must include a directory part, since its parent is dereferenced. It returns false
     * only if opening the stream throws, and the result of compress is not checked.
     */
    public static boolean savePngToFile(Bitmap bmp, String filePath) {
        File file = new File(filePath);
        File parent = file.getParentFile();

        if (!parent.exists()) {
            parent.mkdirs();
        }

        try {
            FileOutputStream out = new FileOutputStream(filePath);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            closeQuietly(out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Quality is fixed at 100; lossless formats such as PNG ignore it.
     */
    public static boolean saveBitmapWithFormat(Bitmap bmp, String filePath,
                                               Bitmap.CompressFormat format) {
        File file = new File(filePath);
        File parent = file.getParentFile();

        if (!parent.exists()) {
            parent.mkdirs();
        }

        try {
            FileOutputStream out = new FileOutputStream(filePath);
            bmp.compress(format, 100, out);
            closeQuietly(out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Depth-first; it stops at the first child that cannot be deleted and returns false. Unlike
     * deleteRecursively, a path that does not exist counts as success.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {

        if (!fileOrDirectory.exists()) return true;

        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                if (!deleteRecursive(new File(fileOrDirectory, children[i])))
                    return false;
            }
        }
        return fileOrDirectory.delete();
    }

    /**
     * 复制文件
     *
     * @param sourceFile 源文件
     * @param targetPath 目标路径
     * @return true 成功 false 不成功
     */
    public static boolean copyFile(File sourceFile, String targetPath) {
        // The target's directory must already exist, or opening the output throws and false is
        // returned. The running byte total is printed to stdout after each 1444-byte chunk.
        boolean temp = false;
        try {
            if (sourceFile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(sourceFile); //读入原文件
                File targetFile = new File(targetPath);
                FileOutputStream fs = new FileOutputStream(targetPath);
                byte[] buffer = new byte[1444];
                int length;
                int readSize = 0;
                while ((length = inStream.read(buffer)) != -1) {
                    readSize += length;
                    System.out.println(readSize);
                    fs.write(buffer, 0, length);
                }
                inStream.close();
                fs.close();
                temp = true;
            }
        } catch (Exception e) {
            System.out.println("error  ");
            e.printStackTrace();
            return temp;
        }
        return temp;
    }

    /**
     * Empties a directory but keeps it. Files are deleted directly, and each subdirectory is
     * cleared and then removed through deletePath. The result is true only if at least one
     * subdirectory was found; it says nothing about whether the deletes succeeded. A missing path
     * or a plain file gives false.
     */
    public static boolean deleteChildren(String path) {
        File targetFile = new File(path);
        if (!targetFile.exists()) return false;

        if (targetFile.isDirectory()) {
            String[] root = targetFile.list();
            boolean isHaveDir = false;
            for (int i = 0; i < root.length; i++) {
                File file;
                if(path.endsWith(File.separator)){
                    file = new File(path + root[i]);
                } else{
                    file = new File(path + File.separator + root[i]);
                }
                if (file.isFile()) {
                    file.delete();
                }
                if (file.isDirectory()) {
                    deleteChildren(path + "/" + root[i]);
                    deletePath(path + "/" + root[i]);
                    isHaveDir = true;
                }

            }
            return isHaveDir;
        }
        return false;
    }

    /**
     * Makes sure the file exists; with missMode 1 an existing file is recreated.
     *
     * @return true if the file is ready, false on an empty path or an error
     */
    public static boolean ensureFile(String path, int missMode) {
        // With missMode 1, an existing file is deleted and recreated empty. Any other mode keeps
        // an existing file and returns true at once. A missing file has its parent directories
        // created first. createNewFile's own boolean is ignored, so only an exception gives false.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            File file = new File(path);
            if (file.exists()) {
                if (missMode == 1)
                    file.delete();
                else return true;
            } else {
                File parentDir = file.getParentFile();
                if (!parentDir.exists()) {// 如果上次目录不存在
                    parentDir.mkdirs();
                }
            }
            file.createNewFile();
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 文件移动或复制
     *
     * @param path      原文件路径
     * @param dest      新文件路径
     * @param isDelPath 是否删除原文件
     * @return 是否成功
     */
    public static boolean moveOrCopyFile(String path, String dest, boolean isDelPath) {
        // Copies byte for byte and deletes the source only after both streams are closed. The
        // delete's result is not checked, so true can come back while the source still exists. The
        // destination's directory must already exist.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(dest)) {
            return false;
        }
        File src = new File(path);
        if (src.isDirectory() || !src.exists()) {
            return false;
        }
        try {
            File des = new File(dest);
            if (!des.exists()) {
                des.createNewFile();
            }
            // 复制文件
            InputStream is = new BufferedInputStream(new FileInputStream(src));
            FileOutputStream os = new FileOutputStream(des);

            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            closeQuietly(os);
            closeQuietly(is);
            if (isDelPath) {
                //删除源文件
                src.delete();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @return true:write success false:write fail
     */
    public static boolean writeBytesToFile(String path, byte[] data) {
        // Replaces any existing file at the path; parent directories are not created.
        File file = new File(path);
        try {
            FileOutputStream os = new FileOutputStream(file);
            os.write(data);
            os.flush();
            closeQuietly(os);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The name depends only on the current millisecond, so two calls within the same millisecond
     * return the same path. getPictureCacheDir creates the directory if needed.
     */
    public static String newCacheImagePath() {
        String prefix = "CACHE_" + System.currentTimeMillis();
        String fileName = prefix + ".jpg";
        return getPictureCacheDir().getAbsolutePath() + "/" + fileName;
    }

    public static void deletePath(String path) {
        try {
            // Clears a directory's contents before the final delete, because File.delete removes
            // only empty directories. For a plain file deleteChildren does nothing, and the delete
            // removes the file.
            boolean noError = deleteChildren(path) || true;
            String removePath = path.toString();
            File deleteFile = new File(removePath);
            deleteFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static File getPictureCacheDir() {
        return ensureDirectory(pictureCacheDir);
    }

    /**
     * Returns false for an empty or missing path. Children's results are ignored, so if any child
     * survives, the final delete of the non-empty directory fails and returns false. listFiles
     * gives null on an I/O error, and the children are then skipped.
     */
    public static boolean deleteRecursively(String fileOrDirPath) {
        if (TextUtils.isEmpty(fileOrDirPath)) {
            return false;
        }
        File fileOrDir = null;
        try {
            fileOrDir = new File(fileOrDirPath);
            if (fileOrDir == null || !fileOrDir.exists()) {
                return false;
            }
            if (fileOrDir.isDirectory()) {
                File[] children = fileOrDir.listFiles();
                if (null != children) {
                    for (int i = 0; i < children.length; i++) {
                        deleteRecursively(children[i].getAbsolutePath());
                    }
                }
            }
            return fileOrDir.delete();
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * The app's own storage folder: its external files folder, or its internal one when no
     * external storage is mounted.
     */
    public static File getStorageDir(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, which triggers the
        // internal fallback.
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    public static File getDownloadDir() {
        return ensureDirectory(downloadDir);
    }

    /**
     * 文件是否存在， 且大小大于零
     */
    public static boolean isValidFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile() && file.length() > 0;
    }

    public static String getRootDirPath() {
        File file = null;
        // When storage is not mounted, the parent of the external storage path is used as the root
        // instead.
        if (isExternalStorageMounted()) {
            file = Environment.getExternalStorageDirectory();
        } else {
            file = Environment.getExternalStorageDirectory().getParentFile();
        }
        return file.getPath();
    }

    /**
     * 文件扩展名包含点号
     */
    public static String getFileExtension(String filePath) {
        // The dot is kept and the last dot wins, so "a/b.tar.gz" gives ".gz". It returns null for
        // empty input and "" when there is no dot.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        int posDot = filePath.lastIndexOf('.');
        if (posDot == -1) {
            return "";
        }
        return filePath.substring(posDot);
    }

    /**
     * 文件扩展名不包含点号
     */
    public static String getExtensionWithoutDot(String filePath) {
        // filePath must not be null, since there is no empty check here. "log.GZ" gives "GZ",
        // which gunzipFile compares case-insensitively.
        int posDot = filePath.lastIndexOf(".");
        if (posDot == -1) {
            return "";
        }
        return filePath.substring(posDot + 1);
    }

    public static File getFileSaveDir() {
        return ensureDirectory(fileSaveDir);
    }

    public static File ensureDirectory(String dirPath) {
        // Returns the File whether or not mkdirs succeeded, and null only for a null path.
        if (dirPath == null) {
            return null;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getPictureSaveDir() {
        return ensureDirectory(pictureSaveDir);
    }

    public static File getVideoSaveDir() {
        return ensureDirectory(videoSaveDir);
    }

    /**
     * 获取文件名(带后缀)
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // "/a/b.jpg" gives "b.jpg", and a path with no slash is returned whole. With a trailing
        // slash, as in "/a/b/", posSlash equals length - 1, so the result is "/".
        final int posSlash = path.lastIndexOf("/");
        final int lengthDirPath = path.length() - 1;

        if (posSlash == -1) {
            return path;
        } else if (posSlash < lengthDirPath) {
            return path.substring(posSlash + 1);
        }
        return path.substring(posSlash);
    }

    /**
     * 获取文件名(不带后缀)
     */
    public static String getFileNameWithoutExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        final int posSlash = path.lastIndexOf("/");
        final int posDot = path.lastIndexOf(".");

        // "/a/b.jpg" gives "b". In "/a.d/b" the last dot comes before the last slash, so the whole
        // last segment "b" is returned.
        if (posSlash == -1 && posDot == -1) {
            return path;
        } else if (posDot > posSlash) {
            return path.substring(posSlash + 1, posDot);
        }
        return path.substring(posSlash + 1);
    }

    /**
     * 判断SD卡是否可用
     */
    public static boolean isSdCardMounted() {
        // Same check as isExternalStorageMounted.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns 32 lowercase hex digits, high nibble first for each digest byte. The & 0xf mask is
     * needed because a negative byte sign-extends: -85 (0xAB) gives 0xFFFFFFAB, >>> 4 and masking
     * leave 0xa, so 'a' then 'b'. getBytes uses the platform default charset. A null key throws
     * inside the try, and null is returned.
     */
    public static String md5(String key) {
        char[] mDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] source = key.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source);
            byte[] tmp = md.digest();
            char[] str = new char[tmp.length * 2];
            int k = 0;
            for (int i = 0; i < tmp.length; i++) {
                byte byte0 = tmp[i];
                str[k++] = mDigits[byte0 >>> 4 & 0xf];
                str[k++] = mDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
