/*
 * Signs a grade-8 account in before each test, then drives the flower, collection, study-report
 * and material-shipping screens through AppDriver. Each test checks what the screen shows and,
 * where flowers are spent, the balance the backend itself reports. Every test starts from a
 * balance of 50. The 7-day badge takes 14 of it, and the 30-day badge costs more than 50, so it is
 * refused. setUp must sign in before any driver.post, and tearDown shuts the driver down so the
 * next test starts from a fresh AppDriver.
 */
package com.cyvaza.xuecheng.ui.activitys.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.sp.AppSettingSp;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;
import com.cyvaza.xuecheng.ui.activitys.SplashActivity;
import com.cyvaza.xuecheng.ui.activitys.mine.mall.ConfirmExchangeHeroTitleGoodsActivity;
import com.cyvaza.xuecheng.ui.activitys.mine.mall.ExchangeRecordsDetailsActivity;
import com.cyvaza.xuecheng.ui.activitys.mine.mall.SetUserHeroTitleActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The little red flowers (balance, bills, the speaking badge bought with them), the collection,
 * the study inspect reports and the logistics of mailed study materials, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class FlowersAndListsTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // Stored before any activity is launched, so the first screen a test opens already reads
        // this install flag.
        InstallSp.INSTANCE.putUserAgreementDialogShow(true);
        driver.signInOfGrade8("13800000001");
    }

    @After
    public void tearDown() throws Exception {
        driver.shutdown();
    }

    /**
     * Reads data.flower from the account/stat/num response, so balance checks don't depend on what
     * the UI shows; a response without these fields throws.
     */
    private long flowers() throws Exception {
        return driver.post("account/stat/num", "{}").getAsJsonObject("data").get("flower").getAsLong();
    }

    @Test
    public void flowersFromTheMineTabShowTheirBills() {
        // Granted before the splash launches, so the start path runs with the phone-state
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        driver.launch(SplashActivity.class);
        assertTrue(driver.waitFor(() -> AppSettingSp.INSTANCE.hasBaseConfig()));
        // After the base config is stored, 2000 ms of simulated time lets the splash move on to
        // MainActivity, which follow() then asserts.
        driver.pass(2000);
        assertEquals(MainActivity.class, driver.follow().getClass());
        driver.pass(500);
        // An advert dialog may or may not follow the start; it is dismissed only if showing, so
        // the tab click below reaches the main screen.
        Dialog advert = ShadowDialog.getLatestDialog();
        if (advert != null && advert.isShowing()) {
            advert.dismiss();
        }
        driver.click("我的");
        TextView count = driver.current.findViewById(R.id.littleRedFlowerNumberTv);
        // The count fills in asynchronously, so waitFor polls until it reads 50, the same starting
        // balance flowers() sees in the other tests.
        assertTrue(driver.screen(), driver.waitFor(() -> "50".contentEquals(count.getText())));
        driver.click("小红花");
        assertEquals(LittleRedFlowersActivity.class, driver.follow().getClass());
        driver.click("明细");
        assertEquals(ExchangeRecordsDetailsActivity.class, driver.follow().getClass());
        // The bills list must hold a +30 entry for classroom answers, part of this account's
        // prepared history.
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("课堂答题奖励") && driver.screen().contains("+30")));
    }

    @Test
    public void badgeExchangeSpendsFlowersThenOffersTheTitle() throws Exception {
        driver.launch(ConfirmExchangeHeroTitleGoodsActivity.class);
        driver.click("立即兑换");
        driver.click("7天");
        driver.click("兑换");
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("是否要放置称号设置展示")));
        // Read once the title prompt is up, so the charge has already happened before it is
        // confirmed: 50 − 14 = 36 remain for the 7-day badge.
        assertEquals(50 - 14, flowers());
        driver.click("确定");
        assertEquals(SetUserHeroTitleActivity.class, driver.follow().getClass());
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("佩戴中")));
        driver.launch(ExchangeRecordsDetailsActivity.class);
        driver.click("收支明细");
        // The bill line for this exchange must carry −14, matching the drop in the balance.
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("兑换发言徽章（7天）") && driver.screen().contains("-14")));
    }

    @Test
    public void exchangeIsRefusedWhenTheFlowersDoNotCoverIt() throws Exception {
        driver.launch(ConfirmExchangeHeroTitleGoodsActivity.class);
        driver.click("立即兑换");
        driver.click("30天");
        driver.click("兑换");
        // The 30-day option costs more than the 50 held, so the exchange fails with this toast, no
        // title prompt appears and the balance stays at 50.
        assertTrue(driver.screen(), driver.waitFor(() -> "小红花不足，兑换失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertFalse(driver.screen().contains("是否要放置称号设置展示"));
        assertEquals(50, flowers());
    }

    @Test
    public void collectionListsTheCollectedPapers() {
        driver.launch(MyCollectionActivity.class);
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("初二数学期中模拟卷")));
        // The second paper title must be absent, so the list holds only what this account
        // collected.
        assertFalse(driver.screen().contains("初二数学期末真题"));
    }

    @Test
    public void studyInspectShowsTheStudentThenTheParentReports() {
        driver.launch(MyStudyInspectActivity.class);
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("数学 · 几何能力诊断")));
        driver.click("家长");
        // Switching to the parent tab must bring up the parent-version report in place of the
        // student one.
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("数学 · 家长版学情报告")));
    }

    @Test
    public void materialTransportShowsTheShippedOrdersLogistics() throws Exception {
        // The order is created through the API for product 102, then marked paid and shipped
        // through backend hooks, skipping the payment and shipping screens.
        JsonObject order = driver.post("study/course/order/create", "{\"productId\":102}").getAsJsonObject("data");
        String code = order.get("orderCode").getAsString();
        assertTrue(driver.backend.markOrderPaid(code));
        driver.backend.shipOrder(code, "顺丰速运");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyMaterialTransportActivity.class)
                .putExtra("param_order_id", order.get("orderId").getAsLong());
        // Built directly with Robolectric because the activity needs the param_order_id extra;
        // assigning driver.current lets screen() and waitFor read it.
        driver.current = org.robolectric.Robolectric.buildActivity(StudyMaterialTransportActivity.class, intent).setup().get();
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("承运公司：顺丰速运")
                && driver.screen().contains("物流状态：运输中") && driver.screen().contains("学习资料已出库")));
    }
}
