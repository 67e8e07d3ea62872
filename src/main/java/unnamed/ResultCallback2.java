/*
 * Receives either the failure's Throwable or a successful result of type V.
 */
package unnamed;

public interface ResultCallback2<V> {
    void onFailure(Throwable throwable);
    void onSuccess(V result);
}
