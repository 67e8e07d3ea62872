package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * An audio processor that changes the speed and pitch of 16-bit PCM audio.
 */
public final class SpeedPitchAudioProcessor implements AudioBufferProcessor {

    public float speed = 1f;
    public float pitch = 1f;
    /**
     * -1 in these three fields means not configured; isActive stays false until configure sets
     * sampleRate.
     */
    public int channelCount = -1;
    public int sampleRate = -1;
    public int outputSampleRate = -1;

    public boolean pendingSonicUpdate;
    public SonicStretcher sonic;
    public ByteBuffer buffer;
    public ShortBuffer shortBuffer;
    public ByteBuffer outputBuffer;
    public long inputBytes;
    public long outputBytes;
    public boolean inputEnded;
    // -1 means the output sample rate follows the input sample rate
    public int pendingOutputSampleRate;

    /**
     * Creates a new audio processor.
     */
    public SpeedPitchAudioProcessor() {
        buffer = EMPTY_BUFFER;
        // shortBuffer is a view of buffer and must be recreated whenever buffer is replaced.
        shortBuffer = buffer.asShortBuffer();
        outputBuffer = EMPTY_BUFFER;
        pendingOutputSampleRate = -1;
    }

    /**
     * Sets the playback speed, clamped to [0.1, 8], and flushes the processor.
     *
     * @param speed The requested new playback speed.
     * @return The actual new playback speed.
     */
    public float setSpeed(float speed) {
        // Clamp before comparing; an unchanged value does not rebuild the stretcher, but flush
        // still drops queued output and resets counters.
        speed = NumberUtil.clamp(speed, 0.1f, 8.0f);
        if (this.speed != speed) {
            this.speed = speed;
            pendingSonicUpdate = true;
        }
        flush();
        return speed;
    }

    /**
     * Sets the playback pitch, clamped to [0.1, 8], and flushes the processor.
     *
     * @param pitch The requested new pitch.
     * @return The actual new pitch.
     */
    public float setPitch(float pitch) {
        pitch = NumberUtil.clamp(pitch, 0.1f, 8.0f);
        if (this.pitch != pitch) {
            this.pitch = pitch;
            pendingSonicUpdate = true;
        }
        flush();
        return pitch;
    }

    /**
     * Scales a duration by the ratio of input to output processed so far, or by the speed
     * while less than 1024 output bytes exist.
     *
     * @param ms A duration in milliseconds.
     * @return The scaled value in milliseconds.
     */
    public long scaleDuration(long ms) {
        // Below 1024 output bytes the ratio is too coarse, so speed is used instead, e.g. speed
        // 1.5 and 1000 ms give 1500.
        if (outputBytes >= 1024) {
            return outputSampleRate == sampleRate
                    ? NumberUtil.scaleValue(ms, inputBytes, outputBytes)
                    : NumberUtil.scaleValue(ms, inputBytes * outputSampleRate, outputBytes * sampleRate);
        }
        return (long) ((double) speed * ms);
    }

    // AudioBufferProcessor implementation.

    @Override
    public boolean configure(int sampleRate, int channelCount, int encoding)
            throws UnhandledAudioFormatException {
        // only 16-bit PCM (encoding 2) is supported
        if (encoding != 2) {
            throw new UnhandledAudioFormatException(sampleRate, channelCount, encoding);
        }
        // -1 makes the output rate follow the input rate.
        int outputSampleRate = this.pendingOutputSampleRate == -1
                ? sampleRate
                : this.pendingOutputSampleRate;
        // Returns false when nothing changed; true marks the stretcher for rebuilding on the next
        // flush.
        if (this.sampleRate == sampleRate
                && this.channelCount == channelCount
                && this.outputSampleRate == outputSampleRate) {
            return false;
        }
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.outputSampleRate = outputSampleRate;
        pendingSonicUpdate = true;
        return true;
    }

    @Override
    public boolean isActive() {
        // Speed and pitch within 0.01 of 1 count as no change; processing is needed only when
        // speed, pitch or sample rate changes.
        return sampleRate != -1
                && (Math.abs(speed - 1f) >= 0.01f
                || Math.abs(pitch - 1f) >= 0.01f
                || outputSampleRate != sampleRate);
    }

    @Override
    public int getOutputSampleRate() {
        return outputSampleRate;
    }

    @Override
    public int getChannelCount() {
        return channelCount;
    }

    @Override
    public int getOutputEncoding() {
        return 2;
    }

    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        // The stretcher exists only after flush ran while active; otherwise this throws.
        SonicStretcher sonic = Assertions.checkNotNull(this.sonic);
        if (inputBuffer.hasRemaining()) {
            ShortBuffer shortBuffer = inputBuffer.asShortBuffer();
            // Counted in bytes; the short view has its own position, so the byte buffer is
            // advanced by hand.
            int inputSize = inputBuffer.remaining();
            inputBytes += inputSize;
            sonic.writeInput(shortBuffer);
            inputBuffer.position(inputBuffer.position() + inputSize);
        }
        int outputSize = sonic.getAvailableSamples() * channelCount * 2;
        if (outputSize > 0) {
            // The buffer is reused when large enough; otherwise a direct native-order buffer and
            // its short view replace it.
            if (buffer.capacity() < outputSize) {
                buffer = ByteBuffer.allocateDirect(outputSize).order(ByteOrder.nativeOrder());
                shortBuffer = buffer.asShortBuffer();
            } else {
                buffer.clear();
                shortBuffer.clear();
            }
            sonic.readOutput(shortBuffer);
            outputBytes += outputSize;
            // The limit stops readers at the bytes written in this call.
            buffer.limit(outputSize);
            outputBuffer = buffer;
        }
    }

    @Override
    public void queueEndOfStream() {
        if (sonic != null) {
            sonic.signalEndOfInput();
        }
        inputEnded = true;
    }

    @Override
    public ByteBuffer getOutput() {
        ByteBuffer outputBuffer = this.outputBuffer;
        // Each output is handed out once; later calls get EMPTY_BUFFER until more input is queued.
        this.outputBuffer = EMPTY_BUFFER;
        return outputBuffer;
    }

    @Override
    public boolean isEnded() {
        // Ended only after end of stream and once the stretcher is drained; with no stretcher,
        // immediately after queueEndOfStream.
        return inputEnded && (sonic == null || sonic.getAvailableSamples() == 0);
    }

    @Override
    public void flush() {
        if (isActive()) {
            if (pendingSonicUpdate) {
                // A pending parameter or format change rebuilds the stretcher; while inactive, the
                // stretcher is kept as is.
                sonic = new SonicStretcher(sampleRate, channelCount, speed, pitch, outputSampleRate);
            } else if (sonic != null) {
                sonic.flush();
            }
        }
        outputBuffer = EMPTY_BUFFER;
        // Zeroed counters make scaleDuration fall back to speed until 1024 output bytes exist
        // again.
        inputBytes = 0;
        outputBytes = 0;
        inputEnded = false;
    }

    @Override
    public void reset() {
        // Back to the unconfigured state; queueInput throws until configure and an active flush
        // create a stretcher.
        speed = 1f;
        pitch = 1f;
        channelCount = -1;
        sampleRate = -1;
        outputSampleRate = -1;
        buffer = EMPTY_BUFFER;
        shortBuffer = buffer.asShortBuffer();
        outputBuffer = EMPTY_BUFFER;
        pendingOutputSampleRate = -1;
        pendingSonicUpdate = false;
        sonic = null;
        inputBytes = 0;
        outputBytes = 0;
        inputEnded = false;
    }

}
