/*
 * Holds the state that renderers share: a lifecycle state, the current SampleStream with its
 * formats and time offset, and how far that stream has been read. The final lifecycle methods
 * check the current state, update the fields and then call an on... hook that subclasses override,
 * so subclasses add behaviour but can't skip the checks. Subclasses read media through readSource
 * and skipSource. These move timestamps between stream time and player time by streamOffset and
 * keep readingPositionUs up to date. A renderer must go enable, start, stop, disable, reset, with
 * replaceStream and resetPosition allowed while enabled or started.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;

/**
 * A base {@link Renderer} implementation.
 */
public abstract class BaseRenderer implements Renderer, RendererCapabilities {

    public final int trackType;

    public RendererConfiguration configuration;
    public int index;
    public int state;
    public SampleStream sampleStream;
    public Format[] streamFormats;
    public long streamOffset;
    /**
     * Furthest timestamp read so far, in player time; Long.MIN_VALUE means the stream has been
     * read to its end.
     */
    public long readingPositionUs;
    /**
     * Set by setCurrentStreamFinal; while true, replaceStream fails and readSource reports end of
     * stream as a buffer; resetPosition and disable clear it.
     */
    public boolean streamIsFinal;

    /**
     * @param trackType The track type that the renderer handles.
     */
    public BaseRenderer(int trackType) {
        this.trackType = trackType;
        // Starting at Long.MIN_VALUE makes hasReadStreamToEnd true before any stream is set;
        // replaceStream then sets it to the stream offset.
        readingPositionUs = Long.MIN_VALUE;
    }

    @Override
    public final RendererCapabilities getCapabilities() {
        // The renderer is its own capabilities object, so the RendererCapabilities methods in this
        // class answer for it.
        return this;
    }

    @Override
    public MediaClock getMediaClock() {
        return null;
    }

    @Override
    public final int getTrackType() {
        return trackType;
    }

    @Override
    public final void setIndex(int index) {
        this.index = index;
    }

    // RendererCapabilities implementation.

    @Override
    public int getAdaptiveSupport() {
        return 0;
    }

    // Renderer implementation.

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public final void enable(RendererConfiguration configuration, Format[] formats,
                             SampleStream stream, long positionUs, boolean joining, long offsetUs) throws PlaybackException {
        // state: 0 disabled, 1 enabled, 2 started
        Assertions.checkState(state == 0);
        this.configuration = configuration;
        state = 1;
        // The hooks run in a fixed order: onEnabled, then onStreamChanged through replaceStream,
        // then onPositionReset, so a subclass has its stream before it learns the start position.
        onEnabled(joining);
        replaceStream(formats, stream, offsetUs);
        onPositionReset(positionUs, joining);
    }

    /** Called when the renderer is enabled. */
    public void onEnabled(boolean joining) {
        // Do nothing.
    }

    @Override
    public final void start() {
        // Only an enabled renderer that isn't started yet can start; a second start fails the
        // check.
        Assertions.checkState(state == 1);
        state = 2;
        onStarted();
    }

    /** Called when the renderer is started. */
    public void onStarted() {
        // Do nothing.
    }

    @Override
    public final void replaceStream(Format[] formats, SampleStream stream, long offsetUs) {
        // A stream marked final can't be replaced until resetPosition or disable clears the flag.
        Assertions.checkState(!streamIsFinal);
        this.sampleStream = stream;
        // Reading restarts at the new stream's offset, so hasReadStreamToEnd turns false again
        // even if the old stream had ended.
        readingPositionUs = offsetUs;
        this.streamFormats = formats;
        streamOffset = offsetUs;
        onStreamChanged(formats, offsetUs);
    }

    @Override
    public final SampleStream getStream() {
        return sampleStream;
    }

    @Override
    public final boolean hasReadStreamToEnd() {
        // True from construction until a stream is set, and again after readSource meets the end
        // of stream.
        return readingPositionUs == Long.MIN_VALUE;
    }

    @Override
    public final void setCurrentStreamFinal() {
        streamIsFinal = true;
    }

    @Override
    public final boolean isCurrentStreamFinal() {
        return streamIsFinal;
    }

    @Override
    public final void maybeThrowStreamError() throws StreamException {
        sampleStream.maybeThrowError();
    }

    @Override
    public final void resetPosition(long positionUs) throws PlaybackException {
        // The final mark is cleared because the stream will be read again from positionUs.
        streamIsFinal = false;
        readingPositionUs = positionUs;
        onPositionReset(positionUs, false);
    }

    /**
     * @see Renderer#enable(RendererConfiguration, Format[], SampleStream, long, boolean, long)
     * @see Renderer#resetPosition(long)
     */
    public abstract void onPositionReset(long positionUs, boolean joining) throws PlaybackException;

