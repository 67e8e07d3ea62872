/*
 * Declares option keys for lens facing and a camera id filter, plus accessors that return the
 * stored value or a given fallback.
 */
package unnamed;

public interface CameraConfigOptions {

	o6.b<h6.d> OPTION_LENS_FACING =
			o6.b.a("camerax.core.camera.lensFacing", h6.d.class);
	o6.b<b6> OPTION_CAMERA_ID_FILTER =
			o6.b.a("camerax.core.camera.cameraIdFilter", b6.class);

	public interface OptionBuilder<B> {
	}

	public h6.d selectLensFacing(h6.d valueIfMissing);

	public b6 selectCameraIdFilter(b6 valueIfMissing);
}
