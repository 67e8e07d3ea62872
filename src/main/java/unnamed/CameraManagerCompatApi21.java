/*
 * Opens cameras and registers or unregisters availability callbacks by passing each call's
 * arguments unchanged to the inherited mCameraManager. Opening and registration take an Executor
 * that decides where callbacks run; unregistering needs only the callback.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;

import java.util.concurrent.Executor;

public class CameraManagerCompatApi21 extends CameraManagerCompatBase {

    /**
     * Only the context is supplied; the base constructor's second argument is always null here.
     */
    public CameraManagerCompatApi21(Context context) {
        super(context, null);
    }

    @Override
    public void unregisterAvailabilityCallback(
            CameraManager.AvailabilityCallback availabilityCallback) {
        mCameraManager.unregisterAvailabilityCallback(availabilityCallback);
    }

    @Override
    public void openCamera(String cameraId, Executor executor,
                    CameraDevice.StateCallback callback)
            throws CameraAccessException {
        // Any CameraAccessException from the platform call reaches the caller unchanged.
        mCameraManager.openCamera(cameraId, executor, callback);
    }

    @Override
    public void registerAvailabilityCallback(Executor executor,
                                      CameraManager.AvailabilityCallback availabilityCallback) {
        mCameraManager.registerAvailabilityCallback(executor, availabilityCallback);
    }
}
