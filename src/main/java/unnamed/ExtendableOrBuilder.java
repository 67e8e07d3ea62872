/*
 * Declares no members of its own; it only extends GeneratedMessageLite.e.
 */
package unnamed;

public interface ExtendableOrBuilder
        extends GeneratedMessageLite.e {
}
