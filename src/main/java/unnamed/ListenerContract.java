/*
 * Adds no members of its own to ListenerOwner.Listener.
 */
package unnamed;

public interface ListenerContract extends ListenerOwner.Listener {
}
