/*
 * Receives JSON messages from page script through postMessage and acts on an integer type. Type 0
 * resets the canvas brush on the calling thread. Types 1, 2 and 3 read object data and post an
 * add, update or remove message to StudyLiveRoomMessageManager on the main looper. Any other type
 * is ignored, and parse failures are printed and dropped.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.cyvaza.xuecheng.ui.activitys.study.room.widget.PaletteCanvasView;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public final class PaletteJsToAndroid {
    /**
     * Bound to the main looper so the forwarded room messages run on the main thread.
     */
    public final Handler handler;
    public PaletteCanvasView paletteCanvas;

    static {
        new Companion();
    }

    public static final class Companion {
        public Companion() {
        }
    }

    public PaletteJsToAndroid(Context context, WebView webView, PaletteCanvasView paletteCanvasView) {
        Intrinsics.b(context, "context");
        Intrinsics.b(webView, "webView");
        Intrinsics.b(paletteCanvasView, "paletteCanvas");
        this.paletteCanvas = paletteCanvasView;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Restores the brush defaults: shape 0, width 1 and black colour.
     */
    public final void setupInitPaint() {
        this.paletteCanvas.setBrushShape(0);
        this.paletteCanvas.setBrushWidth(1);
        this.paletteCanvas.setBrushColor("#000000");
    }

    @JavascriptInterface
    public final void postMessage(String body) {
        Intrinsics.b(body, "body");
        Logger.log("postMessage: " + body, new Object[0]);
        try {
            // All fields are read before anything is posted. A missing key or bad JSON throws into
            // the catch below, so nothing is sent for that message.
            JSONObject message = new JSONObject(body);
            int type = message.getInt("type");
            if (type == 0) {
                setupInitPaint();
            } else if (type != 1) {
                if (type != 2) {
                    if (type == 3) {
                        final long removeObjId = message.getLong("objId");
                        this.handler.post(new Runnable() {
                            public final void run() {
                                StudyLiveRoomMessageManager.INSTANCE.sendPaletteRemoveMessage(removeObjId);
                            }
                        });
                    }
                } else {
                    // Type 2 needs the same four keys as type 1 but forwards an update instead of
                    // an add.
                    final long updateObjId = message.getLong("objId");
                    final String updateContent = message.getString("objContent");
                    final int updateWidth = message.getInt("width");
                    final int updateHeight = message.getInt("height");
                    this.handler.post(new Runnable() {
                        public final void run() {
                            StudyLiveRoomMessageManager studyLiveRoomMessageManager = StudyLiveRoomMessageManager.INSTANCE;
                            long objId = updateObjId;
                            String content = updateContent;
                            Intrinsics.a((Object) content, "objContent");
                            studyLiveRoomMessageManager.sendPaletteUpdateMessage(objId, content, updateWidth, updateHeight);
                        }
                    });
                }
            } else {
                // Type 1: objId, objContent, width and height are all required. They are copied
                // into finals so the posted runnable can use them later.
                final long addObjId = message.getLong("objId");
                final String addContent = message.getString("objContent");
                final int addWidth = message.getInt("width");
                final int addHeight = message.getInt("height");
                this.handler.post(new Runnable() {
                    public final void run() {
                        StudyLiveRoomMessageManager studyLiveRoomMessageManager = StudyLiveRoomMessageManager.INSTANCE;
                        long objId = addObjId;
                        String content = addContent;
                        Intrinsics.a((Object) content, "objContent");
                        studyLiveRoomMessageManager.sendPaletteAddMessage(objId, content, addWidth, addHeight);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
