/*
 * A contained element whose container is declared as a Node.
 */
package unnamed;

public interface ValueSource extends ContainedElement {
    @Override
    Node getContainer();
}
