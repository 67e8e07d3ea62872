/*
 * Supplies a title, description and enabled flag for each page position.
 */
package unnamed;

public interface PageTitleProvider {
    String getTitle(int position);
    String getDescription(int position);

    boolean isEnabled(int position);
}
