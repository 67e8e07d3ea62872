/*
 * An item that can be displayed and also provides a title.
 */
package unnamed;

public interface TitledItem extends Displayable {
    String getTitle();
}
