/*
 * Enumerates two access modes, read-only and mutable, with no other state.
 */
package unnamed;

public enum AccessMode {
    READ_ONLY,
    MUTABLE
}
