/*
 * Opens the camera from the found tab of a signed-in grade-8 user, grants the permission, takes a
 * photo or records a video, and checks what the preview hands back to CameraActivity as its
 * result. openCamera walks through the main screen, dismisses any launch dialogs, taps the
 * FoundFragment title bar and follows into the camera. followToPreview waits until the camera has
 * queued the preview intent before following it. Confirming in the preview sets RESULT_OK on the
 * camera, and the result is read through its companion.
 */
package com.cyvaza.xuecheng.ui.activitys.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;
import com.cyvaza.xuecheng.ui.activitys.fragments.FoundFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/**
 * The camera from the found tab: the camera permission, a photo taken or a video recorded (while
 * the button is held) by the camera stand-in, previewed, and handed back to the caller once confirmed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CameraActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // Marks the agreement dialog as already shown before the main screen is launched.
        InstallSp.INSTANCE.putUserAgreementDialogShow(true);
        driver.signInOfGrade8("13800000001");
    }

    @After
    public void tearDown() throws Exception {
        driver.shutdown();
    }

    /** From the found tab's title bar to the camera, whose permission the user grants. */
    private CameraActivity openCamera() {
        driver.launch(MainActivity.class);
        driver.pass(500);
        // Any dialog still open after the launch is closed so that taps reach the tab bar.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        driver.click("发现");
        driver.pass(300);
        for (Fragment fragment : ((FragmentActivity) driver.current).getSupportFragmentManager().getFragments()) {
            // The FoundFragment is looked up among the fragment manager's fragments, because the
            // title bar that opens the camera belongs to it.
            if (fragment instanceof FoundFragment) {
                ((FoundFragment) fragment).getToolbar().performClick();
            }
        }
        CameraActivity camera = (CameraActivity) driver.follow();
        // Grants the permission request made when the camera opened.
        driver.answerPermissions(true);
        // the system's permission prompt, which Robolectric records as a started screen
        shadowOf(camera).getNextStartedActivity();
        return camera;
    }

    /** The preview the camera opened once its capture was saved. */
    private CameraResultPreviewActivity followToPreview(CameraActivity camera) {
        // The preview is queued only after the capture is saved, so the test waits for the intent
        // before reading it.
        assertTrue(driver.waitFor(() -> shadowOf(camera).peekNextStartedActivity() != null));
        Intent next = shadowOf(camera).peekNextStartedActivity();
        // The intent's toString is the failure message, and a null component is compared as null
        // instead of throwing.
        assertEquals(next.toString(), CameraResultPreviewActivity.class.getName(),
                next.getComponent() == null ? null : next.getComponent().getClassName());
        return (CameraResultPreviewActivity) driver.follow();
    }

    @Test
    public void videoRecordsWhileTheButtonIsHeldAndIsHandedBack() {
        CameraActivity camera = openCamera();
        View take = camera.findViewById(R.id.btnTake);
        // Recording starts on a long press, which isRecording confirms at once.
        take.performLongClick();
        assertTrue(camera.isRecording());
        driver.pass(1000);
        // Lifting the finger after one second of app time ends the hold and the recording.
        take.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        CameraResultPreviewActivity preview = followToPreview(camera);

        preview.findViewById(R.id.tvConfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        CameraDataInfo info = CameraActivity.companion.getCameraDataInfo(shadowOf(camera).getResultIntent());
        assertEquals(camera.mVideoPath, info.getVideoPath());
        // The 1000 ms of held time becomes a lower bound of 900, allowing for the gap between the
        // press and the start of recording.
        assertTrue(String.valueOf(info.getDurationMs()), info.getDurationMs() >= 900);
    }

    @Test
    public void photoIsShownInThePreviewAndHandedBack() {
        CameraActivity camera = openCamera();
        camera.findViewById(R.id.btnTake).performClick();
        CameraResultPreviewActivity preview = followToPreview(camera);
        Drawable shown = ((ImageView) preview.findViewById(R.id.imageView)).getDrawable();
        assertNotNull(shown);
        // The preview shows the captured photo at 640 by 480.
        assertEquals(640, shown.getIntrinsicWidth());
        assertEquals(480, shown.getIntrinsicHeight());

        preview.findViewById(R.id.tvConfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(camera.mPicturePath, CameraActivity.companion.getCameraDataInfo(shadowOf(camera).getResultIntent()).getImagePath());
    }
}
