/*
 * Builds a configured request for type T from any number of request parts.
 */
package unnamed;

public interface RequestFactory<T> {
    ConfiguredRequest<T> create(RequestPart<T, ?>... parts);
}
