/*
 * Holds one mutable boolean flag, set in the constructor and changed through setEnabled.
 */
package unnamed;

public final class ToggleState {
    public boolean enabled;

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }
}
