package unnamed;

/**
 * Declares a predicate on strings.
 */
public interface StringPredicate {
    /**
     * Returns true when the value satisfies this predicate.
     */
    boolean accept(String value);
}
