/*
 * Contract the player uses to drive one renderer. The player sets its index, enables it with
 * formats, a SampleStream and a position, starts and stops it, calls render repeatedly, and
 * disables and resets it. BaseRenderer implements the lifecycle and stream methods and leaves
 * render, isReady and isEnded to subclasses.
 */
package unnamed;

import com.google.android.exoplayer2.Format;

/**
 * Renders media read from a {@link SampleStream}.
 */
public interface Renderer extends PlayerComponent.MessageHandler {

    void setIndex(int idx);

    RendererCapabilities getCapabilities();

    MediaClock getMediaClock();

    int getTrackType();

    int getState();

    void enable(
            RendererConfiguration configuration,
            Format[] formats,
            SampleStream stream,
            long positionUs,
            boolean joining,
            long offsetUs)
            throws PlaybackException;

    void start();

    void replaceStream(Format[] formats, SampleStream stream, long offsetUs);

    SampleStream getStream();

    boolean hasReadStreamToEnd();

    long getReadingPositionUs();

    boolean isCurrentStreamFinal();

    void setCurrentStreamFinal();

    void maybeThrowStreamError() throws StreamException;

    void resetPosition(long positionUs) throws PlaybackException;

    void render(long positionUs, long elapsedRealtimeUs) throws PlaybackException;

    boolean isReady();

    boolean isEnded();

    void stop();

    void disable();

    void reset();

    void setOperatingRate(float speed) throws PlaybackException;

}
