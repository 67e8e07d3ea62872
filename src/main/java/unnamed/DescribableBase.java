/*
 * toString renders the runtime class name followed by describe() in parentheses.
 */
package unnamed;

public abstract class DescribableBase extends AbstractElement implements Describable {
    @Override
    public String toString() {
        return this.getClass().getName() + "(" + this.describe() + ")";
    }
}
