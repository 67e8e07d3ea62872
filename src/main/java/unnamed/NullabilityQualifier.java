/*
 * Three nullability states: nullable, not null, or forced flexible.
 */
package unnamed;

public enum NullabilityQualifier {
    NULLABLE,
    NOT_NULL,
    FORCE_FLEXIBILITY
}
