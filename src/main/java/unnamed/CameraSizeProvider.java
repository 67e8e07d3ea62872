/*
 * Declares camera sizing queries: a suggested size for each use case on a camera, whether a
 * component is supported, its target aspect ratio, the output size for a format, and a default
 * size.
 */
package unnamed;

import android.util.Rational;
import android.util.Size;

import java.util.List;
import java.util.Map;

public interface CameraSizeProvider {

    Map<CameraUseCase, Size> getSuggestedResolutions(
            String cameraId,
            List<CameraUseCase> originalUseCases,
            List<CameraUseCase> newUseCases);

    boolean isUseCaseSupported(Component<?> component);

    Rational getTargetRatio(Component<?> component);

    Size getOutputSize(String cameraId, int format);

    Size getDefaultSize();
}
