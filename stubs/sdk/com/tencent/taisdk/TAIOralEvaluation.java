// Stand-in for the Tencent TAI oral evaluation SDK (com.tencent.taisdk): records and has the
// Tencent Cloud evaluation service score it. That service can't be reached here, so starting an
// evaluation answers the SDK's HTTP request error (code 3); stopping one that isn't running answers
// the same way. Answers arrive on the main thread.
package com.tencent.taisdk;

import android.os.Handler;
import android.os.Looper;

public class TAIOralEvaluation {
    /** The code for a failed request to the evaluation service (the app shows it as a network error). */
    private static final int ERROR_HTTP_REQUEST = 3;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TAIOralEvaluationListener listener;

    public void setListener(TAIOralEvaluationListener listener) {
        this.listener = listener;
    }

    public void startRecordAndEvaluation(TAIOralEvaluationParam param, TAIOralEvaluationCallback callback) {
        answer(callback, ERROR_HTTP_REQUEST, "the oral evaluation service can't be reached");
    }

    public void stopRecordAndEvaluation(TAIOralEvaluationCallback callback) {
        answer(callback, ERROR_HTTP_REQUEST, "no evaluation is running");
    }

    private void answer(final TAIOralEvaluationCallback callback, int code, String desc) {
        final TAIError error = new TAIError();
        error.code = code;
        error.desc = desc;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(error);
                }
            }
        });
    }
}
