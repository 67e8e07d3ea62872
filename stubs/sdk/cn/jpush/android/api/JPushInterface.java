// Stand-in for the JPush SDK (cn.jpush.android.api): push registration and delivery. init gives the
// install a registration id, generated once and kept in SharedPreferences. There is no push server:
// a push reaches the install through deliver (the server's part, called by a test), which shows it
// as the SDK does for an app that registers no receiver of its own: a notification whose tap opens
// the push's intent uri (the screen and extras it names), or the app's launcher screen without one.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.net.URISyntaxException;
import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String CHANNEL = "jpush_notification";
    private static int nextId = 1;

    private JPushInterface() {
    }

    /**
     * Ignored here, while JPush switches its debug logging on or off with this flag.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(KEY_REGISTRATION_ID, null) == null) {
            // The id exists as soon as init returns here, whereas the real SDK gets it from its
            // push server after init, so getRegistrationID can still give "" for a while after
            // init there.
            String id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
    }

    /** The channel only tags the registration on the push server, which the stand-in lacks. */
    public static void setChannel(Context context, String channel) {
    }

    /** The id given by init, or "" before init has run (as before registration). */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /**
     * A push to this install: false when it has not registered (init not run). intentUri is the
     * push's link as an intent uri (Intent.toUri), or null to open the app.
     */
    public static synchronized boolean deliver(Context context, String title, String alert, String intentUri) throws URISyntaxException {
        if (getRegistrationID(context).isEmpty()) {
            return false;
        }
        Intent open = intentUri == null
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送通知", NotificationManager.IMPORTANCE_DEFAULT));
        int id = nextId++;
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(alert)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(id, notification);
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
