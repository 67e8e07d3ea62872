/*
 * A Displayable that also exposes first and last ids as boxed Longs, which may be null.
 */
package unnamed;

public interface RangeRecord extends Displayable {

    Long getFirstId();

    Long getLastId();
}
