/*
 * Subinterface of BaseCallback that declares no methods of its own.
 */
package unnamed;

public interface ExtendedCallback extends BaseCallback {
}
