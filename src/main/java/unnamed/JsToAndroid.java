/*
 * Bridges a web page and the app. The page calls postMessage with a JSON string that names a
 * function, and the message is handled here or handed to the optional filter or fallback listener.
 * Most messages register the name of a JavaScript callback, which is stored in a field and invoked
 * through callJs when the app calls the matching notify method, such as notifySeeking or
 * notifyViewAppear. callJs always runs the script on the main looper through mainHandler, so
 * notify methods may be called from any thread. Once updatePlaybackRate has been called, the
 * question callbacks also carry the playback position and rate.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.cyvaza.xuecheng.GlobalContext;
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo;
import com.cyvaza.xuecheng.data.bo.h5.CourseConsultMessage;
import com.cyvaza.xuecheng.data.bo.h5.RtQuestionEndPostMessage;
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo;
import com.cyvaza.xuecheng.ui.activitys.im.ChatActivity;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间端 上 桥接 js 供java交互
 */
public class JsToAndroid {

    public Context context;
    public WebView webView;
    public InterceptFilter messageFilter;
    public PostMessageListener fallbackListener;
    public TitleBarListener titleBarListener;

    /**
     * WebView calls, toasts and activity launches are posted here so that they run on the main
     * thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Callback names registered by the page; while one is empty or null, the matching notify
     * method does nothing.
     */
    public String rightButtonCallback;
    public String viewAppearCallback;
    public String viewDisappearCallback;

    public String questionLoadCallback;
    /**
     * Only ever set to true; from then on, question callbacks get playbackPosition and
     * playbackRate appended to their arguments.
     */
    public boolean rateUpdated = false;
    public long playbackPosition;
    public float playbackRate = 1f;
    /**
     * Defaults to an empty JSON object, so registering onQuestionLoad alone already triggers a
     * call.
     */
    public String questionLoadArgs = "{}";

    public String loadQuestionCallback;
    /**
     * Starts empty, so the loadQuestion callback isn't called until setLoadQuestionArgs supplies
     * arguments.
     */
    public String loadQuestionArgs = "";
    public String unloadCallback;

    public String mediaRateCallback;
    public String seekingCallback;
    public String testingCallback;

    public interface PostMessageListener {
        void onMessage(String function, JSONObject data);
    }

    public interface TitleBarListener {
        void onFallback();

        void onTitle(String title);

        void onImage(String url);
    }

    public interface InterceptFilter {
        boolean intercept(String function, String data);
    }

