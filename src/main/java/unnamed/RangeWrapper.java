/*
 * Builds a SeekMapBase from a stream length, a start offset and a frame header's bitrate and frame
 * size. It answers TimeSeeker time queries with positionToTime and reports -1 as its end position.
 */
package unnamed;

public final class RangeWrapper extends SeekMapBase implements TimeSeeker {

    public RangeWrapper(long length, long start, FrameHeader header) {
        super(length, start, header.bitrate, header.frameSize);
    }

    @Override
    public long getEndPosition() {
        return -1L;
    }

    @Override
    public long getTime(long position) {
        return this.positionToTime(position);
    }
}
