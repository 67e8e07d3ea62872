/*
 * Tracks how far an AudioTrack has played, in microseconds, by combining the raw 32-bit playback
 * head counter, a smoothed offset between the system clock and the playhead, platform timestamps
 * from AudioTimestampPoller and an optional latency read by reflection. configure must run before
 * any position query, because it sets audioTrack, sampleRate and the poller; release clears them
 * again. While the track plays, getCurrentPositionUs calls updateTimestamps, which samples the
 * offset, checks new timestamps and refreshes latency. The listener is told about rejected
 * timestamps, oversized latency and underruns found by checkUnderrun.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.SystemClock;

import java.lang.reflect.Method;

public final class AudioPositionTracker {
  public interface PositionListener {
    void onInvalidLatency(long latencyUs);

    void onPositionFramesMismatch(long audioTimestampPositionFrames, long audioTimestampSystemTimeUs, long systemTimeUs, long playbackPositionUs);

    void onSystemTimeUsMismatch(long audioTimestampPositionFrames, long audioTimestampSystemTimeUs, long systemTimeUs, long playbackPositionUs);

    void onUnderrun(int bufferSize, long bufferSizeMs);
  }

  public final PositionListener listener;
  public AudioTrack audioTrack;
  public boolean isPassthrough;
  public boolean isPcm;
  public AudioTimestampPoller timestampPoller;
  public int sampleRate;
  public int bufferSizeBytes;
  public long bufferSizeUs;
  /**
   * Mean of the filled latencySamples entries: playhead position minus system clock, in
   * microseconds.
   */
  public long smoothedPlayheadOffsetUs;
  public long lastPlayheadSampleTimeUs;
  public Method getLatencyMethod;
  public long latencyUs;
  /**
   * Holds a frame count from getPlaybackHeadPosition, not microseconds; projected paused frames
   * are added to it.
   */
  public long pausePositionUs;
  /**
   * elapsedRealtime times 1000, so microseconds; TIME_UNSET means the track is not treated as
   * paused.
   */
  public long pauseStartTimeMs;
  public long lastLatencySampleTimeUs;
  public int latencySampleIndex;
  public int latencySampleCount;
  public long lastRawPlaybackHeadPosition;
  /**
   * Each backwards step of the unsigned raw counter adds 2^32 frames to the returned position.
   */
  public long rawPlaybackHeadWrapCount;
  public long endPlaybackHeadPosition;
  /**
   * Passthrough only: the last raw head value, captured when a paused track reads zero and added
   * to later raw reads to keep the count continuous.
   */
  public long passthroughWorkaroundPauseOffset;
  public int frameSizeBytes;

  /**
   * Ring buffer of up to 10 offset samples, written at latencySampleIndex.
   */
  public final long[] latencySamples = new long[MAX_LATENCY_SAMPLE_COUNT];
  /**
   * elapsedRealtime in ms when the head first dropped to zero while playing; TIME_UNSET when no
   * stall is in progress.
   */
  public long stallStartTimeMs;

  /**
   * getLatency is looked up by reflection on API 18 and above; if it stays null, updateLatency
   * does nothing.
   */
  public AudioPositionTracker(PositionListener listener) {
    this.listener = Assertions.checkNotNull(listener);
    if (Util.SDK_INT >= 18) {
      try {
        getLatencyMethod = AudioTrack.class.getMethod("getLatency", (Class<?>[]) null);
      } catch (NoSuchMethodException e) {
        // There's no guarantee this method exists. Do nothing.
      }
    }
  }

  public static boolean isAc3Encoding(int encoding) {
    return Util.SDK_INT < 23 && (encoding == AudioFormat.ENCODING_AC3 || encoding == AudioFormat.ENCODING_E_AC3);
  }

  private static final int MAX_LATENCY_SAMPLE_COUNT = 10;
  private static final long MIN_LATENCY_SAMPLE_INTERVAL_US = 30000;
  private static final long TIME_UNSET = -9223372036854775807L;
  /**
   * Needs sampleRate from configure; the division truncates, e.g. 441 frames at 44100 Hz gives
   * 10000 us.
   */
  public final long framesToDurationUs(long frameCount) {
    return frameCount * 1000000L / sampleRate;
  }

  /**
   * With a timestamp, returns its frame position, plus the system time elapsed since it was taken
   * if it is advancing: 48000 frames at 48 kHz, taken 20000 us ago, gives 1020000. With no
   * timestamp, uses the raw head until an offset sample exists, then clock plus smoothed offset,
   * and subtracts latency unless ignoreLatency.
   */
  public long getCurrentPositionUs(boolean ignoreLatency) {
    Assertions.checkNotNull(audioTrack);
    if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
      updateTimestamps();
    }
    // Same microsecond clock as the offset samples, so the two can be added.
    long sampleSystemClockUs = System.nanoTime() / 1000;
    AudioTimestampPoller audioTimestamp = this.timestampPoller;
    Assertions.checkNotNull(audioTimestamp);
    if (audioTimestamp.hasTimestamp()) {
      long timestampPositionFrames = audioTimestamp.getTimestampPositionFrames();
      long positionUs = framesToDurationUs(timestampPositionFrames);
      if (!audioTimestamp.isTimestampAdvancing()) {
        return positionUs;
      }
      long elapsedSinceTimestampUs = sampleSystemClockUs - audioTimestamp.getTimestampSystemTimeUs();
      return (positionUs + elapsedSinceTimestampUs);
    } else {
      long currentPositionUs;
      // No offset samples yet, e.g. right after resetPosition.
      if (latencySampleCount == 0) {
        currentPositionUs = getPlaybackPositionUs();
      } else {
        currentPositionUs = sampleSystemClockUs + smoothedPlayheadOffsetUs;
      }
      if (!ignoreLatency) {
        currentPositionUs = currentPositionUs - latencyUs;
      }
      return currentPositionUs;
    }
  }

  private static final long MAX_AUDIO_TIMESTAMP_OFFSET_US = 5_000_000;

  /**
   * playheadOffsetUs is the playback position from updateTimestamps. A new timestamp is rejected
   * if its system time or its position is more than 5 s from the current sample: a position of
   * 3000000 us against 9000000 us calls onPositionFramesMismatch.
   */
  public final void validateTimestamp(long sampleSystemClockUs, long playheadOffsetUs) {
    Assertions.checkNotNull(timestampPoller);
    AudioTimestampPoller audioTimestamp = timestampPoller;
    if (!audioTimestamp.maybePollTimestamp(sampleSystemClockUs)) {
      return;
    }
    long audioTimestampSystemTimeUs = audioTimestamp.getTimestampSystemTimeUs();
    long audioTimestampPositionFrames = audioTimestamp.getTimestampPositionFrames();
    if (Math.abs(audioTimestampSystemTimeUs - sampleSystemClockUs) > MAX_AUDIO_TIMESTAMP_OFFSET_US) {
      listener.onSystemTimeUsMismatch(audioTimestampPositionFrames, audioTimestampSystemTimeUs, sampleSystemClockUs,
          playheadOffsetUs);
    } else if (Math.abs(framesToDurationUs(audioTimestampPositionFrames) - playheadOffsetUs)
        > MAX_AUDIO_TIMESTAMP_OFFSET_US) {
      listener.onPositionFramesMismatch(audioTimestampPositionFrames, audioTimestampSystemTimeUs, sampleSystemClockUs,
          playheadOffsetUs);
    } else {
      audioTimestamp.acceptTimestamp();
      // Returning here keeps an accepted timestamp from reaching rejectTimestamp.
      return;
    }
    audioTimestamp.rejectTimestamp();
  }

  /**
   * Resets wrap, pause, stall and latency state; offset samples are cleared only by resetPosition.
   */
  public void configure(AudioTrack audioTrack, int encoding, int outputPcmFrameSize,
      int bufferSize) {
    this.audioTrack = audioTrack;
    this.frameSizeBytes = outputPcmFrameSize;
    this.bufferSizeBytes = bufferSize;
    timestampPoller = new AudioTimestampPoller(audioTrack);
    sampleRate = audioTrack.getSampleRate();
    isPassthrough = isAc3Encoding(encoding);
    isPcm = Util.isEncodingLinearPcm(encoding);
    // E.g. 17640 bytes with 4-byte frames is 4410 frames, 100000 us at 44100 Hz; for non-PCM it is
    // TIME_UNSET.
    bufferSizeUs =
        isPcm
            ? framesToDurationUs(bufferSize / outputPcmFrameSize)
            : TIME_UNSET;
    lastRawPlaybackHeadPosition = 0;
    rawPlaybackHeadWrapCount = 0;
    passthroughWorkaroundPauseOffset = 0;
    isWaitingForUnderrun = false;
    pauseStartTimeMs = TIME_UNSET;
    stallStartTimeMs = TIME_UNSET;
    latencyUs = 0;
  }

  public final boolean isStalled() {
    if (isPassthrough) {
      Assertions.checkNotNull(audioTrack);
      boolean isPaused = audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED;
      // Paused with the head at zero counts as stalled only in passthrough.
      return isPaused && getPlaybackHeadPosition() == 0;
    } else {
      return false;
    }
  }

  public int getPendingBufferSize(long writtenBytes) {
    // Bytes still queued; the result is the free space, e.g. 8000 - (10000 - 1000 frames * 4) =
    // 2000.
    int pendingBytes = (int) (writtenBytes - getPlaybackHeadPosition() * frameSizeBytes);
    return bufferSizeBytes - pendingBytes;
  }

  public final long getPlaybackHeadPosition() {
    Assertions.checkNotNull(audioTrack);
    AudioTrack audioTrack = this.audioTrack;
    // While paused, frames are projected from the elapsed time and capped at
    // endPlaybackHeadPosition: 50000 us at 48 kHz adds 2400 frames.
    if (pauseStartTimeMs != TIME_UNSET) {
      long elapsedTimeSinceStopUs = (android.os.SystemClock.elapsedRealtime() * 1000)
          - pauseStartTimeMs;
      long bufferedFrames = (elapsedTimeSinceStopUs * sampleRate) / 1000000;
      long projectedPosition = pausePositionUs + bufferedFrames;
      return Math.min(endPlaybackHeadPosition, projectedPosition);
    }

    int state = audioTrack.getPlayState();
    if (state == AudioTrack.PLAYSTATE_STOPPED) {
      return 0;
    }

    // The masking reads the int as unsigned 32-bit.
    long rawPlaybackHeadPosition = 0xFFFFFFFFL & audioTrack.getPlaybackHeadPosition();
    if (isPassthrough) {
      if (state == AudioTrack.PLAYSTATE_PAUSED && rawPlaybackHeadPosition == 0) {
        passthroughWorkaroundPauseOffset = lastRawPlaybackHeadPosition;
      }
      rawPlaybackHeadPosition += passthroughWorkaroundPauseOffset;
    }

    // On API 29 and below, a drop to zero while playing is treated as a stall: the last value is
    // returned and the wrap check is skipped.
    if (Util.SDK_INT <= 29) {
      if (rawPlaybackHeadPosition == 0 && lastRawPlaybackHeadPosition > 0
          && state == AudioTrack.PLAYSTATE_PLAYING) {
        if (stallStartTimeMs == TIME_UNSET) {
          stallStartTimeMs = android.os.SystemClock.elapsedRealtime();
        }
        return lastRawPlaybackHeadPosition;
      } else {
        stallStartTimeMs = TIME_UNSET;
      }
    }

    // E.g. last 0xFFFFFF00, now 0x10: the wrap count becomes 1 and 0x10 + 2^32 is returned.
    if (lastRawPlaybackHeadPosition > rawPlaybackHeadPosition) {
      rawPlaybackHeadWrapCount++;
    }
    lastRawPlaybackHeadPosition = rawPlaybackHeadPosition;

    return rawPlaybackHeadPosition + (rawPlaybackHeadWrapCount << 32);
  }

  public final long getPlaybackPositionUs() {
    return framesToDurationUs(getPlaybackHeadPosition());
  }

  public void pause(long endPlaybackHeadPosition) {
    this.pausePositionUs = getPlaybackHeadPosition();
    this.pauseStartTimeMs = android.os.SystemClock.elapsedRealtime() * 1000;
    this.endPlaybackHeadPosition = endPlaybackHeadPosition;
  }

  public boolean isPlaying() {
    Assertions.checkNotNull(audioTrack);
    AudioTrack audioTrack = this.audioTrack;
    return audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
  }

  public boolean hasPendingData(long writtenFrames) {
    return writtenFrames > getPlaybackHeadPosition() || isStalled();
  }

  /**
   * Adds an offset sample at most every 30 ms and recomputes the mean; passthrough tracks stop
   * after this step.
   */
  public final void updateTimestamps() {
    long playbackPositionUs = getPlaybackPositionUs();
    if (playbackPositionUs == 0) {
      // The AudioTrack hasn't output anything yet.
      return;
    }
    long sampleSystemClockUs = System.nanoTime() / 1000;
    if (sampleSystemClockUs - lastPlayheadSampleTimeUs >= MIN_LATENCY_SAMPLE_INTERVAL_US) {
      // Take a new sample and update the smoothed offset between the system clock and the playhead.
      latencySamples[latencySampleIndex] = playbackPositionUs - sampleSystemClockUs;
      // The index wraps modulo 10 and the count stops at 10, so the oldest sample is overwritten.
      latencySampleIndex = (latencySampleIndex + 1) % MAX_LATENCY_SAMPLE_COUNT;
      if (latencySampleCount < MAX_LATENCY_SAMPLE_COUNT) {
        latencySampleCount++;
      }
      lastPlayheadSampleTimeUs = sampleSystemClockUs;
      smoothedPlayheadOffsetUs = 0;
      for (int i = 0; i < latencySampleCount; i++) {
        // Each sample is divided before summing, e.g. samples 11 and 21 with count 2 give 5 + 10 =
        // 15.
        smoothedPlayheadOffsetUs += latencySamples[i] / latencySampleCount;
      }
    }

    if (isPassthrough) {
      // don't attempt to read timestamps from passthrough.
      return;
    }

    validateTimestamp(sampleSystemClockUs, playbackPositionUs);
    updateLatency(sampleSystemClockUs);
  }

  private static final long STALL_MIN_TIMEOUT_MS = 200;
  /**
   * True once a stall has lasted at least 200 ms while frames have been written.
   */
  public boolean isPositionStalled(long writtenFrames) {
    if (stallStartTimeMs == TIME_UNSET) {
      // No stall is in progress.
      return false;
    }
    if (writtenFrames <= 0) {
      // There is nothing buffered to play out.
      return false;
    }
    return android.os.SystemClock.elapsedRealtime() - stallStartTimeMs >= STALL_MIN_TIMEOUT_MS;
  }

  /**
   * Always clears offset samples, but resets the poller and returns true only when not paused.
   */
  public boolean tryResetPosition() {
    resetPosition();
    if (pauseStartTimeMs == TIME_UNSET) {
      Assertions.checkNotNull(timestampPoller);
      timestampPoller.reset();
      return true;
    }
    return false;
  }

  /**
   * True when the last checkUnderrun saw pending data.
   */
  public boolean isWaitingForUnderrun;

  /**
   * An underrun is reported when the previous call saw pending data, this one sees none, and the
   * track is not stopped. Returns false only for a passthrough track that is paused, or stopped
   * with nothing played.
   */
  public boolean checkUnderrun(long writtenFrames) {
    Assertions.checkNotNull(audioTrack);
    AudioTrack audioTrack = this.audioTrack;
    int playstate = audioTrack.getPlayState();
    if (isPassthrough) {
      if (playstate == AudioTrack.PLAYSTATE_PAUSED) {
        // The audio track is paused, so the position is not advancing and underrunning.
        isWaitingForUnderrun = false;
        return false;
      }
      if (playstate == AudioTrack.PLAYSTATE_STOPPED && getPlaybackHeadPosition() == 0) {
        // The track is stopped and has played nothing.
        return false;
      }
    }

    // If there is data in the track then it's definitely not a underrun.
    boolean previousIsWaitingForUnderrun = isWaitingForUnderrun;
    isWaitingForUnderrun = hasPendingData(writtenFrames);
    if (previousIsWaitingForUnderrun && !isWaitingForUnderrun && playstate != AudioTrack.PLAYSTATE_STOPPED) {
      if (listener != null) {
        listener.onUnderrun(bufferSizeBytes, TimeConversions.usToMs(bufferSizeUs));
      }
    }

    return true;
  }

  /**
   * configure is needed again before any position call.
   */
  public void release() {
    resetPosition();
    audioTrack = null;
    timestampPoller = null;
  }

  /**
   * Runs at most every 500 ms, for PCM only. getLatency minus the buffer duration, e.g. 150 ms -
   * 100000 us = 50000 us, is clamped at zero; above 5 s it is reported and zeroed. The sample time
   * advances even when the call throws.
   */
  public final void updateLatency(long sampleSystemClockUs) {
    if (isPcm
        && getLatencyMethod != null
        && sampleSystemClockUs - lastLatencySampleTimeUs >= 500000L) {
      try {
        Assertions.checkNotNull(audioTrack);
        // Compute the audio track latency, excluding the latency due to the buffer (leaving
        // latency due to the mixer and audio hardware driver).
        Integer latencyMs = (Integer) getLatencyMethod.invoke(audioTrack);
        Util.castNonNull(latencyMs);
        latencyUs = latencyMs * 1000L - bufferSizeUs;
        // Sanity check that the latency is non-negative.
        latencyUs = Math.max(latencyUs, 0);
        // Sanity check that the latency isn't too large.
        if (latencyUs > 5000000L) {
          listener.onInvalidLatency(latencyUs);
          latencyUs = 0;
        }
      } catch (Exception e) {
        // The method existed, but doesn't work. Don't try again.
        getLatencyMethod = null;
      }
      lastLatencySampleTimeUs = sampleSystemClockUs;
    }
  }

  /**
   * Afterwards getCurrentPositionUs falls back to the raw head until a new sample arrives.
   */
  public final void resetPosition() {
    smoothedPlayheadOffsetUs = 0;
    latencySampleCount = 0;
    latencySampleIndex = 0;
    lastPlayheadSampleTimeUs = 0;
  }

  public void resetTimestampPoller() {
    Assertions.checkNotNull(timestampPoller);
    timestampPoller.reset();
  }
}
