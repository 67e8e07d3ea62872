/*
 * Builds CameraDevice.StateCallback objects for the camera2 API. One kind ignores every event; the
 * other forwards each event to a list of callbacks, so several listeners can share one camera
 * device.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;

import java.util.ArrayList;
import java.util.List;

public final class CameraStateCallbacks {

    public static CameraDevice.StateCallback createNoOpCallback() {
        return new NoOpStateCallback();
    }

    public static CameraDevice.StateCallback combineCallbacks(List<CameraDevice.StateCallback> callbackList) {
        // Empty input yields a new no-op callback and a single callback is returned as it is, so a
        // wrapper is built only for two or more.
        if (callbackList.isEmpty()) {
            return createNoOpCallback();
        } else if (callbackList.size() == 1) {
            return callbackList.get(0);
        } else {
            return new CombinedStateCallback(callbackList);
        }
    }

    public static final class NoOpStateCallback extends CameraDevice.StateCallback {

        @Override
        public void onOpened(CameraDevice cameraDevice) {
            // Not needed
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            // Not needed
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            // Not needed
        }

        @Override
        public void onClosed(CameraDevice cameraDevice) {
            // Not needed
        }
    }

    public static final class CombinedStateCallback extends CameraDevice.StateCallback {

        /**
         * Filled once at construction, so later changes to the caller's list don't change who is
         * notified.
         */
        public final List<CameraDevice.StateCallback> callbacks = new ArrayList<>();

        public CombinedStateCallback(List<CameraDevice.StateCallback> callbackList) {
            for (CameraDevice.StateCallback callback : callbackList) {
                // No-op callbacks are dropped because forwarding to them has no effect.
                if (!(callback instanceof NoOpStateCallback)) {
                    this.callbacks.add(callback);
                }
            }
        }

        @Override
        public void onOpened(CameraDevice cameraDevice) {
            // Each event reaches the stored callbacks in list order, on the same thread that
            // called this one.
            for (CameraDevice.StateCallback callback : callbacks) {
                callback.onOpened(cameraDevice);
            }
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            for (CameraDevice.StateCallback callback : callbacks) {
                callback.onDisconnected(cameraDevice);
            }
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            for (CameraDevice.StateCallback callback : callbacks) {
                callback.onError(cameraDevice, error);
            }
        }

        @Override
        public void onClosed(CameraDevice cameraDevice) {
            for (CameraDevice.StateCallback callback : callbacks) {
                callback.onClosed(cameraDevice);
            }
        }
    }
}
