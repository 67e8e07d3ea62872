/*
 * Queries and callbacks that steer buffering: buffered duration, allocator, whether to keep
 * loading or start playback at a given speed, track selection, and stop, release and reset events.
 */
package unnamed;

import com.google.android.exoplayer2.source.TrackGroupArray;

public interface PlaybackLoadController {

    long getBufferedDurationUs();

    void onStopped();

    void onReleased();

    void reset();

    Allocator getAllocator();

    boolean shouldContinueLoading(long playbackPositionUs, float playbackSpeed);

    boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering);

    void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

    boolean shouldRetainBuffer();
}
