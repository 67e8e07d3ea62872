/*
 * Supplies a list of entries to whatever displays them.
 */
package unnamed;

import java.util.List;

public interface ItemsSource {
    List<ListEntry> getItems();
}
