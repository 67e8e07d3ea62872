/*
 * A NullabilityCheck whose isSkippable always returns false.
 */
package unnamed;

public final class SkippableNullability extends NullabilityCheck {
    @Override
    public boolean isSkippable() {
        return false;
    }
}
