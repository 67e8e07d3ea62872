/*
 * Every method hands its arguments straight to Timber, which passes them to whatever trees the app
 * has planted; the many names are aliases over five levels, with print at verbose and logFormat at
 * debug. Tagged attaches its tag to each call it makes.
 */
package com.cyvaza.xuecheng.utils;

import timber.log.Timber;

/**
 * The app's logging facade over Timber; a message with arguments is formatted as by
 * String.format.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String msg, Object... args) {
        Timber.d(msg, args);
    }

    public static void d(String msg, Object... args) {
        Timber.d(msg, args);
    }

    public static void debug(String msg, Object... args) {
        Timber.d(msg, args);
    }

    public static void logFormat(String msg, Object... args) {
        Timber.d(msg, args);
    }

    public static void print(String msg, Object... args) {
        Timber.v(msg, args);
    }

    public static void i(String msg, Object... args) {
        Timber.i(msg, args);
    }

    public static void info(String msg, Object... args) {
        Timber.i(msg, args);
    }

    public static void w(String msg, Object... args) {
        Timber.w(msg, args);
    }

    public static void e(String msg, Object... args) {
        Timber.e(msg, args);
    }

    public static void error(String msg, Object... args) {
        Timber.e(msg, args);
    }

    /**
     * Logs the throwable at error level with no message.
     */
    public static void logException(Throwable t) {
        Timber.e(t);
    }

    public static Tagged tag(String tag) {
        return new Tagged(tag);
    }

    public static Tagged withTag(String tag) {
        return new Tagged(tag);
    }

    /** Logs under one tag. */
    public static final class Tagged {
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void log(String msg, Object... args) {
            // Timber.tag applies only to the next log call, so the tag is set again on every call
            // instead of once in the constructor.
            Timber.tag(tag).d(msg, args);
        }

        public void info(String msg, Object... args) {
            Timber.tag(tag).i(msg, args);
        }
    }
}
