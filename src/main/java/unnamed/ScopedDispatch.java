/*
 * Coroutine scope type that also exposes its d42 through getDispatcher.
 */
package unnamed;

public interface ScopedDispatch extends CoroutineScope2 {
    d42 getDispatcher();
}
