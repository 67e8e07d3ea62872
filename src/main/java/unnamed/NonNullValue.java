/*
 * Subclass of BaseDescriptor whose constructor accepts a value and calls super with null.
 */
package unnamed;

public final class NonNullValue extends BaseDescriptor {

    public NonNullValue(Object value) {
        super(null);
    }
}
