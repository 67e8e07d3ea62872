/*
 * Holds a static setVolume helper whose body is empty, so calls have no effect.
 */
package unnamed;

public final class PlayerUtils {

	public static void setVolume(y50 player, float volume) {
		// Does nothing.
	}

}