    public JsToAndroid(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    // 之后的题目回调会附带播放位置与速率
    public void updatePlaybackRate(long position, float rate) {
        // Nothing is sent here; the values are used by the next notifyLoadQuestion or
        // notifyQuestionLoad.
        rateUpdated = true;
        playbackPosition = position;
        playbackRate = rate;
    }

    public void setMessageFilter(InterceptFilter interceptFilter) {
        this.messageFilter = interceptFilter;
    }

    public void setFallbackListener(PostMessageListener listener) {
        this.fallbackListener = listener;
    }

    public void setTitleBarListener(TitleBarListener titleBarListener) {
        this.titleBarListener = titleBarListener;
    }

    @JavascriptInterface
    public void postMessage(String data) {
        try {
            Logger.log("postMessage: " + data);
            JSONObject jsonObject = new JSONObject(data);
            // A missing function key gives an empty name, which matches no case and goes to the
            // fallback listener.
            String function = jsonObject.optString("function");
            // A filter that returns true takes the message over completely, and none of the
            // handling below runs.
            if (messageFilter != null && messageFilter.intercept(function, data)) {
                return;
            }

            switch (function) {
                case "share":
                    // Only share is posted to mainHandler here; the other cases run on the thread
                    // that called postMessage, and those that touch the UI post their own work.
                    mainHandler.post(() -> share(jsonObject));
                    break;
                case "setRightButton":
                    setRightButton(jsonObject);
                    break;
                case "getApiHeader":
                    // replyApiHeader throws JSONException when the callback key is missing, and
                    // the catch below swallows it.
                    replyApiHeader(jsonObject);
                    break;
                case "observeTestingStatus":
                    setTestingCallback(jsonObject);
                    break;
                case "getFlowers":
                    // getFlowers is accepted and ignored, so it never reaches the fallback
                    // listener.
                    break;
                case "saveImage":
                    handleSaveImage(jsonObject);
                    break;
                case "onViewAppear":
                    setViewAppearCallback(jsonObject);
                    break;
                case "onViewDisappear":
                    setViewDisappearCallback(jsonObject);
                    break;
                case "onQuestionLoad":
                    setQuestionLoadCallback(jsonObject);
                    break;
                case "onQuestionEnd":
                    forwardQuestionEnd(data);
                    break;
                case "observeMediaPlayerSeeking":
                    setSeekingCallback(jsonObject);
                    break;
                case "observeMediaPlayerRate":
                    setMediaRateCallback(jsonObject);
                    break;
                case "courseConsult":
                    openCourseConsult(data);
                    break;
                case "loadQuestion":
                    setLoadQuestionCallback(jsonObject);
                    break;
                case "unloadQuestion":
                    setUnloadCallback(jsonObject);
                    break;
                default:
                    if (fallbackListener != null) {
                        fallbackListener.onMessage(function, jsonObject);
                    }
                    break;
            }
        } catch (Exception e) {
            // Any failure, from malformed JSON to a missing field, is printed here, and the
            // message is dropped without a reply to the page.
            e.printStackTrace();
        }
    }

    public final void openCourseConsult(final String data) {
        Gson gson = new Gson();
        // Parsed on the calling thread; the chat screen opens on the main thread over the activity
        // tracked as topmost, and nothing opens if there is none.
        final CourseConsultMessage message = gson.fromJson(data, CourseConsultMessage.class);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                CourseInfoBo courseInfoBo = message.getParams().getCourse();
                UserInfoBo userInfoBo = message.getParams().getUser();
                Activity top = ActivityTracker.INSTANCE.getTopActivity();
                if (top != null) {
                    // With a user in the message, a chat with that user's id is opened for the
                    // course; without one, the course's adviser chat opens.
                    if (userInfoBo != null) {
                        ChatActivity.Companion.launchChat(top, 1, "" + userInfoBo.getUId(), courseInfoBo);
                    } else {
                        ChatActivity.Companion.launchAdviserChat(top, courseInfoBo);
                    }
                }
            }
        });
    }

    public final void setLoadQuestionCallback(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        loadQuestionCallback = jsonObject.optString("callback");
        // Registering calls back at once if arguments are already set, and setLoadQuestionArgs
        // does the same the other way round, so the order of the two calls doesn't matter.
        notifyLoadQuestion();
    }

    public final void notifyLoadQuestion() {
        if (TextUtils.isEmpty(loadQuestionCallback) || TextUtils.isEmpty(loadQuestionArgs)) {
            return;
        }

        String callback;
        String args;
        if (rateUpdated) {
            callback = loadQuestionCallback;
            // Example: args {"id":7}, position 5000 and rate 1.5 give the argument list {"id":7},
            // 5000, 1.5.
            args = this.loadQuestionArgs + ", " + playbackPosition + ", " + playbackRate;
        } else {
            callback = loadQuestionCallback;
            args = this.loadQuestionArgs;
        }
        callJs(callback, args);
    }

    public void setLoadQuestionArgs(String args) {
        this.loadQuestionArgs = args;
        notifyLoadQuestion();
    }

    public final void setUnloadCallback(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        unloadCallback = jsonObject.optString("callback");
    }

    public void notifyUnloadQuestion() {
        if (TextUtils.isEmpty(unloadCallback)) {
            return;
        }
        // The unload callback is always invoked with no arguments.
        callJs(unloadCallback, "");
    }

    public final void setQuestionLoadCallback(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        questionLoadCallback = jsonObject.optString("callback");
        // Because questionLoadArgs starts as {}, this calls back at once with {} or with {},
        // position, rate.
        notifyQuestionLoad();
    }

    public final void notifyQuestionLoad() {
        if (TextUtils.isEmpty(questionLoadCallback)) {
            return;
        }
        String callback;
        String args;
        if (rateUpdated) {
            callback = questionLoadCallback;
            args = questionLoadArgs + ", " + playbackPosition + ", " + playbackRate;
        } else {
            callback = questionLoadCallback;
            args = questionLoadArgs;
        }
        callJs(callback, args);
    }

    public void setQuestionLoadArgs(String args) {
        this.questionLoadArgs = args;
        notifyQuestionLoad();
    }

    public final void forwardQuestionEnd(final String data) {
        final RtQuestionEndPostMessage message = new Gson().fromJson(data, RtQuestionEndPostMessage.class);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The parsed params are handed to the message manager unchanged, on the main
                // thread.
                StudyLiveRoomMessageManager.INSTANCE.sendRtQuestionAnswerMessage(message.getParams());
            }
        });
    }

    // 观察视频拖动
    public final void setSeekingCallback(JSONObject object) {
        if (object == null)
            return;
        // Each observe message replaces the earlier callback name, so only the latest one is
        // notified; the same holds for the other observers.
        seekingCallback = object.optString("callback");
    }

    public void notifySeeking(long position) {
        if (TextUtils.isEmpty(seekingCallback)) {
            return;
        }
        // The position is sent as a bare number: for a callback named seek, position 1200 runs
        // seek(1200).
        callJs(seekingCallback, String.valueOf(position));
    }

    // 观察视频速率
    public final void setMediaRateCallback(JSONObject object) {
        if (object == null) {
            return;
        }
        mediaRateCallback = object.optString("callback");
    }

    public void notifyMediaPlayerRate(float rate) {
        if (TextUtils.isEmpty(mediaRateCallback)) {
            return;
        }
        // String.valueOf writes the float in Java's form, so 1.5f is sent as 1.5 and 1f as 1.0.
        callJs(mediaRateCallback, String.valueOf(rate));
    }

    public void setTestingCallback(JSONObject object) {
        if (object == null) return;
        testingCallback = object.optString("callback");
    }

    public void notifyTestingStatus(long questionId, int startOrEnd) {
        if (TextUtils.isEmpty(testingCallback)) {
            return;
        }
        // Two arguments: question 42 with startOrEnd 1 sends 42, 1.
        callJs(testingCallback, questionId + ", " + startOrEnd);
    }

    public final void setViewAppearCallback(JSONObject jsonObject) {
        if (jsonObject == null) return;
        viewAppearCallback = jsonObject.optString("callback");
    }

    public void setViewDisappearCallback(JSONObject jsonObject) {
        if (jsonObject == null) return;
        viewDisappearCallback = jsonObject.optString("callback");
    }

    public void notifyRightButtonClick() {
        // Does nothing unless setRightButton has stored a callback.
        invokeCallback(rightButtonCallback);
    }

    public void notifyViewAppear() {
        invokeCallback(viewAppearCallback);
    }

    public void notifyViewDisappear() {
        invokeCallback(viewDisappearCallback);
    }

    public final void invokeCallback(String callback) {
        // Shared by the notify methods that take no arguments; without a registered callback the
        // call is skipped.
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        callJs(callback, "");
    }

    public void handleSaveImage(JSONObject jsonObject) {
        if (jsonObject == null) return;
        JSONObject params = jsonObject.optJSONObject("params");
        final String image = params.optString("image");
        if (!TextUtils.isEmpty(image)) {
            // Saving starts on the main thread because it first shows a progress dialog.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    saveImage(image);
                }
            });
        }
    }

    // 保存图片
    public final void saveImage(final String image) {
        ProgressDialogHelper.showMessage("保存中...");
        // Glide's get() blocks until the bitmap is ready, so loading it and writing it to the
        // gallery run on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap x = Glide.with(GlobalContext.getContext())
                            .asBitmap()
                            .load(image)
                            .centerCrop()
                            .into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    // save bitmap to local
                    StorageUtils.saveBitmapToGallery(GlobalContext.getContext(), x);
                    // The success toast and the dialog dismissal are both posted to the main
                    // thread, and the finally block dismisses the dialog on failure too.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(GlobalContext.getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Logger.log("error: " + e.getMessage());
                    e.printStackTrace();
                } finally {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogHelper.dismissAll();
                        }
                    });
                }
            }
        }).start();
    }

    // 分享
    public final void share(JSONObject object) {
        // A missing params or shareInfo object ends the share without a message; missing fields
        // inside shareInfo become 0 or empty strings.
        if (null == object) return;
        JSONObject params = object.optJSONObject("params");
        if (params == null) return;
        String platform = params.optString("platform");
        JSONObject shareInfo = params.optJSONObject("shareInfo");
        if (shareInfo == null) return;
        int shareType = shareInfo.optInt("shareType");
        String title = shareInfo.optString("title");
        String text = shareInfo.optString("text");
        String url = shareInfo.optString("url");
        String imageUrl = shareInfo.optString("imageUrl");
        // Each outcome of the share shows a short toast: cancelled, failed or succeeded.
        ShareHelper.shareByType(context, shareType, platform, title, text, url, imageUrl, new ShareListener() {
            @Override
            public void onCancel(Platform platform, int i) {
                showToast("分享取消");

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                showToast("分享失败");

            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                showToast("分享成功");

            }
        });
        Logger.log("share message end: " + Thread.currentThread().getName());
    }

    public final void showToast(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    public final void replyApiHeader(JSONObject object) throws JSONException {
        Logger.log("callbackApiHeader");
        String callback = object.getString("callback");
        if (TextUtils.isEmpty(callback)) {
            return;
        }

        // The common request parameters go to the page as one JSON object whose keys come out in
        // sorted order, because they are held in a TreeMap.
        TreeMap<String, String> params = HttpClientHelper.buildCommonParams();
        Gson gson = new Gson();
        String json = gson.toJson(params);
        callJs(callback, json);
    }

    public void setRightButton(JSONObject object) {
        // Without a title bar listener the callback isn't stored either, so notifyRightButtonClick
        // stays a no-op.
        if (object == null || null == titleBarListener) {
            return;
        }
        rightButtonCallback = object.optString("callback");
        JSONObject params = object.optJSONObject("params");
        String title = params.optString("title");
        String image = params.optString("image");
        // An image takes precedence over a title; with neither, onFallback is called.
        if (!TextUtils.isEmpty(image)) {
            titleBarListener.onImage(image);
        } else if (!TextUtils.isEmpty(title)) {
            titleBarListener.onTitle(title);
        } else {
            titleBarListener.onFallback();
        }
    }

    public void callJs(final String callbackFunction, final String args) {
        Logger.log("callJs: %s(%s)", callbackFunction, args);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // For callback cb and args 1, 2 the script is javascript:cb(1, 2); args are
                // inserted as raw JavaScript, so string values must arrive already quoted.
                String script = "javascript:" + callbackFunction + "(" + args + ")";
                // evaluateJavascript is available from KitKat on; older versions run the script by
                // loading it as a javascript: URL, which returns no result.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    ValueCallback valueCallback = new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Logger.log("onReceiveValue() - value = " + value);
                        }
                    };
                    webView.evaluateJavascript(script, valueCallback);
                } else {
                    webView.loadUrl(script);
                }
            }
        });
    }
}
