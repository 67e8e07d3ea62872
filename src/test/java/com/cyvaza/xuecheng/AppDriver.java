/*
 * Each test builds one driver, which wipes the app's preference singletons, installs a crash
 * collector and starts the Backend. shutdown waits for the app's network calls, stops the Backend
 * and fails on any collected crash. In between, current and controller track the activity being
 * driven: launch sets them, and follow moves them to the next activity an Intent named. click,
 * type, root and screen all read from current or the dialog above it. Time advances only through
 * pass and waitFor, which also start pending services and give background threads real time.
 */
package com.cyvaza.xuecheng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvaza.xuecheng.backend.Backend;
import com.cyvaza.xuecheng.data.http.OkHttpUtils;
import com.cyvaza.xuecheng.data.sp.AppSettingSp;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo;
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp;
import com.cyvaza.xuecheng.data.sp.LoginSp;
import com.cyvaza.xuecheng.data.sp.UserConfigSp;
import com.cyvaza.xuecheng.data.sp.UserInfoSp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Drives the app under Robolectric as a user would: starts the backend stand-in on the host the
 * launch setting xuecheng.host names, launches activities, follows the activities they start, lets time
 * pass, clicks and types by visible text, and describes what the screen shows.
 */
public class AppDriver {
    public final Backend backend = new Backend();
    public Activity current;
    /** The controller of the current activity (its lifecycle, as Android moves it). */
    public ActivityController<? extends Activity> controller;
    /**
     * One instance per service class, reused by startServices across start requests as Android
     * reuses a running service.
     */
    private final Map<Class<? extends Service>, Service> services = new HashMap<>();
    /**
     * Filled by the uncaught-exception handler; shutdown reports the first entry.
     */
    private final List<Throwable> crashes = new ArrayList<>();

