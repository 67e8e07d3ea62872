/*
 * Exposes a source's headers, typed payload, wrapped error and integer state; the nested exception
 * carries any throwable as its cause.
 */
package unnamed;

import java.util.Map;

public interface ImageSource<T extends Payload> {

    Map<String, String> getHeaders();

    T getPayload();

    WrappedException getError();

    int getState();

    static class WrappedException extends Exception {

        public WrappedException(Throwable throwable) {
            super(throwable);
        }
    }
}
