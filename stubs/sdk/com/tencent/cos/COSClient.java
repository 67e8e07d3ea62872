// Stand-in for the Tencent COS V4 SDK (com.tencent.cos): uploads go to the backend stand-in.
// putObject blocks and posts the file's bytes (application/octet-stream, the request's sign as
// the Authorization header, insertOnly as a query parameter) to end point + "/" + bucket + cosPath.
// A 2xx reply succeeds; its JSON body may carry "code", "message" and "data": {"access_url"}
// (the access URL defaults to the upload URL). Progress and the outcome also go to the request's
// listener.
package com.tencent.cos;

import android.content.Context;

import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class COSClient {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final COSConfig config;

    /**
     * context, appid and persistenceId are ignored here; the V4 SDK puts appid into the upload
     * path ahead of the bucket.
     */
    public COSClient(Context context, String appid, COSConfig config, String persistenceId) {
        this.config = config;
    }

    public PutObjectResult putObject(final PutObjectRequest request) {
        PutObjectResult result = new PutObjectResult();
        IUploadTaskListener listener = request.getListener();
        String endPoint = config.getEndPoint();
        String cosPath = request.getCosPath() == null ? "" : request.getCosPath();
        HttpUrl url = endPoint == null ? null : HttpUrl.parse(endPoint.replaceAll("/+$", "")
                + "/" + request.getBucket() + (cosPath.startsWith("/") ? "" : "/") + cosPath);
        final File file = request.getSrcPath() == null ? null : new File(request.getSrcPath());
        if (url == null) {
            return failed(request, result, -1, "end point is not an http(s) URL: " + endPoint);
        }
        if (file == null || !file.isFile()) {
            return failed(request, result, -1, "no such file: " + request.getSrcPath());
        }
        if (request.getInsertOnly() != null) {
            url = url.newBuilder().addQueryParameter("insertOnly", request.getInsertOnly()).build();
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .build();
        // The body here is the raw file. The V4 service instead takes a multipart form, with
        // op=upload, the file content and insertOnly as form fields.
        Request.Builder builder = new Request.Builder().url(url).post(new FileBody(request, file));
        if (request.getSign() != null) {
            builder.header("Authorization", request.getSign());
        }
        Request httpRequest = builder.build();
        IOException error = null;
        for (int attempt = 0; attempt <= Math.max(0, config.getMaxRetryCount()); attempt++) {
            try (Response response = client.newCall(httpRequest).execute()) {
                String body = response.body() == null ? "" : response.body().string();
                JSONObject json = null;
                try {
                    json = new JSONObject(body);
                } catch (JSONException ignored) {
                }
                int code = response.isSuccessful() ? 0 : -response.code();
                String msg = response.message();
                String accessUrl = url.toString();
                if (json != null) {
                    code = json.optInt("code", code);
                    msg = json.optString("message", msg);
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        accessUrl = data.optString("access_url", accessUrl);
                    }
                }
                if (!response.isSuccessful() || code != 0) {
                    return failed(request, result, code == 0 ? -response.code() : code, msg);
                }
                result.code = 0;
                result.msg = msg;
                result.access_url = accessUrl;
                if (listener != null) {
                    listener.onSuccess(request, result);
                }
                return result;
            } catch (IOException e) {
                error = e;
            }
        }
        return failed(request, result, -1, String.valueOf(error));
    }

    private static PutObjectResult failed(PutObjectRequest request, PutObjectResult result, int code, String msg) {
        result.code = code;
        result.msg = msg;
        if (request.getListener() != null) {
            request.getListener().onFailed(request, result);
        }
        return result;
    }

    /** The file's bytes, reporting progress to the request's listener as they are written. */
    private static final class FileBody extends RequestBody {
        private final PutObjectRequest request;
        private final File file;

        FileBody(PutObjectRequest request, File file) {
            this.request = request;
            this.file = file;
        }

        @Override
        public MediaType contentType() {
            return OCTET_STREAM;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long written = 0;
            try (Source source = Okio.source(file)) {
                long read;
                while ((read = source.read(sink.buffer(), 8192)) != -1) {
                    sink.flush();
                    written += read;
                    if (request.getListener() != null) {
                        request.getListener().onProgress(request, written, total);
                    }
                }
            }
        }
    }
}
