/*
 * Multimap from keys to value sets; create backs it with a new empty HashMap.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SetMultimapBuilder<K, V> extends CollectionMultimap<K, V, Set<V>> {
    public SetMultimapBuilder(Map<K, Set<V>> multimap, ThreadSafety safety) {
        super(multimap);
    }

    public enum ThreadSafety {
        REGULAR,
        THREAD_SAFE;

        ThreadSafety() {

        }
    }

    public static <K, V> SetMultimapBuilder<K, V> create(final ThreadSafety safety) {
        // Each call gets its own map, so instances share no state.
        return new SetMultimapBuilder<K, V>(new HashMap<K, Set<V>>(), safety);
    }
}
