/*
 * Creates camera capture sessions through a session creator picked once, by Android SDK level,
 * when the class loads. Callers use the static createSession, which forwards to that single shared
 * creator. A state-callback wrapper lets camera device events be delivered through a
 * caller-supplied executor.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.os.Build;

import java.util.concurrent.Executor;

public final class CameraCompat
{
  /**
   * Computed once during class initialization, so the SDK level is read a single time for the life
   * of the process.
   */
  public static final SessionCreator IMPL = createImpl();

  public static void createSession(CameraDevice paramCameraDevice, CaptureSessionConfig paramCaptureSessionConfig)
    throws CameraAccessException
  {
    IMPL.createSession(paramCameraDevice, paramCaptureSessionConfig);
  }

  /**
   * Checks levels from highest to lowest, so the first match wins: SDK 26 fails the 28 test,
   * passes the 24 test and gets Camera2SessionCreator; anything below 23 falls through to
   * LegacyCameraCompat.
   */
  public static SessionCreator createImpl()
  {
    if (Build.VERSION.SDK_INT >= 28)
      return new Api28CameraCompat();
    if (Build.VERSION.SDK_INT >= 24)
      return new Camera2SessionCreator();
    if (Build.VERSION.SDK_INT >= 23)
      return new Api23CameraCompat();
    return new LegacyCameraCompat();
  }

  // Forwards every state callback through the given executor
  public static final class ExecutorStateCallback extends CameraDevice.StateCallback
  {
    public final CameraDevice.StateCallback callback;
    public final Executor executor;

    public ExecutorStateCallback(Executor paramExecutor, CameraDevice.StateCallback paramStateCallback)
    {
      this.executor = paramExecutor;
      this.callback = paramStateCallback;
    }

    @Override
    public void onClosed(final CameraDevice paramCameraDevice)
    {
      // The device reference is captured in the runnable, and the wrapped callback runs on
      // whatever thread the executor chooses, not on the thread that delivered the event.
      this.executor.execute(new Runnable()
      {
        @Override
        public void run()
        {
          ExecutorStateCallback.this.callback.onClosed(paramCameraDevice);
        }
      });
    }

    @Override
    public void onDisconnected(final CameraDevice paramCameraDevice)
    {
      this.executor.execute(new Runnable()
      {
        @Override
        public void run()
        {
          ExecutorStateCallback.this.callback.onDisconnected(paramCameraDevice);
        }
      });
    }

    @Override
    public void onError(final CameraDevice paramCameraDevice, final int paramInt)
    {
      this.executor.execute(new Runnable()
      {
        @Override
        public void run()
        {
          ExecutorStateCallback.this.callback.onError(paramCameraDevice, paramInt);
        }
      });
    }

    @Override
    public void onOpened(final CameraDevice paramCameraDevice)
    {
      this.executor.execute(new Runnable()
      {
        @Override
        public void run()
        {
          ExecutorStateCallback.this.callback.onOpened(paramCameraDevice);
        }
      });
    }
  }

  /**
   * Each SDK-specific creator implements this single method; CameraAccessException from the camera
   * API propagates to the caller.
   */
  public static abstract interface SessionCreator {
    public abstract void createSession(CameraDevice cameraDevice, CaptureSessionConfig captureSessionConfig)throws CameraAccessException ;
  }
}
