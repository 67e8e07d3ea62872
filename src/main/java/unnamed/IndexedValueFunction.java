/*
 * Function from an index and a value of type T to an int result.
 */
package unnamed;

public interface IndexedValueFunction<T> {

	int apply(int index, T value);
}
