/*
 * Creates a camera2 capture session for a CameraDevice and picks one of three kinds from the
 * config. It makes a reprocessable session when the config has an input configuration, a
 * constrained high-speed session when the session type is 1, and otherwise a regular session
 * through the inherited createSession. Before that, the config goes to
 * LegacyCameraCompat.configure, its executor and callback are wrapped in an ExecutorStateCallback,
 * and its surfaces become a Surface list. Every branch passes the handler from
 * Handlers.getDefault.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.InputConfiguration;
import android.os.Handler;
import android.view.Surface;

import java.util.List;

public class Api23CameraCompat extends LegacyCameraCompat {


	@Override
	public void createCaptureSession(CameraDevice cameraDevice, CaptureSessionConfig config)
			throws CameraAccessException {

		LegacyCameraCompat.configure(cameraDevice, config);

		CaptureSessionCallbacks.ExecutorStateCallback callback =
				new CaptureSessionCallbacks.ExecutorStateCallback(config.getExecutor(), config.getCallback());
		List<Surface> surfaces = LegacyCameraCompat.toSurfaces(config.getSurfaces());
		Handler defaultHandler = Handlers.getDefault();

		InputConfigHolder inputConfigHolder = config.getInputConfiguration();
		// The input configuration is checked first, so a config with both an input configuration
		// and session type 1 gets a reprocessable session, not a high-speed one.
		if (inputConfigHolder != null) {
			InputConfiguration inputConfig =
					(InputConfiguration) inputConfigHolder.getConfiguration();
			Preconditions.checkNotNull(inputConfig);
			cameraDevice.createReprocessableCaptureSession(
					inputConfig,
					surfaces,
					callback,
					defaultHandler
			);
		} else if (config.getSessionType() == 1) {
			// session type 1: constrained high-speed capture

			cameraDevice.createConstrainedHighSpeedCaptureSession(
					surfaces,
					callback,
					defaultHandler
			);

		} else {
			createSession(
					cameraDevice,
					surfaces,
					callback,
					defaultHandler
			);
		}
	}
}
