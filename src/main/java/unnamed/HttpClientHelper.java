/*
 * Creates the shared HTTP client on first use and signs its POST requests. signInterceptor reads
 * each POST body as text and takes a sorted map of device, network, app and login fields from
 * buildCommonParams. It joins that map into a key=value query, signs the query and body with
 * CertificationProvider.httpSign, and sends every common field plus a lower-case sign as headers.
 * The other methods support that path: header value checks, device name, network type mapping,
 * token and request id.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.cyvaza.xuecheng.App;
import com.cyvaza.xuecheng.GlobalContext;
import com.cyvaza.xuecheng.data.sp.LoginSp;
import com.cyvaza.xuecheng.jni.CertificationProvider;

import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class HttpClientHelper {

    public static WebClient httpClient;

    final public static Charset UTF_8;

    static {
        // the date and decimal formats are built but not kept
        new SimpleDateFormat("MMdd HH:mm:ss");
        UTF_8 = Charset.forName("UTF-8");
        new DecimalFormat("0.000000");
    }

    /**
     * Joins entries as key=value pairs separated by &, in the map's iteration order, with no URL
     * encoding. Null values are always skipped, and empty values are skipped too when skipEmpty is
     * true. Example: {a=1, b=2} gives "a=1&b=2".
     */
    public static String buildQuery(boolean skipEmpty, Map<String, String> params) {
        if (null == params || params.size() == 0) {
            return "";
        }
        StringBuilder query = new StringBuilder();
        Set<Map.Entry<String, String>> entries = params.entrySet();

        for (Map.Entry<String, String> entry : entries) {
            if (entry.getValue() != null && (!skipEmpty || !TextUtils.isEmpty(entry.getValue()))) {
                query.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        // Removes the trailing &. This step relies on at least one pair having been appended.
        return query.substring(0, query.length() - 1);
    }

    public static Charset utf8() {
        return UTF_8;
    }

    public static void checkHeaderValue(String value) {
        if (value == null) {
            throw new NullPointerException("value is null");
        }
        int length = value.length();
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);

            // Rejects control characters other than tab, and every character from 0x7f upward.
            // Non-ASCII text, such as accented device names, therefore fails.
            if ((c <= '\u001f' && c != '\t') || c >= '\u007f') {
                throw new IllegalArgumentException(
                        StringFormatter.format("Unexpected char %#04x at %d in value: %s",
                                new Object[]{(int) c, i, value}));
            }
        }
    }

    public static HttpInterceptor signInterceptor() {
        return new HttpInterceptor() {
            @Override public HttpResponse intercept(Chain chain) {
                HttpRequest request = chain.request();
                // Only POST requests are signed; every other method passes through unchanged.
                if (!request.method().equals("POST")) {
                    return chain.proceed(request);
                }
                // result is not used
                request.url().path();
                RequestPayload body = request.body();
                Buffer2 buffer = new Buffer2();
                // The body is written into a separate buffer so it can be read as a string for
                // signing.
                body.writeTo(buffer);
                Charset charset = utf8();
                MimeType contentType = body.contentType();
                if (contentType != null) {
                    // A charset declared in the content type wins; UTF-8 is the fallback.
                    charset = contentType.charsetOr(utf8());
                }
                String param = buffer.readString(charset);
                // The TreeMap keeps keys sorted, so the signed query has a stable key order. The
                // same map supplies the headers, so the signed devtime and reqid match the ones
                // sent.
                TreeMap<String, String> commonParams = buildCommonParams();
                String signStr = buildQuery(false, commonParams);
                String sign = CertificationProvider.httpSign(signStr, param);

                HttpRequest.Builder builder = request.newBuilder();
                Iterator<Map.Entry<String, String>> iterator = commonParams.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> item = iterator.next();
                    builder.header(item.getKey(), item.getValue());
                }
                // The sign header carries the signature in lower case.
                builder.header("sign", sign.toLowerCase());
                return chain.proceed(builder.build());
            }
        };
    }


    public static String sanitizeHeader(String value) {
        try {
            checkHeaderValue(value);
            return value;
        } catch (Throwable ex) {
            // Any value that fails the check, including null, is replaced by the literal "unknow".
            return "unknow";
        }
    }


    /**
     * Each call gives a new devtime (seconds since the epoch) and reqid. For that reason one map
     * must serve both the signature and the headers of a request.
     */
    public static TreeMap<String, String> buildCommonParams() {
        TreeMap<String, String> result = new TreeMap<>();
        result.put("devid", getDeviceId());
        try {
            result.put("devname", getDeviceName());
        } catch (Throwable ex) {
            ex.printStackTrace();
            // getDeviceName already sanitizes each part; this catch covers any other failure.
            result.put("devname", "unknow");
        }
        result.put("devsystem", "Android " + android.os.Build.VERSION.SDK_INT);
        result.put("nettype", String.valueOf(getNetworkType()));
        result.put("platform", "1");
        result.put("channel", ChannelReader.getChannel(GlobalContext.getContext()) + "/com.cyvaza.xuecheng");
        result.put("devtime", String.valueOf(System.currentTimeMillis() / 1000));
        result.put("language", "0");
        result.put("appversion", "2.0.0");
        result.put("apiversion", "4");
        result.put("token", getToken());
        result.put("reqid", generateRequestId());
        result.put("lng", "0.0");
        result.put("lat", "0.0");
        // Device type is "2" for large screens and "1" otherwise.
        result.put("devphysicstype", DeviceIdentifier.instance.isLargeScreen(App.Companion.getContext()) ? "2" : "1");
        return result;
    }

    public static String getDeviceId() {
        return DeviceUuidManager.getDeviceUuid();
    }

    public static String getDeviceName() {
        return sanitizeHeader(android.os.Build.DEVICE) + "; " + sanitizeHeader(Build.BRAND) + "; " + sanitizeHeader(Build.MODEL);
    }

    /**
     * Synchronized, so concurrent first calls build only one client. The signing interceptor is
     * added before the logging one.
     */
    public synchronized static WebClient getHttpClient() {
        if (httpClient == null) {
            WebClient.Builder builder = new WebClient.Builder();
            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.addInterceptor(signInterceptor());
            // The logger discards every message.
            LoggingInterceptor interceptor = new LoggingInterceptor(new HttpLogging.Logger() {
                @Override public void log(String message) {

                }
            });
            builder.addInterceptor(interceptor);
            httpClient = builder.build();
        }

        return httpClient;
    }

    /**
     * Translates NetworkUtils codes into the values sent as nettype. 1 becomes 9, -1 becomes 1, 2
     * to 4 pass through unchanged, and any other value becomes 0.
     */
    public static int getNetworkType() {
        int type = NetworkUtils.getNetworkType(GlobalContext.getContext());
        if (type == 1) {
            return 9;
        } else if (type == 4) {
            return 4;
        } else if (type == 3) {
            return 3;
        } else if (type == 2) {
            return 2;
        } else if (type == -1) {
            return 1;
        } else {
            return 0;
        }
    }

    public static String generateRequestId() {
        // Takes the first 16 hex digits of a random UUID once its dashes are removed.
        return UUID.randomUUID().toString().replaceAll("-", "").substring(0, 16);
    }

    public static String getToken() {
        return LoginSp.INSTANCE.getToken();
    }
}
