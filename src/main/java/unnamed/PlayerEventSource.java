/*
 * Marker interface that adds no members to Displayable.
 */
package unnamed;

public interface PlayerEventSource extends Displayable {}
