/*
 * Appends timestamped message blocks to hourly log files in a logDir directory, placed on external
 * storage when it is writable and in the app's files directory otherwise. saveImLog is switched by
 * isSaveImLog and hands writing to a single background thread. Writing, cleanup and deletion share
 * SAVE_DELETE_LOCK, so a file is not deleted in the middle of a write. Files are named
 * prefix-yyyy-MM-dd_HH.log, so every message within the same clock hour goes to one file.
 */
package com.cyvaza.xuecheng.helper;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.cyvaza.xuecheng.GlobalContext;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class LogWriter {

    private static final String TAG = "LogWriter";

    /**
     * Throwing here also blocks instantiation through reflection.
     */
    private LogWriter() {
        throw new InstantiationError("Must not instantiate this class");
    }

    public static final String SEPARATOR = "\r\n";
    /**
     * 48 hours in milliseconds, which is 172,800,000.
     */
    private static final long OBSOLETE_DURATION = 48 * 60 * 60 * 1000;

    private static final Object SAVE_DELETE_LOCK = new Object();
    private static final SimpleDateFormat FILE_NAME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd_HH", Locale.US);
    private static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * A single thread runs the IM writes one at a time in the order they were submitted.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();
    public static boolean isSaveImLog = false;

    /**
     * Returns at once. When isSaveImLog is false the message is dropped and no task is queued.
     */
    public static void saveImLog(final String msg) {
        if (!isSaveImLog) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                saveLiveRoomIm(msg);
            }
        });
    }

    private static String saveLiveRoomIm(String msg) {
        synchronized (SAVE_DELETE_LOCK) {
            return save("live_room_im", msg);
        }
    }

    /**
     * The files are listed outside the lock, but deletion happens inside it. A file last modified
     * 49 hours ago is deleted, and one at 47 hours is kept. The result of delete() is ignored.
     */
    public static void cleanObsolete() {
        long now = System.currentTimeMillis();
        File[] files = getLogFiles();
        if (files != null && files.length > 0) {
            synchronized (SAVE_DELETE_LOCK) {
                for (File file : files) {
                    if (now - file.lastModified() > OBSOLETE_DURATION) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Every Throwable is caught and logged, so a failed listing or deletion never reaches the
     * caller.
     */
    public static void deleteAll() {
        synchronized (SAVE_DELETE_LOCK) {
            try {
                File[] files = getLogFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            } catch (Throwable e) {
                Log.e(TAG, "deleteAll: ", e);
            }
        }
    }

    /**
     * Returns the target path even when writing fails, or "" if the failure happens before the
     * path is built. The file is opened in append mode as UTF-8.
     */
    private static String save(String logPrefix, String msg) {
        String targetFilePath = "";
        BufferedWriter out = null;
        try {
            File file = detectedBlockDirectory();
            long time = System.currentTimeMillis();
            targetFilePath = file.getAbsolutePath() + "/" + logPrefix + "-" + FILE_NAME_FORMATTER.format(time) + ".log";
            Log.w(TAG, "save file path: " + targetFilePath);
            Log.w(TAG, "log msg: " + msg);
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(targetFilePath, true), "UTF-8"));
            // Each block is a CRLF, a line of asterisks, the write time, a blank line, then the
            // message and a closing CRLF.
            out.write(SEPARATOR);
            out.write("**********************");
            out.write(SEPARATOR);
            out.write(TIME_FORMATTER.format(time) + "(write log time)");
            out.write(SEPARATOR);
            out.write(SEPARATOR);
            out.write(msg);
            out.write(SEPARATOR);
            out.flush();
            out.close();
        } catch (Throwable e) {
            Log.e(TAG, "save: ", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    Log.e(TAG, "save: ", e);
                }
            }
        }
        // The finally block closes the writer again if an exception skipped the close inside try.
        return targetFilePath;
    }

    /**
     * Creates the directory on first use, so callers get a folder that exists whenever mkdirs
     * succeeds.
     */
    static File detectedBlockDirectory() {
        File file = new File(getPath());
        if (!file.exists()) file.mkdirs();
        return file;
    }

    /**
     * Any file ending in ".log" counts, so cleanup and deletion also remove other .log files
     * placed in this directory.
     */
    private static class BlockLogFileFilter implements FilenameFilter {

        private String TYPE = ".log";

        @Override
        public boolean accept(File dir, String filename) {
            return filename.endsWith(TYPE);
        }

    }

    public static File[] getLogFiles() {
        File folder = detectedBlockDirectory();
        // Returns null when the path is not a directory, and callers check for that before
        // looping.
        if (!folder.exists() || !folder.isDirectory()) return null;
        return folder.listFiles(new BlockLogFileFilter());
    }

    static String getPath() {
        String state = Environment.getExternalStorageState();
        // Without a context the suffix is "", so the external branch returns the storage root
        // itself rather than its logDir folder.
        String path = getContext() == null ? "" : getBlockFilePath();
        if (Environment.MEDIA_MOUNTED.equals(state) && Environment.getExternalStorageDirectory().canWrite()) {
            return Environment.getExternalStorageDirectory().getPath() + path;
        } else {
            return getContext().getFilesDir() + getBlockFilePath();
        }
    }

    static Context getContext() {
        return GlobalContext.getContext();
    }

    static String getBlockFilePath() {
        return "/logDir/";
    }

}
