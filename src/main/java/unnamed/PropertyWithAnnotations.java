/*
 * Builds a property object whose annotations go straight to the superclass constructor.
 */
package unnamed;

public final class PropertyWithAnnotations extends dy1 implements sw1 {
    public PropertyWithAnnotations(iy1 annotations, jx1 correspondingProperty) {
        // Java requires this superclass call to come first, before the cq1.b calls.
        super(annotations);
        cq1.b(annotations, "annotations");
        cq1.b(correspondingProperty, "correspondingProperty");
    }
}
