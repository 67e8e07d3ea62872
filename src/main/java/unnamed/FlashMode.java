/*
 * Lists the three flash settings a caller can pick: automatic, on or off.
 */
package unnamed;

public enum FlashMode {
    AUTO,
    ON,
    OFF;

    private FlashMode() {
    }
}
