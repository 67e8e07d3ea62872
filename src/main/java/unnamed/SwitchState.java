/*
 * Defines a switch with a single isEnabled query. Its static field runs initialize when the
 * interface is initialized, which also loads SwitchHolder, and DisabledSwitch is a shared instance
 * that always reports false.
 */
package unnamed;

public interface SwitchState {

    static final boolean initialized = initialize();

    // Loads the holder class together with this interface
    static boolean initialize() {
       SwitchHolder holder = SwitchHolder.INSTANCE;
       return true;
    }

    public boolean isEnabled();

    final class SwitchHolder {
        public final static SwitchHolder INSTANCE = new SwitchHolder();
    }

    final class DisabledSwitch implements SwitchState {
        public final static DisabledSwitch INSTANCE = new DisabledSwitch();

        @Override
        public boolean isEnabled() {
            return false;
        }
    }

}
