/*
 * A JSON message bridge between the web page and the app. The page calls postMessage on the
 * WebView's bridge thread; it reads "function", lets an interceptor take the message first, then
 * runs a built-in branch or passes it to a listener. Many branches only save the name of a JS
 * callback. Native code later calls that name through callJs, which posts to the main looper and
 * runs "name(args)" in the WebView. Question arguments and playback state are kept here, and both
 * the page's registration and the native setter try to deliver them, so either one may come first.
 */
package com.cyvaza.xuecheng.ui.activitys.h5;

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
import com.cyvaza.xuecheng.AppActivityLifeCallback;
import com.cyvaza.xuecheng.GlobalContext;
import com.cyvaza.xuecheng.common.dialog.ProgressDialogUtil;
import com.cyvaza.xuecheng.data.bo.h5.CourseConsultMessage;
import com.cyvaza.xuecheng.data.bo.h5.RtQuestionEndPostMessage;
import com.cyvaza.xuecheng.data.http.OkHttpUtils;
import com.cyvaza.xuecheng.ui.activitys.im.ChatActivity;
import com.cyvaza.xuecheng.utils.ShareUtilsKt;
import com.cyvaza.xuecheng.utils.UIPlatformActionListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;
import unnamed.StorageUtils;
import unnamed.StudyLiveRoomMessageManager;

/**
 * 描述: js 交互
 */
public class JsToAndroid {
    /**
     * Keys read from the page's message: function picks the branch in postMessage, params holds
     * its arguments and callback names the JS function to call back.
     */
    public static final String KEY_FUNCTION = "function";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_CALLBACK = "callback";
    public static final String KEY_PLATFORM = "platform";
    // 分享内容
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String KEY_SHARE_INFO = "shareInfo";

    private Context mContext;
    private WebView mWebView;
    /**
     * postMessage does not run on the main thread, so all UI and WebView work is posted through
     * this main-looper handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Callback names saved from the page's messages. Null or empty means the page has not
     * registered one, and the senders below then do nothing.
     */
    private String mInviteRecordCallbackMethod;
    private String mShareCallbackMethod;
    private String mObserveTestingCallbackMethod;
    private String mViewAppearCallbackMethod;
    private String mViewDisappearCallbackMethod;

    // The room's question page: the question's json it is given (load, preload), playback position and rate
    private String mQuestionLoadCallback;
    /**
     * Starts as "{}", so a page that registers onQuestionLoad before any args are set still gets
     * an object. mLoadQuestionArgs starts empty, and notifyLoadQuestion skips until it is set.
     */
    private String mQuestionLoadArgs = "{}";
    private String mLoadQuestionCallback;
    private String mLoadQuestionArgs = "";
    private String mUnloadQuestionCallback;
    private String mSeekingCallback;
    private String mMediaRateCallback;
    /**
     * False until updatePlaybackRate runs. After that, both question callbacks get position and
     * rate as two extra arguments.
     */
    private boolean mRateUpdated;
    private long mPlaybackPosition;
    private float mPlaybackRate = 1f;

    /**
     * postMessage 拦截, {@link #postMessage(String)}
     */
    public interface JsPostMessageInterceptor {
        /**
         * 函数调用拦截
         * @param function
         * @param message
         * @return true 拦截, false 继续后续调用
         */
        boolean onPostMessage(String function, String message);
    }

    /**
     * When set, it sees every message before the switch and can take it by returning true.
     */
    private JsPostMessageInterceptor mJsPostMessageInterceptor;

    /**
     * Gets only the functions the switch does not handle itself.
     */
    private OnJsPostMessageListener mOnJsPostMessageListener;

    public JsToAndroid(Context context, WebView webView) {
        mContext = context;
        mWebView = webView;
    }

