/*
 * Item with an index and boxed start and end times in milliseconds, extending Displayable.
 */
package unnamed;

public interface TimestampedItem extends Displayable {

	int getItemIndex();
	Long getStartTimeMs();
	Long getEndTimeMs();

}
