/*
 * Previews one CameraDataInfo passed in the intent and, on confirm, returns it as the camera
 * screen's result. A video result gains a thumbnail written beside the video before it is
 * returned. The camera screen is reached through a weak reference from CameraActivity's companion;
 * if that screen is already gone, the result is dropped and only the preview closes.
 * Companion.start puts the info in under the same key that confirm uses for the result.
 */
package com.cyvaza.xuecheng.ui.activitys.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import unnamed.ViewUtils;

/**
 * Shows the picture or video just taken. Back returns to the camera, which discards the capture on resume;
 * confirm hands the capture to the camera screen's caller and closes both screens.
 */
public final class CameraResultPreviewActivity extends BaseActivity {
    public static final CameraResultPreviewActivity.Companion companion = new CameraResultPreviewActivity.Companion();
    private static final String CAMERA_DATA_INFO = "camera_data_info";

    private CameraDataInfo info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_result_preview);
        info = getIntent().getParcelableExtra(CAMERA_DATA_INFO);
        // Started without the extra, the screen closes at once instead of failing later on a null
        // info.
        if (info == null) {
            finish();
            return;
        }
        ImageView imageView = findViewById(R.id.imageView);
        VideoView videoView = findViewById(R.id.videoView);
        // A video takes precedence; anything else is shown by decoding the image path at full
        // size.
        if (info.isVideo()) {
            ViewUtils.gone(imageView);
            ViewUtils.visible(videoView);
            videoView.setVideoURI(Uri.fromFile(new File(info.getVideoPath())));
            videoView.start();
        } else {
            ViewUtils.gone(videoView);
            ViewUtils.visible(imageView);
            imageView.setImageBitmap(BitmapFactory.decodeFile(info.getImagePath()));
        }
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        CameraDataInfo result = info;
        if (result.isVideo()) {
            // The image path is dropped for a video, so the returned info answers isImage false;
            // the duration is kept.
            result = new CameraDataInfo(null, result.getVideoPath(), createVideoThumb(result.getVideoPath()), result.getDurationMs());
        }
        WeakReference<CameraActivity> ref = CameraActivity.companion.getActivityRef();
        CameraActivity camera = ref == null ? null : ref.get();
        if (camera != null) {
            // The result is set on the camera activity, not on this one, and finishing that
            // activity delivers it to its caller.
            camera.setResult(Activity.RESULT_OK, new Intent().putExtra(CAMERA_DATA_INFO, result));
            camera.finish();
        }
        finish();
    }

    /**
     * Writes a frame of the video next to it as a jpg; null when no frame can be read.
     */
    private static String createVideoThumb(String videoPath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        // The last extension is cut off, so /a/b/v.mp4 gives /a/b/v_thumb.jpg. The [^./] class
        // stops the match at a directory separator, so /a.b/v gives /a.b/v_thumb.jpg.
        File thumb = new File(videoPath.replaceAll("\\.[^./]*$", "") + "_thumb.jpg");
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            // JPEG quality is 80 of 100. A write failure returns null, and the result then has no
            // thumbnail.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return thumb.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static final class Companion {
        public final void start(Activity activity, CameraDataInfo info) {
            activity.startActivity(new Intent(activity, CameraResultPreviewActivity.class).putExtra(CAMERA_DATA_INFO, info));
        }
    }
}
