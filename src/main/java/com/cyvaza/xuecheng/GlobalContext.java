/*
 * Static Context holder filled by App.init via initContext; getContext returns null before then.
 */
package com.cyvaza.xuecheng;

import android.content.Context;

public class GlobalContext {
    public static Context sContxt;

    public static Context getContext(){
        return sContxt;
    }

    public static void initContext(Context context) {
        sContxt = context;
    }
}
