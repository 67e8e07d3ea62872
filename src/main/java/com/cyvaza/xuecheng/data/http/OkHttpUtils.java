/*
 * Builds the app's shared OkHttpClient and the request-signing interceptor it installs. For each
 * POST, the interceptor collects base headers from device, network, login and install state and
 * turns them into a sorted key=value string. It passes that string and the raw body text to
 * CertificationProvider.httpSign, then sends the request with every header plus the lower-cased
 * sign. Requests with other methods pass through unchanged. getBaseHeaders and getSignString are
 * public, so other code can build the same header set and string.
 */
package com.cyvaza.xuecheng.data.http;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.cyvaza.xuecheng.App;
import com.cyvaza.xuecheng.GlobalContext;
import com.cyvaza.xuecheng.common.utils.ChannelUtils;
import com.cyvaza.xuecheng.common.utils.MD5Utils;
import com.cyvaza.xuecheng.common.utils.NetworkUtils;
import com.cyvaza.xuecheng.data.sp.LoginSp;
import com.cyvaza.xuecheng.jni.CertificationProvider;
import com.cyvaza.xuecheng.utils.DeviceUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

public class OkHttpUtils {
    private static final String TAG = "OkHttpUtils";
    private static final boolean DEBUG = false;
    /**
     * Built lazily by getInstance and null until its first call.
     */
    private static OkHttpClient sClient;

    private OkHttpUtils() {
    }

    private static DecimalFormat sLocationFormat = new DecimalFormat("0.000000");

    /**
     * Synchronized so that concurrent first calls create only one client. Interceptors run in the
     * order they were added, so the signing interceptor rewrites the request before the logging
     * one sees it.
     */
    public static synchronized OkHttpClient getInstance() {

        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(getAppInterceptor())
                    .addInterceptor(new HttpRequestLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                        }
                    }))
                    .build();
        }
        return sClient;
    }

    public static Interceptor getAppInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // Only POST requests are signed. Every other method is sent without the extra
                // headers.
                if (!originalRequest.method().equals("POST")) {
                    return chain.proceed(originalRequest);
                }

                String path = originalRequest.url().encodedPath();
                RequestBody requestBody = originalRequest.body();
                Buffer buffer = new Buffer();
                // The body is serialized into a local buffer to get its text for signing. The
                // rebuilt request still carries the original RequestBody.
                requestBody.writeTo(buffer);
                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    // The charset named by the content type is used when there is one; otherwise
                    // UTF-8 is used.
                    charset = contentType.charset(UTF8);
                }
                String params = buffer.readString(charset);
                TreeMap<String, String> headers = getBaseHeaders();

                String signStr;
                String sign;
                // With false, headers with empty values stay in the string and null values are
                // dropped. TreeMap ordering puts keys alphabetically, e.g.
                // apiversion=4&appversion=1.3.0&channel=..., so insertion order does not matter.
                signStr = getSignString(false, headers);
                if (DEBUG) {
                    Log.d("InterceptorBody", String.format("signStr: %s, param: %s", signStr, params));
                }
                sign = CertificationProvider.httpSign(signStr, params);

                Request.Builder builder = originalRequest.newBuilder();
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    // header() replaces any existing header of the same name, so caller-set values
                    // for these keys are overwritten by the signed set.
                    builder.header(entry.getKey(), entry.getValue());
                }
                // Lower-casing happens after signing, so the sent value differs from httpSign's
                // output only in letter case.
                builder.header("sign", sign.toLowerCase());

                Request newRequest = builder.build();
                return chain.proceed(newRequest);
            }
        };
    }

    private static double sLat = 0D;
    private static double sLng = 0D;

    public static void setLocation(double lat, double lng) {
        sLat = lat;
        sLng = lng;
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * A TreeMap is returned because getSignString relies on its sorted iteration. A new map is
     * built on each call, so devtime and reqid change with every request.
     */
    public static TreeMap<String, String> getBaseHeaders() {
        TreeMap<String, String> headers = new TreeMap<>();
        headers.put("devid", getDevid());
        headers.put("devname", getDevname());
        headers.put("devsystem", "Android " + Build.VERSION.SDK_INT);
        headers.put("nettype", String.valueOf(getNetType()));
        headers.put("platform", "1");
        headers.put("channel", ChannelUtils.getChannel(GlobalContext.getContext()) + "/com.cyvaza.xuecheng");
        // Seconds since the epoch: 1700000000123 ms gives "1700000000".
        headers.put("devtime", String.valueOf((System.currentTimeMillis() / 1000)));
        headers.put("language", "0");
        headers.put("appversion", "1.3.0");
        headers.put("apiversion", "4");
        headers.put("token", getToken());
        headers.put("reqid", getReqid());

        headers.put("lng", "0.0");
        headers.put("lat", "0.0");
        // "2" when DeviceUtils reports a tablet, "1" otherwise.
        headers.put("devphysicstype", DeviceUtils.INSTANCE.isTablet(App.getAppContext()) ? "2" : "1");
        return headers;
    }

    private static String getToken() {
        return LoginSp.INSTANCE.getToken();
    }

    private static String getUid() {
        return String.valueOf(LoginSp.INSTANCE.getUid());
    }

    private static String getReqid() {
        // randomUUID gives 32 lowercase hex digits plus four dashes. Removing the dashes and
        // keeping the first 16 yields a 16-character hex id for each request.
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        return uuid.substring(0, 16);
    }

    private static String getDevname() {
        return Build.DEVICE + "; " + Build.BRAND + "; " + Build.MODEL;
    }

    private static String getDevid() {
        // Every header build calls DeviceUUIDUtils.getDeviceUUID, which may do file I/O while the
        // identifier is not yet settled.
        return DeviceUUIDUtils.getDeviceUUID();
    }

    /**
     * Maps NetworkUtils codes to header values: 1 becomes 9, -1 becomes 1, 2, 3 and 4 stay the
     * same, and any other code becomes 0.
     */
    private static int getNetType() {
        int netWorkType = NetworkUtils.getNetWorkType(GlobalContext.getContext());
        if (netWorkType == 1) {
            return 9;
        } else if (netWorkType == 4) {
            return 4;
        } else if (netWorkType == 3) {
            return 3;
        } else if (netWorkType == 2) {
            return 2;
        } else if (netWorkType == -1) {
            return 1;
        }
        return 0;
    }

    /**
     * Joins entries as key=value with & in the map's iteration order. Null values are dropped, and
     * empty values are also dropped when urlencode is true. Values are appended without encoding.
     * Example: {a=1, b=, c=3} gives a=1&b=&c=3 with false and a=1&c=3 with true. A null or empty
     * map, or one where every entry is dropped, yields the empty string.
     */
    public static String getSignString(boolean urlencode, Map<String, String> params) {
        String ret = "";
        if (null != params && params.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null && (!urlencode || !TextUtils.isEmpty(entry.getValue()))) {
                    sb.append(entry.getKey());
                    sb.append("=");
                    sb.append(String.valueOf(entry.getValue()));
                    sb.append("&");
                }
            }
            // Removes the trailing & left by the last appended entry.
            ret = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
        }

        return ret;
    }


    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("MMdd HH:mm:ss");

    private static final String HEADER_FORM_DATA = "form-data; name=\"";
    private static final String HEADER_FILENAME = "\"; filename=\"";

    public static String getMd5(String input) {
        return MD5Utils.getMd5(input);
    }
}
