/*
 * Robolectric tests click through buying, paying, coupons, shipping addresses, order tabs,
 * refunds, invoices and course changes for one signed-in user. Each step is cross-checked against
 * the backend through driver.post and driver.backend. order maps an index in the backend's order
 * codes for PHONE to the matching entry of the order list. Helpers such as shows, next and tab
 * poll, because pages fill in only after their requests return. Whether WeChat is installed is a
 * static flag on IWXAPI that one test switches on, so tearDown switches it off again before the
 * driver shuts down.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter;
import com.cyvaza.xuecheng.data.bo.study.CourseOrderBo;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.manager.AppSchemeNavManager;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;
import com.cyvaza.xuecheng.ui.activitys.mine.AppSettingActivity;
import com.cyvaza.xuecheng.ui.activitys.mine.CourseOrderDetailsActivity;
import com.cyvaza.xuecheng.ui.activitys.mine.MyCouponActivity;
import com.cyvaza.xuecheng.ui.activitys.mine.MyOrderActivity;
import com.cyvaza.xuecheng.ui.activitys.mine.MyOrderFragment;
import com.cyvaza.xuecheng.ui.activitys.mine.StudyMaterialTransportActivity;
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseDetailActivity;
import com.cyvaza.xuecheng.ui.activitys.study.invoice.ApplyOrderDrawInvoiceActivity;
import com.cyvaza.xuecheng.ui.activitys.study.invoice.DrawInvoiceDetailsActivity;
import com.cyvaza.xuecheng.ui.activitys.study.invoice.WaitDrawInvoiceOrderListActivity;
import com.cyvaza.xuecheng.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying a course and the orders after it, as a signed-in user clicks through them against the
 * backend stand-in: payment stays unpaid (WeChat is not installed, Alipay answers no success) until
 * the test marks the order paid and, with WeChat installed, answers the payment as WeChat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class OrdersTest {
    /**
     * The signed-in number, also the key under which the backend's order codes for this user are
     * looked up.
     */
    private static final String PHONE = "13800000001";
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        InstallSp.INSTANCE.putUserAgreementDialogShow(true);
        driver.signInOfGrade8(PHONE);
    }

    @After
    public void tearDown() throws Exception {
        // setWXAppInstalled is static, so a test that switched WeChat on would otherwise carry
        // that into the next test.
        IWXAPI.setWXAppInstalled(false);
        driver.shutdown();
    }

    /** Closes a dialog the home page put up (the course advert), so the page below takes clicks. */
    private void closeDialog() {
        // Half a second of driver time lets any dialog appear first. When none is showing, nothing
        // is done.
        driver.pass(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private JsonObject order(int index) throws Exception {
        // Index 0 is the first order code the backend holds for PHONE. The order list fetched with
        // type 0 is searched for the entry with that code.
        String code = driver.backend.orderCodes(PHONE).get(index);
        for (com.google.gson.JsonElement e : driver.post("study/course/order/list", "{\"type\":0}").getAsJsonObject("data").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("orderCode").getAsString().equals(code)) return e.getAsJsonObject();
        }
        // Fails the test when the backend holds the code but the list does not show the order.
        throw new AssertionError("no order " + code);
    }

    /** Opens the course's order page as its page's buy link does. */
    private void openConfirmOrder(long productId) {
        // The product id goes into the link's encoded _json_ parameter. urlNavTo must accept the
        // link and the confirm page must open.
        assertTrue(AppSchemeNavManager.INSTANCE.urlNavTo(driver.current, "xuecheng://product?_json_=%7B%22productId%22%3A" + productId + "%7D"));
        assertEquals(ConfirmBuyCourseOrderActivity.class, driver.follow().getClass());
    }

    private boolean shows(String text) {
        return driver.waitFor(() -> driver.screen().contains(text));
    }

    /** Follows the screen the current one opens once its request has come back. */
    private Activity next() {
        // The waitFor result is ignored; the caller's check of the returned class decides the
        // outcome.
        driver.waitFor(() -> shadowOf(driver.current).peekNextStartedActivity() != null);
        return driver.follow();
    }

    /** The texts a page of a pager shows. */
    private String page(androidx.fragment.app.Fragment fragment) {
        StringBuilder out = new StringBuilder();
        // A fragment whose view is not yet created gives an empty string, since texts appends
        // nothing for null.
        texts(fragment.getView(), out);
        return out.toString();
    }

    private static void texts(android.view.View view, StringBuilder out) {
        // Every TextView's text is appended with a newline, visible or not. Child groups are
        // walked depth-first.
        if (view instanceof android.widget.TextView) out.append(((android.widget.TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) texts(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void buyCourseFromItsPageStaysUnpaidWithBothPayWaysUntilPaid() throws Exception {
        driver.launch(MainActivity.class);
        closeDialog();
        assertTrue(shows("初二数学秋季系统班"));
        driver.click("初二数学秋季系统班");
        assertEquals(CourseDetailActivity.class, driver.follow().getClass());
        // The page's buy link, as its web view hands it to the app.
        com.cyvaza.xuecheng.common.widget.CommonWebView page = driver.current.findViewById(R.id.web_view);
        // shouldOverrideUrlLoading must return true, meaning the app takes the product link itself
        // instead of loading it.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, "xuecheng://product?_json_=%7B%22productId%22%3A101%7D"));
        assertEquals(ConfirmBuyCourseOrderActivity.class, driver.follow().getClass());
        // The product with its price and the two coupons that fit it.
        assertTrue(driver.screen(), shows("初二数学秋季系统班") && shows("¥199"));
        assertFalse(driver.screen(), driver.screen().contains("加载失败"));

        driver.click("提交订单");
        // 提交订单 creates the order and puts up the payment choice listing 微信支付.
        assertTrue(driver.screen(), shows("微信支付"));
        driver.click("立即支付");
        assertTrue(driver.screen(), driver.waitFor(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast())));
        driver.click("支付宝支付");
        driver.click("立即支付");
        // The Alipay answer here is not a success, so 付款失败 shows and the backend still reports
        // payStatus 0.
        assertTrue(driver.screen(), driver.waitFor(() -> "付款失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, order(0).get("payStatus").getAsInt());

        // Leaving the payment unpaid goes to my orders, where the order waits to be paid.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PayMethodChoiceDialog) dialog.dismiss();
        }
        assertEquals(MyOrderActivity.class, next().getClass());
        // tab(1) is the unpaid tab, and the wait polls until its list has loaded the order.
        assertTrue(driver.screen(), driver.waitFor(() -> tab(1).contains("初二数学秋季系统班")));

        // Paid there in WeChat: WeChat's answer, checked with the backend, leads to the success page.
        Activity orders = driver.current;
        IWXAPI.setWXAppInstalled(true);
        driver.click("立即支付");
        assertTrue(driver.screen(), shows("微信支付"));
        driver.click("立即支付");
        // Polls until answerPay reports that the ERR_OK answer was delivered.
        assertTrue(driver.waitFor(() -> IWXAPI.answerPay(BaseResp.ErrCode.ERR_OK)));
        // The backend marks the first order paid, so the app's check after WeChat's answer finds
        // it paid.
        assertTrue(driver.backend.markOrderPaid(driver.backend.orderCodes(PHONE).get(0)));
        assertEquals(WXPayEntryActivity.class, driver.follow().getClass());
        // The success page is started from the orders page, so driver.current goes back to it
        // before next().
        driver.current = orders;
        assertEquals(BuyCourseSuccessedActivity.class, next().getClass());
        // Its material is sent to the address asked for there; the prompt opens the address list.
        assertTrue(driver.screen(), shows("初二数学秋季系统班") && shows("收货地址") && shows("提交"));
        closeDialog();
        // Its admission letter is shared as a picture, once the storage and camera are allowed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        driver.click("分享");
        driver.answerPermissions(true);
        // The share dialog is ready once its WeChat entry is shown.
        assertTrue(driver.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.wechatTv).isShown()));
        driver.click("微信");
        assertTrue(driver.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
        closeDialog();
        driver.click("+ 添加收货地址");
        assertEquals(ShippingAddressListActivity.class, driver.follow().getClass());
    }

    @Test
    public void anOrderThatExistsLeadsToMyOrders() throws Exception {
        driver.post("study/course/order/create", "{\"productId\":102}");
        driver.launch(MainActivity.class);
        closeDialog();
        openConfirmOrder(102);
        assertTrue(shows("初二数学几何专题"));
        driver.click("提交订单");
        // 410026: the unpaid order of this course exists, so no second one is made.
        assertEquals(MyOrderActivity.class, next().getClass());
        // The backend still holds a single order code for PHONE.
        assertEquals(1, driver.backend.orderCodes(PHONE).size());
    }

    @Test
    public void chosenCouponLowersTheOrdersAmount() throws Exception {
        driver.launch(MainActivity.class);
        closeDialog();
        openConfirmOrder(101);
        Activity confirm = driver.current;
        assertTrue(shows("初二数学秋季系统班"));
        driver.current.findViewById(R.id.couponLayout).performClick();
        // The coupon choice page started from the confirm page.
        Activity choice = driver.follow();
        // The usable coupons that fit this course; the expired one is not offered.
        assertTrue(driver.screen(), shows("秋季班专享券") && shows("新人立减券"));
        assertFalse(driver.screen().contains("限时优惠券"));
        driver.click("秋季班专享券");
        assertTrue(choice.isFinishing());
        // Robolectric does not hand a finished activity's result back to its caller. The choice
        // page's result code and intent are therefore delivered to the confirm page by hand, under
        // the choice page's own intent.
        shadowOf(confirm).receiveResult(choice.getIntent(), shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        driver.current = confirm;
        assertTrue(driver.screen(), shows("-¥50"));
        driver.click("提交订单");
        assertTrue(driver.screen(), shows("微信支付"));
        // Amounts are in fen: ¥199 is 19900, less 5000 for the ¥50 coupon, which leaves 14900.
        assertEquals(14900, order(0).get("payAmount").getAsLong());
    }

    @Test
    public void myCouponsListUsableAndAll() {
        driver.launch(MainActivity.class);
        closeDialog();
        driver.click("我的");
        driver.click("优惠券");
        MyCouponActivity coupons = (MyCouponActivity) driver.follow();
        // The usable page holds the usable coupons only; the all page the expired one too.
        assertTrue(driver.waitFor(() -> page(coupons.fragments.get(0)).contains("新人立减券") && page(coupons.fragments.get(1)).contains("限时优惠券")));
        assertFalse(page(coupons.fragments.get(0)).contains("限时优惠券"));
    }

    @Test
    public void shippingAddressesAddEditDeleteAndEmptyFieldRefused() throws Exception {
        driver.launch(AppSettingActivity.class);
        // addressManageTv on the settings page opens the address list, which is kept to return to
        // after editing.
        driver.current.findViewById(R.id.addressManageTv).performClick();
        Activity list = driver.follow();
        assertEquals(ShippingAddressListActivity.class, list.getClass());
        // No address yet: the empty page leads to a new one.
        assertTrue(driver.screen(), shows("暂无收货地址"));
        // The empty page's text is itself the entry to a new address.
        driver.click("暂无收货地址");
        assertEquals(EditShippingAddressActivity.class, driver.follow().getClass());
        // A new address has nothing to delete.
        assertFalse(driver.screen(), driver.screen().contains("删除地址"));
        driver.type(R.id.nameTv, "张三");
        driver.type(R.id.phoneTv, "13800000001");
        driver.type(R.id.addressTv, "中关村大街1号");
        driver.click("保存");
        // The area is empty: refused before anything is sent.
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        assertEquals(0, addressCount());

        // The area choices load in the background, so the area dialog is opened only once areaList
        // has entries.
        assertTrue(driver.waitFor(() -> !((EditShippingAddressActivity) driver.current).areaList.isEmpty()));
        driver.current.findViewById(R.id.areaTv).performClick();
        // Picks the first area in the list dialog.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        driver.pass(100);
        driver.click("保存");
        driver.pass(500);
        // A saved address closes the editor, and the backend count becomes 1.
        assertTrue(driver.current.isFinishing());
        assertEquals(1, addressCount());

        // The list shows it; editing it offers the delete, which removes it.
        driver.current = list;
        assertTrue(driver.screen(), shows("张三"));
        driver.click("编辑");
        assertEquals(EditShippingAddressActivity.class, driver.follow().getClass());
        // The edit page is filled in from the saved address.
        assertEquals("中关村大街1号", ((EditText) driver.current.findViewById(R.id.addressTv)).getText().toString());
        driver.click("删除地址");
        driver.pass(500);
        assertEquals(0, addressCount());
    }

    private int addressCount() throws Exception {
        // Counts the entries of this user's address list on the backend.
        return driver.post("account/address/list", "{}").getAsJsonObject("data").getAsJsonArray("list").size();
    }

    /** The course titles the order tab lists (0 all, 1 unpaid, 2 paid, 3 cancelled). */
    private List<String> tab(int page) {
        MyOrderFragment fragment = ((MyOrderActivity) driver.current).fragments.get(page);
        List<String> out = new ArrayList<>();
        // A page whose view is not yet created yields an empty list, so callers poll with waitFor
        // instead of failing at once.
        if (fragment.getView() == null) return out;
        RecyclerView list = fragment.getView().findViewById(R.id.orderRecyclerView);
        @SuppressWarnings("unchecked")
        SimpleAdapter<CourseOrderBo> adapter = (SimpleAdapter<CourseOrderBo>) list.getAdapter();
        // Collects each order's product title in adapter order.
        for (CourseOrderBo o : adapter.getData()) out.add(o.getProduct().getTitle());
        return out;
    }

    /** The mine tab's order entry with this text opens my orders at its tab. */
    private void openOrders(Activity main, String entry) throws InterruptedException {
        // The mine tab lives on the main screen, so driver.current is pointed back at it before
        // each entry click.
        driver.current = main;
        Thread.sleep(350);   // the entry takes one click in 300 ms
        driver.click(entry);
        assertEquals(MyOrderActivity.class, driver.follow().getClass());
    }

    @Test
    public void orderTabsFollowPaymentAndRefund() throws Exception {
        driver.post("study/course/order/create", "{\"productId\":102}");
        Activity main = driver.launch(MainActivity.class);
        closeDialog();
        driver.click("我的");
        openOrders(main, "待付款");
        assertTrue(driver.waitFor(() -> tab(1).contains("初二数学几何专题")));
        // Still unpaid, so the order is not on the paid tab.
        assertFalse(tab(2).contains("初二数学几何专题"));
        // One tab further, the page two tabs away loses its view while its countdown ticks on.
        driver.click("已付款");
        // Two seconds of ticking with that page's view gone must leave the orders page current and
        // not finishing.
        driver.pass(2000);
        assertTrue(driver.screen(), driver.current instanceof MyOrderActivity && !driver.current.isFinishing());

        // Once marked paid, the order must move from tab 1 to tab 2 when the orders are reopened.
        assertTrue(driver.backend.markOrderPaid(driver.backend.orderCodes(PHONE).get(0)));
        openOrders(main, "已付款");
        assertTrue(driver.waitFor(() -> tab(2).contains("初二数学几何专题")));
        assertFalse(tab(1).contains("初二数学几何专题"));

        // A refund applied for keeps the order paid (with its refund state), not cancelled.
        long orderId = order(0).get("orderId").getAsLong();
        // Applies for a part refund, with the order id also given as the item id. Reason 2 is
        // passed as is.
        driver.post("study/course/refund/applyForPart", "{\"orderId\":" + orderId + ",\"reason\":2,\"orderItemIds\":[" + orderId + "]}");
        openOrders(main, "已付款");
        assertTrue(driver.waitFor(() -> tab(2).contains("初二数学几何专题")));
        assertFalse(tab(3).contains("初二数学几何专题"));
        // The order carries isCourseRefund while it stays on the paid tab and off the cancelled
        // one.
        assertTrue(order(0).get("isCourseRefund").getAsBoolean());
    }

    @Test
    public void unpaidOrderDetailsCountDownAndPayAgainStaysUnpaid() throws Exception {
        driver.post("study/course/order/create", "{\"productId\":102}");
        Activity main = driver.launch(MainActivity.class);
        closeDialog();
        driver.click("我的");
        openOrders(main, "待付款");
        assertTrue(driver.waitFor(() -> tab(1).contains("初二数学几何专题")));
        driver.click("初二数学几何专题");
        assertEquals(CourseOrderDetailsActivity.class, driver.follow().getClass());
        String code = driver.backend.orderCodes(PHONE).get(0);
        // The details must show the waiting state, the order code and a remaining time that starts
        // with 剩余支付时间 1.
        assertTrue(driver.screen(), shows("等待付款") && shows(code) && shows("剩余支付时间 1"));
        TextView left = driver.current.findViewById(R.id.orderStateSubTitleTv);
        String before = left.getText().toString();
        // One second of driver time must change the remaining-time text, which shows the countdown
        // is running.
        driver.pass(1000);
        assertNotEquals(before, left.getText().toString());
        driver.click("立即支付");
        assertTrue(driver.screen(), shows("微信支付"));
        driver.click("立即支付");
        assertTrue(driver.screen(), driver.waitFor(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast())));
        // Paying again without WeChat leaves payStatus at 0.
        assertEquals(0, order(0).get("payStatus").getAsInt());
    }

    @Test
    public void refundFromAPaidOrderEndsOnItsResult() throws Exception {
        // Set up on the backend before the app starts: order 101 is paid, an address is set on it
        // and the order is shipped, so the details offer logistics and a refund.
        long orderId = driver.post("study/course/order/create", "{\"productId\":101}").getAsJsonObject("data").get("orderId").getAsLong();
        assertTrue(driver.backend.markOrderPaid(driver.backend.orderCodes(PHONE).get(0)));
        long addressId = driver.post("account/address/edit", "{\"name\":\"张三\",\"mobile\":\"13800000001\",\"province\":110100,\"address\":\"中关村大街1号\"}").getAsJsonObject("data").get("id").getAsLong();
        driver.post("study/course/order/settingAddress", "{\"orderId\":" + orderId + ",\"addressId\":" + addressId + "}");
        driver.backend.shipOrder(driver.backend.orderCodes(PHONE).get(0), "顺丰速运");
        Activity main = driver.launch(MainActivity.class);
        closeDialog();
        driver.click("我的");
        openOrders(main, "已付款");
        assertTrue(driver.waitFor(() -> tab(2).contains("初二数学秋季系统班")));
        driver.click("初二数学秋季系统班");
        Activity details = driver.follow();
        assertEquals(CourseOrderDetailsActivity.class, details.getClass());
        assertTrue(driver.screen(), shows("申请退款"));
        // The shipped material's logistics.
        details.findViewById(R.id.logisticsContentLayout).performClick();
        // The logistics row opens the material transport page. details is made current again
        // before the refund.
        assertEquals(StudyMaterialTransportActivity.class, next().getClass());
        driver.current = details;
        driver.click("申请退款");
        assertEquals(RefundMultipeChoiceCourseActivity.class, driver.follow().getClass());
        assertTrue(driver.screen(), shows("初二数学秋季系统班"));
        // The course's teacher shows on its row.
        assertTrue(driver.screen(), shows("授课老师:王老师"));
        // Nothing chosen yet.
        driver.click("申请退款");
        // Applying with no course chosen is refused with a toast, read at once.
        assertEquals("请选择需要退款的课程", ShadowToast.getTextOfLatestToast());
        driver.click("初二数学秋季系统班");
        // The apply button takes one tap in 300 ms (wall clock).
        Thread.sleep(350);
        driver.click("申请退款");
        assertEquals(ApplyFefundActivity.class, driver.follow().getClass());
        // The refund page shows the course's price.
        assertTrue(driver.screen(), shows("¥199"));
        driver.click("提交");
        // Submitting without a reason is refused. The reason picker then offers 上课时间冲突.
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        driver.current.findViewById(R.id.refundReasonValueTv).performClick();
        assertTrue(driver.screen(), shows("上课时间冲突"));
        driver.click("上课时间冲突");
        driver.click("提交");
        assertEquals(RefundAppliedActivity.class, next().getClass());
        assertTrue(driver.screen(), shows("退款申请已提交"));
        // The backend's refundable call for the order must now report status 1.
        assertEquals(1, driver.post("study/course/refund/refundable", "{\"orderId\":" + order(0).get("orderId").getAsLong() + "}").getAsJsonObject("data").get("status").getAsInt());
    }

    @Test
    public void invoiceForAPaidOrderIsAppliedForOnce() throws Exception {
        driver.post("study/course/order/create", "{\"productId\":102}");
        assertTrue(driver.backend.markOrderPaid(driver.backend.orderCodes(PHONE).get(0)));
        Activity main = driver.launch(MainActivity.class);
        closeDialog();
        driver.click("我的");
        openOrders(main, "我的订单");
        // 开发票 leads to the list of orders that can be invoiced.
        driver.click("开发票");
        assertEquals(WaitDrawInvoiceOrderListActivity.class, driver.follow().getClass());
        // The ☐ before the title marks an unchecked row, and tapping the row chooses the order.
        assertTrue(driver.screen(), shows("☐ 初二数学几何专题"));
        driver.click("☐ 初二数学几何专题");
        driver.current.findViewById(R.id.submitApplyBtn).performClick();
        assertEquals(ApplyOrderDrawInvoiceActivity.class, driver.follow().getClass());
        // With one order chosen, the page shows 共1笔订单.
        assertTrue(driver.screen(), shows("共1笔订单"));
        // 开票说明 opens an explanation that 确定 closes.
        driver.click("开票说明");
        assertTrue(driver.screen(), shows("确定"));
        driver.click("确定");
        driver.click("个人");
        driver.type(R.id.invoiceNameEt, "张三");
        driver.type(R.id.personalEmailTv, "zhangsan@example.com");
        // Tapping the chosen type again keeps the typed email.
        driver.click("个人");
        driver.click("提交");
        assertTrue(driver.screen(), shows("已提交"));
        // After 已提交 shows, 3500 ms of driver time pass before the invoice details are followed.
        driver.pass(3500);
        assertEquals(DrawInvoiceDetailsActivity.class, driver.follow().getClass());
        assertTrue(driver.screen(), shows("发票抬头：张三") && shows("开票中"));
        // The order can't be invoiced again.
        assertEquals(0, driver.post("order/invoice/listOrderCanOpenInvoice", "{}").getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void changeCourseWantsAReasonAndACourseThenConfirms() throws Exception {
        // Nothing in the app opens these screens yet: opened directly.
        driver.launch(MultipleCoursesChangeActivity.class);
        assertTrue(driver.screen(), shows("请选择要调换的课程") && shows("换课"));
        // driver.launch makes the apply screen current for the clicks that follow.
        driver.launch(ApplyChangeCourseActivity.class);
        assertTrue(driver.screen(), shows("换课"));
        driver.click("提交");
        // The reason is checked first, then the course to move into.
        assertEquals("请输入换课原因", ShadowToast.getTextOfLatestToast());
        driver.type(R.id.changeSupplyEt, "上课时间冲突");
        // The counter reads 6/100 because 上课时间冲突 is six characters long.
        assertTrue(driver.screen(), shows("6/100"));
        // The submit button takes one tap in 300 ms (wall clock).
        Thread.sleep(350);
        driver.click("提交");
        assertEquals("请选择调入的课程", ShadowToast.getTextOfLatestToast());
        // 换课 chooses the course to move into. Submitting after that opens the confirmation.
        driver.click("换课");
        Thread.sleep(350);
        driver.click("提交");
        assertEquals(ConfirmChangeCourseActivity.class, driver.follow().getClass());
        assertTrue(driver.screen(), shows("确认换课"));
    }

    @Test
    public void changeOrderOpensItsDetailsFromMyOrdersAndTakesTheAddress() throws Exception {
        driver.post("study/course/order/create", "{\"productId\":102}");
        assertTrue(driver.backend.markOrderPaid(driver.backend.orderCodes(PHONE).get(0)));
        // changeCourse records a change of the paid order to product 101 and returns the change
        // order's id.
        long changeId = driver.backend.changeCourse(driver.backend.orderCodes(PHONE).get(0), 101);
        // An address is saved so the change order's details have one to show and submit.
        driver.post("account/address/edit", "{\"name\":\"张三\",\"mobile\":\"13800000001\",\"province\":110100,\"address\":\"中关村大街1号\"}");
        Activity main = driver.launch(MainActivity.class);
        closeDialog();
        driver.click("我的");
        openOrders(main, "已付款");
        // The paid tab lists the order under the course it was changed into.
        assertTrue(driver.waitFor(() -> tab(2).contains("初二数学秋季系统班")));
        driver.click("初二数学秋季系统班");
        assertEquals(CourseOrderDetailsActivity.class, driver.follow().getClass());
        // The change order's own details: its number is its id, its amount is what was paid.
        assertTrue(driver.screen(), shows("换课订单") && shows(String.valueOf(changeId)) && shows("支付金额") && shows("张三"));
        // 提交 sends the shown address for the change order, and a toast must confirm the material
        // goes there.
        driver.click("提交");
        assertTrue(driver.screen(), driver.waitFor(() -> "已提交，教辅资料将邮寄至此地址".equals(ShadowToast.getTextOfLatestToast())));
        // The backend's change order detail must now report addressStatus 2.
        assertEquals(2, driver.post("study/course/change/order/detail", "{\"orderId\":" + changeId + "}").getAsJsonObject("data").get("addressStatus").getAsInt());
    }
}
