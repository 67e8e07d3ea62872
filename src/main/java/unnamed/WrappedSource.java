/*
 * Extends n42 with access to a wrapped inner n42 instance.
 */
package unnamed;

public interface WrappedSource extends n42 {
    n42 getInner();
}
