// Stand-in for MobSDK (com.mob): keeps the application context for the ShareSDK stand-in.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    private MobSDK() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** Used by the ShareSDK stand-in to look for installed clients. */
    public static Context getContext() {
        return context;
    }
}
