/*
 * Adds to IntermediateNode one query reporting whether the node is active.
 */
package unnamed;

public interface Toggleable extends IntermediateNode {
  boolean isActive();
}
