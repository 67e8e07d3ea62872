/*
 * Displayable that also exposes a timestamp as a boxed Long.
 */
package unnamed;

public interface TimestampedEvent extends Displayable {
    Long getTimestamp();
}
