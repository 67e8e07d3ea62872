/*
 * Extends ReceiverParameter with one accessor that returns an AdapterSource.
 */
package unnamed;

public interface AdapterProvider extends ReceiverParameter {

    AdapterSource getAdapterSource();
}
