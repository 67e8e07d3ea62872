// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib): UpdateWorker, which asks the server for
// the newest version. Subclasses may replace check().
package org.lzh.framework.updatepluginlib.business;

import org.lzh.framework.updatepluginlib.model.CheckEntity;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateWorker {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Posts the entity's parameters as a form to its url and returns the response body. */
    protected String check(CheckEntity entity) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : entity.getParams().entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(entity.getUrl()).post(form.build()).build();
        Response response = CLIENT.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }

    /** Runs check() for the update builder (on its worker thread). */
    public final String request(CheckEntity entity) throws Exception {
        return check(entity);
    }
}
