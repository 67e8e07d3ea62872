/*
 * Sends requests through RetrofitClient's APIs inside the HttpRequest runner and turns its
 * callbacks into a synchronous result. run wires success, error and completion into an Outcome,
 * starts the request and polls until onComplete fires. The tests cover an SMS login that ends with
 * the token saved in LoginSp, error codes from the server and from an unreachable host, and paging
 * by cursor. setUp empties the token so each test starts signed out.
 */
package com.cyvaza.xuecheng.data.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.data.bo.HttpListBo;
import com.cyvaza.xuecheng.data.bo.HttpResult;
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo;
import com.cyvaza.xuecheng.data.bo.home.SubjectInfoBo;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.data.sp.LoginSp;
import com.cyvaza.xuecheng.dsl.HttpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;

/**
 * Requests through the real client (OkHttpUtils' signing interceptor, Retrofit on InstallSp.hostUrl)
 * and the HttpRequest runner against the backend stand-in, which rejects unsigned requests.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private static final String MOBILE = "13800000001";
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // Every test starts without a token; the expiry case later sets its own.
        LoginSp.INSTANCE.setToken("");
    }

    @After
    public void tearDown() throws Exception {
        driver.shutdown();
    }

    /** What one run of the runner reported. */
    private static class Outcome<T> {
        T data;
        Integer code;
        String msg;
        boolean complete;
    }

    private <T> Outcome<T> run(Function1<? super Continuation<? super T>, ? extends Object> loader) {
        Outcome<T> out = new Outcome<>();
        HttpRequest<T> request = new HttpRequest<>();
        request.loader(loader);
        request.onSuccess(data -> { out.data = data; return Unit.INSTANCE; });
        request.onError((code, msg) -> { out.code = code; out.msg = msg; return Unit.INSTANCE; });
        request.onComplete(() -> { out.complete = true; return Unit.INSTANCE; });
        request.request();
        // onComplete fires after errors as well as after success, which errorsReachOnError depends
        // on; if it never fires, the test fails with this message once waitFor gives up.
        assertTrue("request did not finish", driver.waitFor(() -> out.complete));
        return out;
    }

    @Test
    public void signedLoginParsesEnvelopeAndStoresToken() {
        Outcome<HttpResult<String>> sent = run(c -> RetrofitClient.getAccountApi()
                .getLoginSmsCode(new HttpParam(new Pair<>("mobile", MOBILE)), c));
        assertEquals(null, sent.code);
        // The backend keeps the SMS code it issued, so the test reads it rather than receiving a
        // message.
        String code = driver.backend.lastSmsCode(MOBILE);
        assertNotNull(code);

        Outcome<HttpResult<UserInfoBo>> login = run(c -> RetrofitClient.getAccountApi()
                .loginBySmsCode(new HttpParam(new Pair<>("mobile", MOBILE), new Pair<>("verify", code)), c));
        assertEquals(null, login.code);
        assertEquals(0, login.data.getErrcode());
        assertEquals(10001, login.data.getData().getUId());
        assertFalse(TextUtils.isEmpty(login.data.getToken()));
        // LoginSp holds the response's token although the test never set it, so a successful login
        // stores the token by itself.
        assertEquals(login.data.getToken(), LoginSp.INSTANCE.getToken());
    }

    @Test
    public void errorsReachOnError() {
        // errcode != 0 from the server
        Outcome<HttpResult<UserInfoBo>> wrongCode = run(c -> RetrofitClient.getAccountApi()
                .loginBySmsCode(new HttpParam(new Pair<>("mobile", MOBILE), new Pair<>("verify", "000000x")), c));
        assertEquals(Integer.valueOf(110003), wrongCode.code);
        assertEquals(null, wrongCode.data);

        // an expired login (100011) also logs out
        LoginSp.INSTANCE.setToken("expired-token");
        Outcome<HttpResult<UserInfoBo>> expired = run(c -> RetrofitClient.getAccountApi()
                .getSelfUserInfo(new HttpParam(), c));
        assertEquals(Integer.valueOf(100011), expired.code);
        // The rejected call also cleared the stored token.
        assertTrue(TextUtils.isEmpty(LoginSp.INSTANCE.getToken()));

        // no server at all: -101
        InstallSp.INSTANCE.edit().putString("host_url", "http://127.0.0.1:1/").commit();
        Outcome<HttpResult<String>> offline = run(c -> RetrofitClient.getAccountApi()
                .getLoginSmsCode(new HttpParam(new Pair<>("mobile", MOBILE)), c));
        assertEquals(Integer.valueOf(-101), offline.code);
    }

    @Test
    public void listsPageThroughNext() {
        List<String> names = new ArrayList<>();
        String next = null;
        int pages = 0;
        do {
            // The lambda can only capture an effectively final variable, so each pass copies the
            // changing cursor.
            String cursor = next;
            Outcome<HttpResult<HttpListBo<SubjectInfoBo>>> page = run(c -> RetrofitClient.getStudyApi()
                    .getSubjectList(new HttpParam(new Pair<>("next", cursor), new Pair<>("size", 1)), c));
            assertEquals(null, page.code);
            HttpListBo<SubjectInfoBo> list = page.data.getData();
            assertEquals(1, list.getList().size());
            names.add(String.valueOf(list.getList().get(0)));
            next = list.getNext();
            pages++;
        } while (!TextUtils.isEmpty(next) && pages < 10);
        assertEquals(4, pages);
        // Four distinct values show each cursor moved forward instead of serving the same item
        // again; the values come from SubjectInfoBo's toString.
        assertEquals(4, names.stream().distinct().count());
    }
}
