/*
 * Stream helpers: null-tolerant closing that swallows any Throwable, a buffered copy loop, and
 * whole-stream reads into bytes or text. toByteArray and toString close their input when done,
 * while copyStream leaves both streams open for the caller.
 */
package com.cyvaza.xuecheng.common.utils;

import android.database.Cursor;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;

public class IOUtils {

    /**
     * The default buffer size to use for {@link #copyStream(InputStream, OutputStream)}
     */
    static final int DEFAULT_BUFFER_SIZE = 1024 * 8;

    private IOUtils() {
    }

    /**
     * 关闭流，不得抛出异常
     *
     * @param closeable 可关闭的流
     */
    public static void closeQuietly(Closeable closeable) {
        // Throwable is caught so that nothing thrown by close escapes, which lets these methods be
        // used inside finally blocks.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        copyStream(input, output, DEFAULT_BUFFER_SIZE);
    }

    public static void copyStream(InputStream input, OutputStream output, int size) throws IOException {
        byte[] buffer = new byte[size];
        int n;
        // read may fill only part of the buffer and returns -1 only at end of stream, so exactly n
        // bytes are written on each pass.
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
        }
        // The output is flushed but not closed; closing it stays the caller's job.
        output.flush();
    }

    public static byte[] toByteArray(InputStream input) throws Exception {
        // A null stream gives null, not an empty array.
        if (input == null) {
            return null;
        }
        ByteArrayOutputStream output = null;

        try {
            output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            for (int n; -1 != (n = input.read(buffer)); ) {
                output.write(buffer, 0, n);
            }
            return output.toByteArray();
        } finally {
            // The input is closed even when reading throws, so the caller must not use the stream
            // afterwards.
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(output);
        }
    }

    public static String toString(InputStream input) {
        StringWriter writer = new StringWriter();
        char[] buffer = new char[1024];
        InputStreamReader reader = null;
        try {
            // No charset is passed, so the bytes are decoded with the platform default charset.
            reader = new InputStreamReader(input);
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            String contents = writer.toString();
            return contents;
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O error the trace is printed and null is returned; the finally block still
            // closes the reader, which also closes the input.
            return null;
        } finally {
            closeQuietly(reader);
        }
    }
}
