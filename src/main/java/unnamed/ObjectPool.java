/*
 * Declares a pool that hands out and takes back sized, typed PooledItem objects.
 */
package unnamed;

public interface ObjectPool {
    <T> PooledItem<T> acquire(int size);

    boolean supports(Class<?> type);

    int sizeOf(Class<?> type);

    <T> void release(PooledItem<T> item);
}
