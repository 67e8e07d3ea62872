/*
 * Holds the code and message from a pre-login callback so they can be logged when the runnable
 * later runs on the UI thread.
 */
package com.cyvaza.xuecheng.ui.activitys.account;

import com.cyvaza.xuecheng.utils.Logger;

public final class PreLoginResultRunnable implements Runnable {
    public final int code;
    public final String message;

    public PreLoginResultRunnable(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        Logger.log("preLogin " + code + " " + message, new Object[0]);
    }
}
