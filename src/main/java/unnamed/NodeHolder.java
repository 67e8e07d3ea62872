/*
 * Extends Tree with one accessor that returns the holder's current node.
 */
package unnamed;

public interface NodeHolder
  extends Tree
{
	public abstract NodeRef getCurrentNode();
}
