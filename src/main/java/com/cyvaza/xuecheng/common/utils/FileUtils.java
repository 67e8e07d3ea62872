/*
 * Static helpers for files and images. They check paths, write raw bytes or PNG bitmaps to a path
 * (creating the parent folder), insert a PNG into the MediaStore image collection, and format byte
 * counts with 1024-based units. The write and save methods report failure as false instead of
 * throwing.
 */
package com.cyvaza.xuecheng.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;

/**
 * File helpers: existence checks, readable sizes, writing bytes and bitmaps, saving an image to
 * the gallery.
 */
public class FileUtils {

    public static boolean exists(String path) {
        // Null or empty paths count as missing.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Writes the bytes to the path, creating its folder; false when it could not be written.
     */
    public static boolean writeData(String path, byte[] data) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Parent folders are created only when absent; if creation fails, nothing is written.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // An existing file is overwritten, and the stream is closed even when the write fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Saves the bitmap as a PNG at the path; false when it could not be written.
     */
    public static boolean saveBitmapToSD(Bitmap bitmap, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // If the folder cannot be created, opening the stream throws FileNotFoundException, an
        // IOException, and false is returned.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Saves the bitmap to the device's picture gallery; false when it could not be saved.
     */
    public static boolean saveImage(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The millisecond timestamp gives each saved image its own name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        try {
            android.net.Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                // openOutputStream can return null, which also counts as failure.
                return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A byte count as text: "512B", "1.5KB", "2.25MB", "1.02GB".
     */
    public static String getFormatSize(long size) {
        double kb = size / 1024.0;
        // Below 1024 the raw count is shown, and negative sizes land here too, e.g. -5 gives
        // "-5B".
        if (kb < 1) {
            return size + "B";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            // Rounded half up to two places, then trailing zeros dropped, e.g. 1536 bytes gives
            // 1.5 and "1.5KB".
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "KB";
        }
        double gb = mb / 1024;
        // Exactly 1024 × 1024 = 1048576 bytes gives mb = 1, so it skips the KB branch and returns
        // "1MB".
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "MB";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "GB";
    }
}
