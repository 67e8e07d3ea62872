/*
 * Creates a capture session on a camera device from a CaptureSessionConfig by picking one of three
 * CameraDevice calls: a reprocessable session when an input configuration is present, a
 * constrained high-speed session for SESSION_HIGH_SPEED, otherwise a regular session built from
 * output configurations. Each call gets the same wrapped state callback and the handler from
 * HandlerProvider.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.InputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.os.Handler;

import java.util.List;

public class Camera2SessionCreator extends Api23CameraCompat {

    @Override
    public void createCaptureSession(
            CameraDevice cameraDevice,
            CaptureSessionConfig sessionConfig)
            throws CameraAccessException {
        // The device is configured first, before any session creation call.
        LegacyCameraCompat.configureDevice(cameraDevice, sessionConfig);

        SessionCallbacks.Callback sessionCallback =
                new SessionCallbacks.Callback(
                        sessionConfig.getExecutor(),
                        sessionConfig.getStateCallback());
        List<SurfaceConfig> outputSurfaces = sessionConfig.getSurfaces();
        Handler handler = HandlerProvider.getHandler();
        InputConfigWrapper inputConfigWrapper = sessionConfig.getInputConfig();
        // The input configuration is checked before the session type, so a high-speed config that
        // also carries an input configuration still gets a reprocessable session.
        if (inputConfigWrapper != null) {
            InputConfiguration inputConfiguration =
                    (InputConfiguration) inputConfigWrapper.getConfiguration();
            Checks.check(inputConfiguration);
            cameraDevice.createReprocessableCaptureSessionByConfigurations(
                    inputConfiguration,
                    CaptureSessionConfig.toOutputConfigurations(outputSurfaces),
                    sessionCallback, handler);
        } else if (sessionConfig.getSessionType()
                == SessionConfiguration.SESSION_HIGH_SPEED) {
            // Only this branch converts the surfaces through LegacyCameraCompat.toOutputConfigs
            // rather than CaptureSessionConfig.toOutputConfigurations.
            cameraDevice.createConstrainedHighSpeedCaptureSession(
                    LegacyCameraCompat.toOutputConfigs(outputSurfaces),
                    sessionCallback, handler);
        } else {
            cameraDevice.createCaptureSessionByOutputConfigurations(
                    CaptureSessionConfig.toOutputConfigurations(outputSurfaces),
                    sessionCallback, handler);
        }
    }
}
