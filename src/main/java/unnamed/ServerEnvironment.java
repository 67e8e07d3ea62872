/*
 * Holds one process-wide mode that starts as ONLINE; isSandbox reports whether it is currently
 * SANDBOX.
 */
package unnamed;

public class ServerEnvironment {
    public enum Mode {
        ONLINE, SANDBOX,
    }

    /**
     * Public, static and not final, so any code can change it and every later isSandbox call sees
     * the new value.
     */
    public static Mode currentMode = Mode.ONLINE;

    public static boolean isSandbox() {
        return currentMode == Mode.SANDBOX;
    }
}
