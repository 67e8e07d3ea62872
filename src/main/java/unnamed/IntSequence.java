/*
 * Read-only indexed sequence of ints, offering element lookup and a size.
 */
package unnamed;

public interface IntSequence {
    int get(int index);

    int size();
}
