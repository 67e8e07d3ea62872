/*
 * Enumerates FLEXIBLE_LOWER, FLEXIBLE_UPPER and INFLEXIBLE, in that ordinal order.
 */
package unnamed;

public enum TypeFlexibility {
	FLEXIBLE_LOWER,
	FLEXIBLE_UPPER,
	INFLEXIBLE;

	TypeFlexibility() {
	}
}