    @Override
    public final long getReadingPositionUs() {
        return readingPositionUs;
    }

    @Override
    public void setOperatingRate(float speed) throws PlaybackException {
        PlayerUtils.setVolume(this, speed);
    }

    @Override
    public void handleMessage(int what, Object object) throws PlaybackException {
        // Do nothing.
    }

    @Override
    public final void stop() {
        // Stopping returns the renderer to state 1 and leaves its stream in place.
        Assertions.checkState(state == 2);
        state = 1;
        onStopped();
    }

    /** Called when the renderer is stopped. */
    public void onStopped() {
        // Do nothing.
    }

    @Override
    public final void disable() {
        // A started renderer must be stopped before it can be disabled; the stream and formats are
        // cleared before onDisabled runs.
        Assertions.checkState(state == 1);
        state = 0;
        sampleStream = null;
        streamFormats = null;
        streamIsFinal = false;
        onDisabled();
    }

    /** Called when the renderer is disabled. */
    public abstract void onDisabled();

    @Override
    public final void reset() {
        // Only a disabled renderer can be reset.
        Assertions.checkState(state == 0);
        onReset();
    }

    /** Called when the renderer is reset. */
    public void onReset() {
        // Do nothing.
    }

    /**
     * Returns the configuration set when the renderer was most recently enabled.
     *
     * <p>Will be null if the renderer has never been enabled.
     */
    public final RendererConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Returns the index of the renderer within the player.
     */
    public final int getIndex() {
        return index;
    }

    /**
     * Returns the formats of the currently enabled stream.
     */
    public final Format[] getStreamFormats() {
        return streamFormats;
    }

    /**
     * Called when the renderer is enabled, and also if the stream has been replaced whilst the
     * renderer is enabled or started.
     *
     * <p>The default implementation is a no-op.
     *
     * @param formats The enabled formats.
     * @param offsetUs The offset that will be added to the timestamps of buffers read via {@link
     *     #readSource}.
     */
    public void onStreamChanged(Format[] formats, long offsetUs) {
        // Do nothing.
    }

    /**
     * Reads from the enabled stream, shifting sample timestamps by the stream offset.
     *
     * @return -4 if a buffer was read, -5 if a format was read, -3 if nothing was read. At the end
     *     of the stream -4 is only returned once {@link #setCurrentStreamFinal()} has been called.
     */
    public final int readSource(
            FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
        int result = sampleStream.readData(formatHolder, buffer, formatRequired);
        if (result == -4) {
            // At end of stream, reading is marked finished, but a buffer is reported only once the
            // stream is final; until then -3 is returned as if nothing was read.
            if (buffer.isEndOfStream()) {
                readingPositionUs = Long.MIN_VALUE;
                return streamIsFinal ? -4 : -3;
            }
            // Stream time becomes player time: a sample at 2,000,000 us in a stream with offset
            // 10,000,000 us comes out at 12,000,000 us, and readingPositionUs only moves forward.
            buffer.timeUs += streamOffset;
            readingPositionUs = Math.max(readingPositionUs, buffer.timeUs);
        } else if (result == -5) {
            Format format = formatHolder.format;
            // A format is passed on with m shifted by the same streamOffset as buffer timestamps,
            // except when m is Long.MAX_VALUE, which stays unchanged.
            if (format.m != Long.MAX_VALUE) {
                formatHolder.format =
                        format.a(format.m + streamOffset);
            }
        }
        return result;
    }

    /**
     * Skips any media up to the specified time.
     *
     * @param positionUs The position to skip to in microseconds.
     */
    public int skipSource(long positionUs) {
        // The reverse of the shift in readSource: player time 12,000,000 us with offset 10,000,000
        // us skips the stream to 2,000,000 us.
        return sampleStream.skipData(positionUs - streamOffset);
    }

    /**
     * Returns whether the upstream source is ready.
     */
    public final boolean isSourceReady() {
        // Once the stream has been read to its end no more data can arrive, so readiness depends
        // only on whether the stream is final.
        return hasReadStreamToEnd() ? streamIsFinal : sampleStream.isReady();
    }

    /**
     * Returns whether the given DRM init data can be handled by the given session.
     */
    public static boolean supportsFormatDrm(
            DrmSession<?> drmSession,
            DrmInitData drmInitData) {
        // Three cases: no DRM data means any session, even none, will do; DRM data without a
        // session can't be handled; otherwise the session decides.
        if (drmInitData == null) {
            // No Drm required.
            return true;
        } else if (drmSession == null) {
            return false;
        } else {
            return drmSession.supports(drmInitData);
        }
    }

}
