/*
 * Seek map over parallel per-chunk arrays of sizes, byte offsets, start times and durations, all
 * indexed alike. getSeekPoints uses findChunkIndex to find the chunk starting at or before the
 * requested time. It returns that chunk's start, plus the next chunk's start when the target lies
 * beyond it.
 */
package unnamed;

import java.util.Arrays;

/**
 * Index of chunks.
 *
 *
 */
public final class ChunkIndex implements SeekMap {

  /**
   * The number of chunks in the index.
   */
  public final int length;

  /**
   *
   * chunk大小集合
   */
  public final int[] sizes;

  /**
   * chunk数据偏移量
   */
  public final long[] offsets;

  /**
   * chunk起始时间，用于按时间查找chunk
   * */
  public final long[] timesUs;


  /**
   * chunk播放时长
   */
  public final long[] durationsUs;

  /**
   * 总时长
   */
  public final long durationUs;

  /**
   *
   * 构造函数
   * @param sizes chunk大小集合
   * @param offsets chunk数据偏移量
   * @param durationsUs 时长
   * @param timesUs chunk起始时间
   */
  public ChunkIndex(int[] sizes, long[] offsets, long[] durationsUs, long[] timesUs) {
    this.sizes = sizes;
    this.offsets = offsets;
    this.durationsUs = durationsUs;
    this.timesUs = timesUs;
    length = sizes.length;
    if (length > 0) {
      // Total duration is the last chunk's start plus its duration: start 9,000,000 and duration
      // 1,000,000 give 10,000,000. With no chunks it is 0.
      durationUs = durationsUs[length - 1] + timesUs[length - 1];
    } else {
      durationUs = 0;
    }
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  @Override
  public SeekResult getSeekPoints(long timeUs) {
    //根据时间，查找chunk
    int chunkIndex = findChunkIndex(timeUs);
    PlaybackPosition seekPoint = new PlaybackPosition(timesUs[chunkIndex], offsets[chunkIndex]);
    // One point is enough when the chunk starts at or after the target, or when no later chunk
    // exists. Otherwise the target is bracketed by this chunk and the next one.
    if (seekPoint.timeUs >= timeUs || chunkIndex == length - 1) {
      return new SeekResult(seekPoint);
    } else {
      PlaybackPosition nextSeekPoint =
              new PlaybackPosition(timesUs[chunkIndex + 1], offsets[chunkIndex + 1]);
      return new SeekResult(seekPoint, nextSeekPoint);
    }
  }

  /**
   * 根据指定的时间查找chunk
   *
   * @param timeUs 时间
   * @return chunk索引
   */
  public int findChunkIndex(long timeUs) {
    return Util.binarySearchFloor(timesUs, timeUs, true, true);
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public String toString() {
    return "ChunkIndex(length=" + length + ", sizes="
        + Arrays.toString(sizes) + ", offsets=" + Arrays.toString(offsets)
        + ", timeUs=" + Arrays.toString(timesUs) + ", durationsUs="
        + Arrays.toString(durationsUs) + ")";
  }

}
