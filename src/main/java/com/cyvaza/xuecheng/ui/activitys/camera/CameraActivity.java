/*
 * Runs a camera screen that takes a still picture when the take button is tapped, or records a
 * video while it is held, and then opens a result preview screen with the saved file. Camera
 * permission is checked before setup and before each capture; EasyPermissions reruns the annotated
 * method whose request code matches once the permission is granted. mPicturePath and mVideoPath
 * are shared state: a non-empty path marks a capture in progress or awaiting preview, which blocks
 * new captures and turns Back into a retake. Capture callbacks are posted onto mHandler, which
 * also advances the video progress bar through message 101 every 100 ms. Companion builds cache
 * file paths and starts the screen for a result.
 */
package com.cyvaza.xuecheng.ui.activitys.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.cyvaza.xuecheng.App;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseActivity;
import com.cyvaza.xuecheng.ui.widget.camera.CameraView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import pub.devrel.easypermissions.AfterPermissionGranted;
import com.cyvaza.xuecheng.ui.widget.camera.CameraHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import pub.devrel.easypermissions.EasyPermissions;
import unnamed.FlashMode;
import kotlin.jvm.functions.Function0;
import androidx.camera.core.ImageCapture;
import com.cyvaza.xuecheng.utils.Logger;
import unnamed.PermissionUtils;
import com.cyvaza.xuecheng.utils.RandomUtils;
import androidx.camera.core.VideoCapture;
import kotlin.Unit;
import unnamed.ViewIds;
import unnamed.ViewUtils;

