/*
 * Takes the signed-in user to a teacher's page, opens its report screen, and checks the report
 * from entry to backend: text typed, pictures returned by an album pick, one deleted in the image
 * viewer, and the form submitted. setUp signs in through the fast-login endpoint, stores the
 * token, user and grade, and then openReport walks from the main screen through the user details
 * menu. pickPictures answers the album request with real PNG files in a ClipData. The tests read
 * the screen's counters and, at the end, the JSON the backend received.
 */
package com.cyvaza.xuecheng.ui.activitys.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo;
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo;
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.data.sp.UserInfoSp;
import com.cyvaza.xuecheng.data.sp.LoginSp;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;
import com.cyvaza.xuecheng.ui.activitys.account.UserDetailsActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Reporting a user from the user's page: text and pictures from the album, the pictures shown
 * (and deleted) in the image viewer, uploaded through the COS stand-in and sent to the backend;
 * the text and picture limits of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ReportActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        InstallSp.INSTANCE.putUserAgreementDialogShow(true);
        // Signs in directly against the backend, and the next lines store the token, user and
        // grade the screens read.
        JsonObject login = driver.post("account/login/fast", "{\"loginToken\":\"jv-13800000001\"}");
        LoginSp.INSTANCE.setToken(login.get("token").getAsString());
        UserInfoSp.INSTANCE.setUserInfo(new Gson().fromJson(login.get("data"), UserInfoBo.class));
        GradeInfoBo grade = new GradeInfoBo();
        grade.setGrade(8);
        grade.setName("初二");
        GradeAreaChoiceSp.INSTANCE.setGradeInfoBo(grade);
    }

    @After
    public void tearDown() throws Exception {
        driver.shutdown();
    }

    /** From the main screen to the teacher's page and its "举报" item. */
    private ReportActivity openReport() {
        driver.launch(MainActivity.class);
        driver.pass(500);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // Opens user 5001's page on top of the main screen; the extra argument is passed as null.
        UserDetailsActivity.launcher.start(driver.current, 5001, null);
        UserDetailsActivity details = (UserDetailsActivity) driver.follow();
        assertTrue(driver.waitFor(() -> driver.screen().contains("王老师")));
        // The first view in the toolbar's right menu container opens the menu that holds the
        // report item.
        details.getToolbar().getRightMenuContainer().getChildAt(0).performClick();
        driver.pass(200);
        driver.click("举报");
        return (ReportActivity) driver.follow();
    }

    /** Taps the add tile and picks this many pictures in the album. */
    private void pickPictures(ReportActivity report, int count) throws Exception {
        RecyclerView grid = report.findViewById(R.id.imageRecyclerView);
        driver.pass(400);
        // Grid position 0 is the add tile, which is also where picked pictures are counted from in
        // the tests below.
        grid.getChildAt(0).findViewById(R.id.itemImageView).performClick();
        // Taking the for-result intent consumes it, and it is checked to be a GET_CONTENT album
        // request.
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            // Each pick writes a real 8×8 PNG in the external cache, so the screen receives files
            // it can decode.
            File file = new File(report.getExternalCacheDir(), "album_" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            // The first item creates the ClipData with its image/png type, and each later item is
            // appended to it.
            if (clip == null) {
                clip = new ClipData("图片", new String[]{"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // The result is delivered against the same request intent, which is how it reaches the
        // screen's handler.
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, result);
        driver.pass(100);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void reportWithPicturesIsUploadedAndSent() throws Exception {
        ReportActivity report = openReport();
        assertTrue(driver.screen(), !report.findViewById(R.id.submitBtn).isEnabled());
        driver.type(R.id.descContentTv, "上课时发广告");
        pickPictures(report, 3);
        // The counter shows pictures held out of the limit of 9.
        assertEquals("3/9", text(report, R.id.imageNumberTv));

        // the second picture in the viewer, deleted there
        RecyclerView grid = report.findViewById(R.id.imageRecyclerView);
        // Child 2 is the second picture, because child 0 is the add tile; the viewer therefore
        // opens at 2/3.
        grid.getChildAt(2).findViewById(R.id.itemImageView).performClick();
        ShowMediaActivity viewer = (ShowMediaActivity) driver.follow();
        assertEquals("2/3", text(viewer, R.id.indexTv));
        viewer.findViewById(R.id.deleteBtn).performClick();
        driver.pass(100);
        // After the delete the viewer stays at index 2, which now holds the former third picture
        // of two.
        assertEquals("2/2", text(viewer, R.id.indexTv));
        // Points the driver back at the report screen so that the submit click below lands there.
        driver.current = report;
        assertEquals("2/9", text(report, R.id.imageNumberTv));

        driver.click("提交");
        assertTrue(driver.waitFor(() -> report.isFinishing()));
        assertEquals("举报成功~", ShadowToast.getTextOfLatestToast());
        JsonObject sent = new JsonParser().parse(driver.backend.reports().get(0)).getAsJsonObject();
        // The report is sent with scene 1 and the reported user's id as the string "5001",
        // carrying only the two pictures that remain.
        assertEquals(1, sent.get("scene").getAsInt());
        assertEquals("5001", sent.get("beReportId").getAsString());
        assertEquals("上课时发广告", sent.get("content").getAsString());
        assertEquals(2, sent.getAsJsonArray("images").size());
    }

    @Test
    public void reportTakesAtMost300CharactersAnd9Pictures() throws Exception {
        ReportActivity report = openReport();
        StringBuilder text = new StringBuilder();
        // 301 characters, one more than the field accepts.
        for (int i = 0; i < 301; i++) {
            text.append('字');
        }
        driver.type(R.id.descContentTv, text.toString());
        // The field keeps 300 characters, and the counter shows the limit reached.
        assertEquals(300, ((EditText) report.findViewById(R.id.descContentTv)).getText().length());
        assertEquals("300/300", text(report, R.id.textNumberTv));

        // Ten pictures are offered, and only 9 are kept.
        pickPictures(report, 10);
        assertEquals("9/9", text(report, R.id.imageNumberTv));
        // with 9 pictures the add tile is gone
        RecyclerView grid = report.findViewById(R.id.imageRecyclerView);
        // Nine items means the grid holds only pictures, without the add tile.
        assertEquals(9, grid.getAdapter().getItemCount());
    }
}