    @JavascriptInterface
    public void postMessage(String data) { // 已经不在主线程了
        try {
            Timber.d("postMessage: " + data);
            // Malformed JSON throws here. Every exception in this method is caught below and only
            // printed, so the page gets no reply.
            JSONObject object = new JSONObject(data);
            // optString gives "" when the key is missing, so such a message goes to the default
            // branch.
            String function = object.optString(KEY_FUNCTION);
            if (mJsPostMessageInterceptor != null) {
                if (mJsPostMessageInterceptor.onPostMessage(function, data)) {
                    return;
                }
            }

            switch (function) {
                case "share":
                    // Sharing shows toasts and starts UI, so it is moved to the main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getShareMessage(object);
                        }
                    });
                    break;
                case "getApiHeader":
                    // Runs on the bridge thread; callJs posts the actual JS call itself.
                    callbackApiHeader(object);
                    break;
                case "observeTestingStatus":
                    observeTesting(object);
                    break;
                case "setRightButton":
                    setRightButton(object);
                    break;
                case "getFlowers":
                    // 忽略
                    break;
                case "saveImage":
                    handleSaveImage(object);
                    break;
                case "courseConsult":
                    openCourseConsult(data);
                    break;
                case "onViewAppear":
                    mViewAppearCallbackMethod = object.optString(KEY_CALLBACK);
                    break;
                case "onViewDisappear":
                    mViewDisappearCallbackMethod = object.optString(KEY_CALLBACK);
                    break;
                // Saving the callback and then notifying delivers the current args at once. Later
                // setQuestionLoadArgs calls deliver again.
                case "onQuestionLoad":
                    mQuestionLoadCallback = object.optString(KEY_CALLBACK);
                    notifyQuestionLoad();
                    break;
                case "loadQuestion":
                    // Delivered at once only if args are already set; otherwise
                    // setLoadQuestionArgs delivers them later.
                    mLoadQuestionCallback = object.optString(KEY_CALLBACK);
                    notifyLoadQuestion();
                    break;
                case "unloadQuestion":
                    mUnloadQuestionCallback = object.optString(KEY_CALLBACK);
                    break;
                case "onQuestionEnd":
                    forwardQuestionEnd(data);
                    break;
                case "observeMediaPlayerSeeking":
                    mSeekingCallback = object.optString(KEY_CALLBACK);
                    break;
                case "observeMediaPlayerRate":
                    mMediaRateCallback = object.optString(KEY_CALLBACK);
                    break;
                // An unknown function with no listener is dropped without notice.
                default:
                    if (mOnJsPostMessageListener != null) {
                        mOnJsPostMessageListener.onJsPostMessage(function, object);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** A course page's consult button: the chat with the teacher it names, else with the course adviser. */
    private void openCourseConsult(String data) {
        // Parsed on the bridge thread, so a bad payload throws back into postMessage's catch. The
        // chat opens from whatever activity is on top; if there is none, the request is dropped.
        final CourseConsultMessage message = new Gson().fromJson(data, CourseConsultMessage.class);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity top = AppActivityLifeCallback.Companion.getTopActivity();
                if (top == null) {
                    return;
                }
                if (message.getParams().getUser() != null) {
                    // The user id is turned into a string by prefixing "". The type argument 1 is
                    // passed as given.
                    ChatActivity.Companion.launchChat(top, 1, "" + message.getParams().getUser().getUId(), message.getParams().getCourse());
                } else {
                    ChatActivity.Companion.launchAdviserChat(top, message.getParams().getCourse());
                }
            }
        });
    }

    // {'function': 'saveImage', 'params': {'image': 'url'}}
    private void handleSaveImage(JSONObject object) {
        // With no params or no image, the string is empty and nothing is saved.
        JSONObject params = object.optJSONObject(KEY_PARAMS);
        final String image = params == null ? "" : params.optString("image");
        if (!TextUtils.isEmpty(image)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    saveImage(image);
                }
            });
        }
    }

    // 保存图片
    private void saveImage(final String image) {
        // The progress dialog opens on the main thread. The download runs on a new thread because
        // Glide's get() blocks until the bitmap is ready.
        ProgressDialogUtil.show("保存中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Integer.MIN_VALUE for width and height is Glide's SIZE_ORIGINAL, so the
                    // image is loaded at its full size.
                    Bitmap bitmap = Glide.with(GlobalContext.getContext()).asBitmap().load(image).centerCrop()
                            .into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    StorageUtils.saveBitmapToGallery(GlobalContext.getContext(), bitmap);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast("保存成功");
                        }
                    });
                } catch (Exception e) {
                    // A failure is only logged and no toast is shown. The finally block still
                    // closes the dialog in both cases.
                    Timber.d("error: " + e.getMessage());
                } finally {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtil.dismiss();
                        }
                    });
                }
            }
        }).start();
    }

    public void setJsPostMessageInterceptor(JsPostMessageInterceptor interceptor) {
        mJsPostMessageInterceptor = interceptor;
    }

    private void callbackApiHeader(JSONObject object) throws JSONException {
        Timber.d("callbackApiHeader");
        // getString throws when callback is missing, and the message then ends in postMessage's
        // catch.
        String callback = object.getString(KEY_CALLBACK);
        if (!TextUtils.isEmpty(callback)) {
            TreeMap<String, String> headers = OkHttpUtils.getBaseHeaders();
            Gson gson = new Gson();
            // The headers become one JSON object argument, e.g. cb({"k":"v"}); the TreeMap keeps
            // its keys in sorted order.
            String payload = gson.toJson(headers);
            callJs(callback, payload);
        }
    }


    // {'function':'share','params':{'platform':'', 'shareInfo': {'shareType': 1, 'title': '', 'text':'', 'url': '', 'imageUrl':''}}}
    private void getShareMessage(JSONObject object) {
        // Returns quietly unless params.shareInfo is an object. Missing fields become 0 or ""
        // through the opt getters.
        if (object == null) {
            return;
        }
        JSONObject params = object.optJSONObject(KEY_PARAMS);
        if (params == null || params.optJSONObject(KEY_SHARE_INFO) == null) {
            return;
        }
        String platform = params.optString(KEY_PLATFORM);
        JSONObject shareInfo = params.optJSONObject(KEY_SHARE_INFO);
        int shareType = shareInfo.optInt("shareType");
        String title = shareInfo.optString("title");
        String text = shareInfo.optString("text");
        String url = shareInfo.optString("url");
        String imageUrl = shareInfo.optString("imageUrl");

        // The outcome is shown to the user as a toast only; no JS callback is called from here.
        ShareUtilsKt.shareH5ToAndroid(mContext, shareType, platform, title, text, url, imageUrl, new UIPlatformActionListener() {
            @Override
            public void onUIComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                JsToAndroid.this.showToast("分享成功");
            }

            @Override
            public void onUICancel(Platform platform, int i) {
                JsToAndroid.this.showToast("分享取消");
            }

            @Override
            public void onUIError(Platform platform, int i, Throwable throwable) {
                JsToAndroid.this.showToast("分享失败");
            }
        });
        Timber.d("share message end: " + Thread.currentThread().getName());
    }

    private void showToast(String message) {
        android.widget.Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Calls the share callback with the single argument true, on the main thread.
     */
    public void onShareSuccess() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:" + mShareCallbackMethod + "(true)");
            }
        });
    }

    /**
     * Builds "javascript:method(param)" with param put in as it is, so the caller must pass valid
     * JS arguments, e.g. "42, 1". Runs on the main thread through the handler. From KitKat on,
     * evaluateJavascript is used and its result is only logged; older versions use loadUrl.
     */
    public void callJs(final String method, final String param) {
        Timber.d("callJs: %s(%s)", method, param);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String load = "javascript:" + method + "(" + param + ")";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mWebView.evaluateJavascript(load, new ValueCallback<String>(){
                        @Override
                        public void onReceiveValue(String value) {
                            Timber.d("onReceiveValue() - value = " + value);
                        }
                    });
                } else {
                    mWebView.loadUrl(load);
                }
            }
        });
    }

    /**
     * 测试状态变化回调
     * @param courseId
     * @param courseStatus
     */
    public void onObserveTestingStatusChange(long courseId, int courseStatus) {
        // Skipped until the page has sent observeTestingStatus.
        if (TextUtils.isEmpty(mObserveTestingCallbackMethod)) {
            return;
        }
        // courseId 42 and status 1 give the call cb(42, 1).
        callJs(mObserveTestingCallbackMethod, "" + courseId + ", " + courseStatus);
    }

    // {'function': 'observeTestingStatus', 'callback': 'callback'}
    public void observeTesting(JSONObject object) {
        if (object == null) {
            return;
        }
        mObserveTestingCallbackMethod = object.optString(KEY_CALLBACK);
    }

    // {'function': 'setRightButton', 'callback': 'callback', 'params': {'title': 'title', 'image': 'image'}}
    public void setRightButton(JSONObject object) {
        // Does nothing unless a view was given through setmOperateActivityView. The saved callback
        // is the one onClickRightButton calls later.
        if (object == null || mOperateActivityView == null) {
            return;
        }
        mInviteRecordCallbackMethod = object.optString(KEY_CALLBACK);
        JSONObject params = object.optJSONObject(KEY_PARAMS);
        String title = params.optString("title");
        String icon = params.optString("image");

        // An image wins over a title. If both are empty, the button is removed.
        if (!TextUtils.isEmpty(icon)) {
            mOperateActivityView.setRightImageIcon(icon);
        } else if (!TextUtils.isEmpty(title)){
            mOperateActivityView.setRightButtonText(title);
        } else {
            mOperateActivityView.removeRightButton();
        }
    }

    public interface OperateActivityView {
        void setRightButtonText(String text);
        void setRightImageIcon(String imageUrl);
        void removeRightButton();
    }

    private OperateActivityView mOperateActivityView;

    public OperateActivityView getOperateActivityView() {
        return mOperateActivityView;
    }

    public void setmOperateActivityView(OperateActivityView mOperateActivityView) {
        this.mOperateActivityView = mOperateActivityView;
    }

    public interface OnJsPostMessageListener {
        void onJsPostMessage(String function, JSONObject params);
    }

    public void setOnJsPostMessageListener(OnJsPostMessageListener listener) {
        mOnJsPostMessageListener = listener;
    }

    /**
     * Calls the page's setRightButton callback with no arguments, if one is registered.
     */
    public void onClickRightButton() {
        callJsMethod(mInviteRecordCallbackMethod);
    }

    /**
     * The page is shown again: calls the callback it gave with onViewAppear.
     */
    public void onResume() {
        callJsMethod(mViewAppearCallbackMethod);
    }

    /**
     * The page is hidden: calls the callback it gave with onViewDisappear.
     */
    public void onPause() {
        callJsMethod(mViewDisappearCallbackMethod);
    }

    /**
     * Skips an unregistered name; otherwise calls method() with no arguments.
     */
    private void callJsMethod(String method) {
        if(TextUtils.isEmpty(method)) {
            return;
        }
        callJs(method, "");
    }

    /** The question's answer the page handed over (its rtQuestionId and the backend's result) goes to the room. */
    private void forwardQuestionEnd(String data) {
        // Parsed on the bridge thread and sent to the room manager on the main thread.
        final RtQuestionEndPostMessage message = new Gson().fromJson(data, RtQuestionEndPostMessage.class);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                StudyLiveRoomMessageManager.INSTANCE.sendSubjectAnswerMessage(message.getParams());
            }
        });
    }

    /** Later question callbacks also carry the playback position and rate. */
    public void updatePlaybackRate(long position, float rate) {
        // Sends nothing by itself; only the next question delivery carries the new values.
        mRateUpdated = true;
        mPlaybackPosition = position;
        mPlaybackRate = rate;
    }

    /** The question's json for the page that loads its own question (onQuestionLoad). */
    public void setQuestionLoadArgs(String args) {
        mQuestionLoadArgs = args;
        notifyQuestionLoad();
    }

    private void notifyQuestionLoad() {
        if (TextUtils.isEmpty(mQuestionLoadCallback)) {
            return;
        }
        // With args {"id":1}, position 5000 and rate 1.5, this calls cb({"id":1}, 5000, 1.5).
        // Before any rate update it calls cb({"id":1}).
        callJs(mQuestionLoadCallback, mRateUpdated ? mQuestionLoadArgs + ", " + mPlaybackPosition + ", " + mPlaybackRate : mQuestionLoadArgs);
    }

    /** The question's json for the preloaded page (loadQuestion). */
    public void setLoadQuestionArgs(String args) {
        mLoadQuestionArgs = args;
        notifyLoadQuestion();
    }

    private void notifyLoadQuestion() {
        // Needs both a registered callback and non-empty args, so the first of the two to arrive
        // waits for the other.
        if (TextUtils.isEmpty(mLoadQuestionCallback) || TextUtils.isEmpty(mLoadQuestionArgs)) {
            return;
        }
        callJs(mLoadQuestionCallback, mRateUpdated ? mLoadQuestionArgs + ", " + mPlaybackPosition + ", " + mPlaybackRate : mLoadQuestionArgs);
    }

    /** The preloaded page's question ended. */
    public void notifyUnloadQuestion() {
        callJsMethod(mUnloadQuestionCallback);
    }

    /**
     * Passes the position as a plain number argument, e.g. cb(5000).
     */
    public void notifySeeking(long position) {
        if (!TextUtils.isEmpty(mSeekingCallback)) {
            callJs(mSeekingCallback, String.valueOf(position));
        }
    }

    public void notifyMediaPlayerRate(float rate) {
        if (!TextUtils.isEmpty(mMediaRateCallback)) {
            // The float becomes its Java string, e.g. 1.25 gives cb(1.25).
            callJs(mMediaRateCallback, String.valueOf(rate));
        }
    }
}
