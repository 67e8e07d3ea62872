package unnamed;

import android.util.Size;

public final class SurfaceUtils {

	/**
	 * Creates a surface texture of the given size and detaches it from the GL context.
	 */
	public static w6 createDetachedSurface(Size size) {
		w6 surfaceTexture =
				new w6(0, size);
		surfaceTexture.detachFromGLContext();
		return surfaceTexture;
	}
}
