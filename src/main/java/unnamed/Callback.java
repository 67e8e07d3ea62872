/*
 * Names a ListenerHost.Listener subtype that declares no methods of its own.
 */
package unnamed;

public interface Callback extends ListenerHost.Listener {
}
