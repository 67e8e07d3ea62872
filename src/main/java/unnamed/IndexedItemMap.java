/*
 * Holds an Integer-keyed MapItem map, storing and returning the given reference.
 */
package unnamed;

import java.util.Map;

public final class IndexedItemMap {

    public final Map<Integer, MapItem> itemMap;

    public IndexedItemMap(Map<Integer, MapItem> map) {
        itemMap = map;
    }

    public final Map<Integer, MapItem> getItemMap() {
        return itemMap;
    }
}