public final class CameraActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Static holder for path helpers and launch methods, shared by every instance of the screen.
     */
    public static final CameraActivity.Companion companion = new CameraActivity.Companion();
    /**
     * Set in onCreate and cleared in onDestroy, so getActivityRef returns null when no camera
     * screen is alive.
     */
    public static WeakReference<CameraActivity> instanceRef;
    /**
     * An empty string means no picture is pending; takePicture fills it before capturing and
     * reTake resets it.
     */
    public String mPicturePath = "";
    public String mVideoPath = "";
    /**
     * Built while the activity is constructed on the main thread, so the default Handler binds to
     * the main looper and posted work runs there.
     */
    public final CameraActivity.MyHandler mHandler = new CameraActivity.MyHandler(this);
    /**
     * Two worker threads passed to every capture call; shut down in onDestroy.
     */
    public final ScheduledThreadPoolExecutor mExecutor = new ScheduledThreadPoolExecutor(2);
    /**
     * On a failed save, reTake clears the pending path and deletes any partial file, so the next
     * tap can capture again.
     */
    public final ImageCapture.OnImageSavedCallback mSavePicListener = new ImageCapture.OnImageSavedCallback() {
        @Override
        public void onError(ImageCapture.ImageCaptureError imageCaptureError, String message, Throwable cause) {
            mHandler.post(new Runnable() {
                @Override
                public final void run() {
                    CameraActivity.this.reTake();
                }
            });
            Logger.i(imageCaptureError.name() + ", " + message);
            if(cause != null) {
                cause.printStackTrace();
            }

        }

        @Override
        public void onImageSaved(File file) {
            Logger.d("图片路径：" + file.getAbsolutePath(), new Object[0]);
            // Preview is opened through the handler, which moves it onto the main thread.
            mHandler.post(new Runnable() {
                @Override
                public final void run() {
                    previewPicture();
                }
            });
        }

    };
    public final VideoCapture.OnVideoSavedCallback mVideoSaveListener = new VideoCapture.OnVideoSavedCallback() {
        @Override
        public void onVideoSaved(File file) {
            Logger.d("视频路径：" + file.getAbsolutePath(), new Object[0]);
            mHandler.post(new Runnable() {
                @Override
                public final void run() {
                    previewVideo();
                }
            });
        }

        @Override
        public void onError(VideoCapture.VideoCaptureError videoCaptureError, String message, Throwable cause) {
            // Recording is stopped first so the progress messages end, then reTake discards the
            // path and file.
            mHandler.post(new Runnable() {
                @Override
                public final void run() {
                    CameraActivity.this.stopRecordVideo();
                    CameraActivity.this.reTake();
                }
            });
            Logger.i(videoCaptureError.name() + ", " + message);
            if(cause != null) {
                cause.printStackTrace();
            }

        }

    };
    /**
     * Set by init; onResume rebinds the camera only once this is true.
     */
    public boolean mIsInitialized;
    public HashMap<Integer, View> _$_findViewCache;

    /**
     * Lazily creates the cache and stores whatever findViewById returns; a cached null is looked
     * up again on the next call.
     */
    public View _$_findCachedViewById(int viewId) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }

        View view = this._$_findViewCache.get(viewId);
        if(view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    @AfterPermissionGranted(555)
    @SuppressLint({"MissingPermission"})
    private final void init() {
        this.mIsInitialized = true;
        ((CameraView)this._$_findCachedViewById(ViewIds.cameraView)).bindLifecycle(this);
        ProgressBar progressVideo = (ProgressBar)this._$_findCachedViewById(ViewIds.progressVideo);
        // The progress bar stays hidden until a recording starts.
        ViewUtils.gone(progressVideo);
        final ImageView ivBack = (ImageView)this._$_findCachedViewById(ViewIds.ivBack);
        // Clicks closer together than 300 ms are ignored
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Object tag = ivBack.getTag(R.id.view_quick_click_tag);
                // A missing tag counts as 0, so the first click always passes because now minus 0
                // exceeds 300; a second click 200 ms later only logs.
                if(tag == null) {
                    tag = 0L;
                }
                if(tag instanceof Long && 300L <= System.currentTimeMillis() - (Long) tag) {
                    ivBack.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
                    CameraActivity.this.onBackPressed();
                } else {
                    Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + 300L + " 毫秒");
                }
            }
        });
        ((CheckBox)this._$_findCachedViewById(ViewIds.cbFlash)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton b, boolean checked) {
                // Checked turns the flash on and unchecked turns it off; no other flash mode is
                // set here.
                if(checked) {
                    CameraView cameraView = (CameraView)CameraActivity.this._$_findCachedViewById(ViewIds.cameraView);
                    cameraView.setFlash(FlashMode.ON);
                } else {
                    CameraView cameraView = (CameraView)CameraActivity.this._$_findCachedViewById(ViewIds.cameraView);
                    cameraView.setFlash(FlashMode.OFF);
                }
            }
        });
        final ImageView ivChange = (ImageView)this._$_findCachedViewById(ViewIds.ivChange);
        ivChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Same 300 ms throttle as the back button, stored in the tag of this view.
                Object tag = ivChange.getTag(R.id.view_quick_click_tag);
                if(tag == null) {
                    tag = 0L;
                }
                if(tag instanceof Long && 300L <= System.currentTimeMillis() - (Long) tag) {
                    ivChange.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
                    CameraView cameraView = (CameraView)CameraActivity.this._$_findCachedViewById(ViewIds.cameraView);
                    cameraView.switchCamera();
                } else {
                    Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + 300L + " 毫秒");
                }
            }
        });
        final ImageButton btnTake = (ImageButton)this._$_findCachedViewById(ViewIds.btnTake);
        btnTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Object tag = btnTake.getTag(R.id.view_quick_click_tag);
                if(tag == null) {
                    tag = 0L;
                }
                if(tag instanceof Long && 300L <= System.currentTimeMillis() - (Long) tag) {
                    btnTake.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
                    Logger.i("拍照");
                    // Code 556 matches the annotation on takePicture, so a grant after a request
                    // reruns that method directly.
                    CameraActivity.this.checkCameraPermission(556, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            takePicture();
                            return Unit.INSTANCE;
                        }
                    });
                } else {
                    Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + 300L + " 毫秒");
                }
            }
        });
        ((ImageButton)this._$_findCachedViewById(ViewIds.btnTake)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View it) {
                // Code 557 matches takeVideo's annotation, so a later grant reruns it.
                CameraActivity.this.checkCameraPermission(557, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        takeVideo();
                        return Unit.INSTANCE;
                    }
                });
                // Returning false leaves the long press unconsumed; it is the touch listener
                // consuming ACTION_UP during recording that keeps the release from also firing the
                // tap listener.
                return false;
            }
        });
        ((ImageButton)this._$_findCachedViewById(ViewIds.btnTake)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                // Action 1 is ACTION_UP: releasing while recording stops the video and consumes
                // the event.
                if(event.getAction() == 1) {
                    if(CameraActivity.this.isRecording()) {
                        Logger.i("停止录像");
                        CameraActivity.this.stopRecordVideo();
                        ImageButton takeButton = (ImageButton)CameraActivity.this._$_findCachedViewById(ViewIds.btnTake);
                        // Because the event is consumed, the button's own handling never clears
                        // its pressed state, so it is cleared here.
                        takeButton.setPressed(false);
                        return true;
                    }
                } else if(event.getAction() == 2 && CameraActivity.this.isRecording()) {
                    return true;
                }

                return false;
            }
        });
    }

    @AfterPermissionGranted(556)
    private final void takePicture() {
        if(this.mPicturePath.length() > 0) {
            return;
        }

        MaterialButton btnTakeTips = (MaterialButton)this._$_findCachedViewById(ViewIds.btnTakeTips);
        ViewUtils.gone(btnTakeTips);
        // The path is stored before capturing so the error callback and reTake can find and delete
        // the file.
        this.mPicturePath = companion.createPicturePath();
        File picPathFile = new File(this.mPicturePath);
        CameraView cameraView = (CameraView)this._$_findCachedViewById(ViewIds.cameraView);
        // Switches to image mode only if needed, since a long press may have left the view in
        // video mode.
        if(cameraView.getCaptureMode() != CameraView.CaptureMode.IMAGE) {
            CameraView imageCameraView = (CameraView)this._$_findCachedViewById(ViewIds.cameraView);
            imageCameraView.setCaptureMode(CameraView.CaptureMode.IMAGE);
        }

        ((CameraView)this._$_findCachedViewById(ViewIds.cameraView)).capturePicture(picPathFile, this.mExecutor, this.mSavePicListener);
    }

    @AfterPermissionGranted(557)
    private final boolean takeVideo() {
        if(!this.isRecording() && this.mVideoPath.length() == 0) {
            ProgressBar progressVideo = (ProgressBar)this._$_findCachedViewById(ViewIds.progressVideo);
            progressVideo.setProgress(0);
            progressVideo = (ProgressBar)this._$_findCachedViewById(ViewIds.progressVideo);
            // A max of 60000 with 100 added every 100 ms makes the bar count elapsed milliseconds
            // up to 60 seconds.
            progressVideo.setMax(60000);
            progressVideo = (ProgressBar)this._$_findCachedViewById(ViewIds.progressVideo);
            ViewUtils.visible(progressVideo);
            MaterialButton btnTakeTips = (MaterialButton)this._$_findCachedViewById(ViewIds.btnTakeTips);
            ViewUtils.gone(btnTakeTips);
            // The first message 101 starts the progress ticks handled by updateVideoProgress.
            this.mHandler.sendEmptyMessage(101);
            CameraView cameraView = (CameraView)this._$_findCachedViewById(ViewIds.cameraView);
            if(cameraView.getCaptureMode() != CameraView.CaptureMode.VIDEO) {
                CameraView videoCameraView = (CameraView)this._$_findCachedViewById(ViewIds.cameraView);
                videoCameraView.setCaptureMode(CameraView.CaptureMode.VIDEO);
            }

            this.mVideoPath = companion.createVideoPath();
            File videoPathFile = new File(this.mVideoPath);
            ((CameraView)this._$_findCachedViewById(ViewIds.cameraView)).captureVideo(videoPathFile, this.mExecutor, this.mVideoSaveListener);
        }

        return false;
    }

    public final boolean isRecording() {
        CameraView cameraView = (CameraView)this._$_findCachedViewById(ViewIds.cameraView);
        return cameraView.isRecording();
    }

    public final void preview() {
        // Nothing to prepare before opening the preview screen
    }

    /**
     * Packs the picture path with null video and third fields and 0 for the fourth value.
     */
    public final void previewPicture() {
        this.preview();
        String picturePath = this.mPicturePath;
        CameraDataInfo info = new CameraDataInfo(picturePath, (String)null, (String)null, 0);
        CameraResultPreviewActivity.companion.start(this, info);
    }

    /**
     * Passes the bar's progress as the fourth value, the elapsed milliseconds in steps of 100;
     * releasing after about 3.2 s gives about 3200.
     */
    public final void previewVideo() {
        this.preview();
        String videoPath = this.mVideoPath;
        ProgressBar progressVideo = (ProgressBar)this._$_findCachedViewById(ViewIds.progressVideo);
        CameraDataInfo info = new CameraDataInfo((String)null, videoPath, (String)null, progressVideo.getProgress());
        CameraResultPreviewActivity.companion.start(this, info);
    }

    /**
     * Restores the idle controls, then discards whichever capture is pending. With mPicturePath ""
     * and mVideoPath ".../a.mp4", the video file is deleted; with both empty, only the controls
     * change.
     */
    public final void reTake() {
        ProgressBar progressVideo = (ProgressBar)this._$_findCachedViewById(ViewIds.progressVideo);
        ViewUtils.gone(progressVideo);
        ImageView ivBack = (ImageView)this._$_findCachedViewById(ViewIds.ivBack);
        ViewUtils.visible(ivBack);
        MaterialButton btnTakeTips = (MaterialButton)this._$_findCachedViewById(ViewIds.btnTakeTips);
        ViewUtils.visible(btnTakeTips);
        String path;
        // The picture path wins whenever it is non-empty; both fields are cleared regardless of
        // which path was chosen.
        if(this.mPicturePath.length() == 0) {
            path = this.mVideoPath;
        } else {
            path = this.mPicturePath;
        }

        if(path.length() == 0) {
            return;
        }

        this.mPicturePath = "";
        this.mVideoPath = "";
        File filePath = new File(path);
        if(filePath.exists()) {
            filePath.delete();
        }
    }

    /**
     * Removing pending 101 messages freezes the bar at its current value, which previewVideo then
     * reads.
     */
    public final void stopRecordVideo() {
        if(this.isRecording()) {
            ((CameraView)this._$_findCachedViewById(ViewIds.cameraView)).stopRecording();
        }

        this.mHandler.removeMessages(101);
    }

    /**
     * Each tick adds 100 and schedules the next one 100 ms later. From 59900 it sets 60000 and
     * schedules once more; that tick sees 60000 and stops.
     */
    public final void updateVideoProgress() {
        ProgressBar progressVideo = (ProgressBar)this._$_findCachedViewById(ViewIds.progressVideo);
        int progress = progressVideo.getProgress();
        if(progress >= 60000) {
            this.mHandler.removeMessages(101);
        } else {
            progressVideo = (ProgressBar) this._$_findCachedViewById(ViewIds.progressVideo);
            progressVideo.setProgress(progress + 100);
            this.mHandler.sendEmptyMessageDelayed(101, (long)100);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * If permission is held the callback runs at once; otherwise a request is sent, and a later
     * grant runs the annotated method with the same code, not this callback.
     */
    public final void checkCameraPermission(int requestCode, Function0<Unit> hasPermissionsFun) {
        if(PermissionUtils.hasCameraPermission(this)) {
            hasPermissionsFun.invoke();
        } else {
            EasyPermissions.requestPermissions(this, this.getResources().getString(R.string.permission_tip_camera), requestCode, new String[]{"android.permission.CAMERA"});
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        if(this.mVideoPath.length() == 0 && this.mPicturePath.length() == 0) {
            super.onBackPressed();
        } else {
            this.reTake();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraActivity.instanceRef = new WeakReference<>(this);
        this.setContentView(R.layout.activity_camera);
        this.checkCameraPermission(555, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                init();
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the camera helper, stops the executor and drops the static reference so
        // Companion no longer returns this screen.
        CameraHelper.release();
        if(!this.mExecutor.isShutdown()) {
            List<Runnable> pendingTasks = this.mExecutor.shutdownNow();
            for(Runnable task : pendingTasks) {
                this.mExecutor.remove(task);
            }
        }

        super.onDestroy();
        WeakReference<CameraActivity> ref = CameraActivity.instanceRef;
        if(ref != null) {
            ref.clear();
        }

        CameraActivity.instanceRef = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is what lets EasyPermissions call the grant and denial callbacks
        // and the annotated methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public void onResume() {
        super.onResume();
        if(this.mIsInitialized) {
            ((CameraView)this._$_findCachedViewById(ViewIds.cameraView)).bindLifecycle(this);
            CameraView cameraView = (CameraView)this._$_findCachedViewById(ViewIds.cameraView);
            if(cameraView.getCaptureMode() != CameraView.CaptureMode.VIDEO) {
                CameraView videoCameraView = (CameraView)this._$_findCachedViewById(ViewIds.cameraView);
                videoCameraView.setCaptureMode(CameraView.CaptureMode.VIDEO);
            }
            this.reTake();
        }

    }

    /**
     * Holds the activity weakly, so messages arriving after it has been collected are dropped.
     */
    public static final class MyHandler extends Handler {
        public final WeakReference<CameraActivity> activityRef;

        @Override
        public void handleMessage(Message msg) {
            CameraActivity activity = this.activityRef.get();
            if(activity != null) {
                if(msg.what == 101) {
                    activity.updateVideoProgress();
                }

            }
        }

        public MyHandler(CameraActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    public static final class Companion {
        /**
         * Intent extra key under which a CameraDataInfo is read back.
         */
        private final String CAMERA_DATA_INFO = "camera_data_info";
        private final int CAMERA_PIC_REQUEST_CODE = 3183;

        public final WeakReference<CameraActivity> getActivityRef() {
            return CameraActivity.instanceRef;
        }

        public Companion() {
        }

        /**
         * Returns null when the intent carries no extra under that key, since getParcelableExtra
         * yields null for a missing extra.
         */
        public final CameraDataInfo getCameraDataInfo(Intent data) {
            Parcelable parcelableExtra = data.getParcelableExtra(this.CAMERA_DATA_INFO);
            return (CameraDataInfo)parcelableExtra;
        }

        /**
         * Uses the external cache directory when available, else the internal cache, and creates
         * the camera_pic folder on first use.
         */
        public final String getPictureDir() {
            Context application = App.Companion.getAppContext();
            File externalCacheDir = application.getExternalCacheDir();
            File imageDir = new File(externalCacheDir == null ? application.getCacheDir() : externalCacheDir, "camera_pic");
            if(!imageDir.exists()) {
                imageDir.mkdirs();
            }

            String absolutePath = imageDir.getAbsolutePath();
            return absolutePath;
        }

        /**
         * Same fallback as getPictureDir, with a camera_video folder.
         */
        public final String getVideoDir() {
            Context application = App.Companion.getAppContext();
            File externalCacheDir = application.getExternalCacheDir();
            File videoDir = new File(externalCacheDir == null ? application.getCacheDir() : externalCacheDir, "camera_video");
            if(!videoDir.exists()) {
                videoDir.mkdirs();
            }

            String absolutePath = videoDir.getAbsolutePath();
            return absolutePath;
        }

        /**
         * Builds a name such as <dir>/xcwx_<epoch millis>_<random number with bounds 1000 and
         * 9999>.jpg, so two pictures taken in the same millisecond rarely collide.
         */
        public final String createPicturePath() {
            String picture_dir = this.getPictureDir();
            String separator = File.separator;
            Calendar currentTimeCalendar = Calendar.getInstance();
            int randomInt = RandomUtils.Companion.randomInt(1000, 9999);
            return picture_dir + separator + "xcwx_" + currentTimeCalendar.getTimeInMillis() + '_' + randomInt + ".jpg";
        }

        /**
         * Same pattern with bounds 100 and 999 and an .mp4 extension.
         */
        public final String createVideoPath() {
            String video_dir = this.getVideoDir();
            String separator = File.separator;
            Calendar currentTimeCalendar = Calendar.getInstance();
            int randomInt = RandomUtils.Companion.randomInt(100, 999);
            return video_dir + separator + "xcwx_" + currentTimeCalendar.getTimeInMillis() + '_' + randomInt + ".mp4";
        }

        /**
         * Request code 3183 identifies this screen's result in the caller's onActivityResult.
         */
        public final void startFromFragment(Fragment fragment) {
            fragment.startActivityForResult(new Intent(fragment.getActivity(), CameraActivity.class), this.CAMERA_PIC_REQUEST_CODE);
        }

        public final void startFromActivity(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CameraActivity.class), this.CAMERA_PIC_REQUEST_CODE);
        }
    }
}
