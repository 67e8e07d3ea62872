/*
 * Adds no members; it only gives ProtoMessage.Listener a separate type.
 */
package unnamed;

public interface MessageExtensionMarker extends ProtoMessage.Listener {
}
