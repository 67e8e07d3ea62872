/*
 * Asynchronous single-value source. A caller subscribes with a Callback, optionally together with
 * the Executor to run it on, and receives a value through onSuccess or a failure through onError.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.util.concurrent.Executor;

public interface ResultSource<T> {
    @SuppressLint({"LambdaLast"})
    void subscribe(Executor executor, Callback<T> callback);

    void subscribe(Callback<T> callback);

    interface Callback<T> {
        void onError(Throwable error);

        void onSuccess(T value);
    }
}
