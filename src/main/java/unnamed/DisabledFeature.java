/*
 * Subclass of j41 whose d() override always returns false.
 */
package unnamed;

public final class DisabledFeature extends j41 {

	@Override
	public boolean d() {
		return false;
	}
}
