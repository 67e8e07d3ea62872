/*
 * Reports a renderer's track type, per-format support and adaptive support.
 */
package unnamed;

import com.google.android.exoplayer2.Format;

public interface RendererCapabilities {
    int getTrackType();

    int supportsFormat(Format format) throws RendererException;

    int getAdaptiveSupport();
}