    public AppDriver() throws Exception {
        // Each test is a new install, but the preference singletons outlive Robolectric's application.
        for (SharedPreferences sp : new SharedPreferences[] {InstallSp.INSTANCE, LoginSp.INSTANCE, AppSettingSp.INSTANCE, UserInfoSp.INSTANCE, UserConfigSp.INSTANCE}) {
            sp.edit().clear().commit();
        }
        // These in-memory copies would otherwise carry the previous test's values past the cleared
        // preferences.
        AppSettingSp.config = null;
        UserInfoSp.userInfo = null;
        // The crash reporter ends the whole JVM when a thread dies with no handler before its own:
        // a thread of the app that dies fails the test instead.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            // Recorded rather than rethrown, so the test goes on and fails in shutdown with the
            // first crash as cause.
            crashes.add(e);
        });
        backend.start();
    }

    public void shutdown() throws Exception {
        // Lets the requests still on their way end against the backend, so that no late answer
        // reaches the next test.
        Dispatcher dispatcher = OkHttpUtils.getInstance().dispatcher();
        // waitFor gives up after about 10 s; shutdown then goes on regardless, as its result is
        // not checked.
        waitFor(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        backend.shutdown();
        if (!crashes.isEmpty()) {
            throw new AssertionError("a thread of the app died", crashes.get(0));
        }
    }

    /** A request of the app's signed client to the stand-in; the answer must be a success. */
    public JsonObject post(String path, String json) throws Exception {
        // Sent with OkHttpUtils.getInstance() to InstallSp's host url plus path, e.g.
        // "account/login/fast" as signInOfGrade8 uses.
        Request request = new Request.Builder()
                .url(InstallSp.INSTANCE.getHostUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json))
                .build();
        try (Response response = OkHttpUtils.getInstance().newCall(request).execute()) {
            JsonObject body = new JsonParser().parse(response.body().string()).getAsJsonObject();
            // Any errcode other than 0 throws with the path and the whole answer; a body that is
            // not a JSON object throws in the parse above.
            if (body.get("errcode").getAsInt() != 0) {
                throw new AssertionError(path + ": " + body);
            }
            return body;
        }
    }

    public <T extends Activity> T launch(Class<T> type) {
        // setup() moves the activity through create, start, post-create, resume and visible, so it
        // is on screen when launch returns.
        ActivityController<T> started = Robolectric.buildActivity(type).setup();
        controller = started;
        current = started.get();
        return started.get();
    }

    /** Lets the main looper run for the given time while background work (network) goes on. */
    public void pass(long millis) {
        // Steps of 50 ms round up: 120 ms runs three steps, 150 ms of looper time, and 0 runs
        // none. The 5 ms real sleep lets network threads answer between steps.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            startServices();
            sleep(5);
        }
    }

    /** Creates and starts the services the app asked for, as Android would. */
    private void startServices() {
        Intent intent;
        // Drains every pending start, including ones queued by services started in this same loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Service service = services.get(type);
                // A service that called stopSelf is destroyed and built anew, as the next start
                // would create a fresh instance on a device.
                if (service != null && shadowOf(service).isStoppedBySelf()) {
                    service.onDestroy();
                    service = null;
                }
                if (service == null) {
                    service = Robolectric.buildService(type, intent).create().get();
                    services.put(type, service);
                }
                // startId is always 1 and flags 0, whatever the number of starts.
                service.onStartCommand(intent, 0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until the condition holds; false when it never did within 10 s. */
    public boolean waitFor(BooleanSupplier condition) {
        // idle() runs only what is due now without moving the clock, so work posted with a delay
        // needs pass(). 1000 rounds of 10 ms real sleep give the 10 s.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            startServices();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(10);
        }
        return false;
    }

    /** Starts the activity the current one (or the application) asked for; null when none. */
    public Activity follow() {
        // An activity started from the current one is looked for first, then one started through
        // the application context.
        Intent intent = current == null ? null : shadowOf(current).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // An Intent naming no component class gives null, as nothing here can resolve it.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Built with the started Intent, so the new activity reads its extras as on a device.
            controller = Robolectric.buildActivity(type, intent).setup();
            current = controller.get();
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers the system permission prompt the current activity raised, as a user would. */
    public void answerPermissions(boolean allow) {
        // Requires that the current activity raised a prompt; without one this request is null and
        // the next line throws.
        ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) {
            // Granting in the shadow application first makes later checkSelfPermission calls
            // answer granted; a denial changes nothing there.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // The result goes through the activity, with the request code and permissions it asked
        // with.
        current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the visible view (in the top dialog if one shows) whose text is the given one. */
    public void click(String text) {
        // Searches the top dialog if one shows, otherwise the activity; the first exact text match
        // in depth-first order wins. On failure the message carries screen().
        View view = find(root(), text);
        if (view == null) {
            throw new IllegalStateException("nothing shows \"" + text + "\"\n" + screen());
        }
        press(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the view, as a touch gives it: the nearest clickable one from it up takes the click. */
    public void press(View view) {
        View clickable = view;
        // Climbs until a clickable view or the top of the hierarchy; with no clickable ancestor,
        // the topmost view gets performClick.
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        // A tap on a disabled view does nothing, as on a device.
        if (clickable.isEnabled()) {
            clickable.performClick();
        }
    }

    public void type(int viewId, String text) {
        EditText editText = root().findViewById(viewId);
        // setText puts the whole string in one change, so text watchers fire once rather than per
        // keystroke; a missing id throws.
        editText.setText(text);
    }

    /**
     * Dialogs take precedence because they sit above the activity's window.
     */
    public View root() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return current.getWindow().getDecorView();
    }

    /** The activity, the texts it shows, the dialog on top and the last toast. */
    public String screen() {
        StringBuilder out = new StringBuilder("[" + current.getClass().getSimpleName() + "]");
        // The activity's texts are listed even when a dialog covers them, followed by the dialog's
        // own.
        texts(current.getWindow().getDecorView(), out);
        Dialog dialog = topDialog();
        if (dialog != null) {
            out.append("\n  dialog:");
            texts(dialog.getWindow().getDecorView(), out);
        }
        // The latest toast of the test is listed whether or not it is still on screen.
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        return out.toString();
    }

    /** The last shown dialog that still shows; null when none does. */
    private static Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // getShownDialogs lists dialogs in the order shown, so the scan from the end finds the
        // newest still showing, skipping dismissed ones.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden or gone view hides its whole subtree, matching what a user can see.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; order is depth-first, parents before children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n    ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the exact characters, styled or not; a partial match does not
        // count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still notice it.
            Thread.currentThread().interrupt();
        }
    }

    /** A returning user: signed in with this phone (one-tap login) and grade 初二 chosen. */
    public void signInOfGrade8(String phone) throws Exception {
        // post fails the test unless the Backend accepts the token; the returned token is stored
        // as the app's login token.
        LoginSp.INSTANCE.setToken(post("account/login/fast", "{\"loginToken\":\"jv-" + phone + "\"}").get("token").getAsString());
        GradeInfoBo grade = new GradeInfoBo();
        grade.setGrade(8);
        grade.setName("初二");
        // Grade 8 named 初二 goes into the grade choice preference, as a returning user's choice
        // would.
        GradeAreaChoiceSp.INSTANCE.setGradeInfoBo(grade);
    }
}
