/*
 * Converts values of T to and from strings, with default, normalizing and alternate-parse hooks.
 */
package unnamed;

public interface ValueConverter<T> {
	T getDefaultValue();

	T parseValue(String value);

	String formatValue(T value);

	T normalizeValue(T value);

	T parseAlternateValue(String value);
}
