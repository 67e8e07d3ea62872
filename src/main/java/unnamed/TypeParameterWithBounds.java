/*
 * A type parameter that can report the collection of its upper bounds.
 */
package unnamed;

import java.util.Collection;

public interface TypeParameterWithBounds extends TypeParameterMarker {
    Collection<TypeBound> getUpperBounds();
}
