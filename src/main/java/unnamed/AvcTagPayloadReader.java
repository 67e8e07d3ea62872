/*
 * Converts AVC video tag payloads into samples for a track output. accepts reads the one-byte tag
 * header and stores the frame type, which matchesAt then uses for the same tag, so accepts must
 * run first. matchesAt parses the first sequence-header packet into a video format once. Each
 * later NAL-unit packet becomes one sample, with every NAL length prefix rewritten as a 4-byte
 * start code.
 */
package unnamed;

import com.google.android.exoplayer2.Format;

public final class AvcTagPayloadReader extends RecordFilter {

    public final ParsableByteArray nalStartCodeBuffer;
    public final ParsableByteArray nalSizeBuffer;
    public boolean hasDecoderConfig;
    public int nalLengthSize;
    // State variables.
    public int frameType;
    public boolean hasWrittenSample;

    public AvcTagPayloadReader(TrackOutput output) {
        super(output);
        nalStartCodeBuffer = new ParsableByteArray(NalUnitUtil.NAL_START_CODE);
        nalSizeBuffer = new ParsableByteArray(4);
    }

    @Override
    public boolean accepts(ParsableByteArray data) throws FilterException {
        // The high nibble is the frame type and the low nibble the codec id, so header 0x17 gives
        // frame type 1 and codec 7.
        int header = data.readUnsignedByte();
        int frameType = (header >> 4) & 0x0F;
        int videoCodec = (header & 0x0F);
        if (videoCodec != 7) {
            throw new FilterException("Video format not supported: " + videoCodec);
        }
        this.frameType = frameType;
        // The frame type is stored before this check, so a rejected type-5 tag still overwrites
        // it.
        return frameType != 5;
    }

    @Override
    public boolean matchesAt(ParsableByteArray data, long timeUs) throws ExtendedIOException {
        int packetType = data.readUnsignedByte();
        // The 24-bit offset is in milliseconds: timeUs 2,000,000 with offset 40 gives 2,040,000
        // µs.
        long cts = timeUs + data.readInt24() * 1000L;
        // Only the first config packet is used. Repeated configs, and NAL packets that arrive
        // before any config, fall through to the last branch and are dropped.
        if (packetType == 0 && !hasDecoderConfig) {
            // Parse avcc data and generation the video format data.
            ParsableByteArray videoSequence = new ParsableByteArray(new byte[data.bytesLeft()]);
            data.readBytes(videoSequence.data, 0, data.bytesLeft());
            AvcConfig avcCodec = AvcConfig.parse(videoSequence);
            nalLengthSize = avcCodec.nalUnitLengthFieldLength;

            // Construct and fill in the format.
            Format format = Format.createVideoSampleFormat(null, "video/avc", null, -1, -1,
                    avcCodec.width, avcCodec.height, -1.0F, avcCodec.initializationData, -1, avcCodec.pixelWidthAspectRatio, null);
            context.format(format);
            hasDecoderConfig = true;
            return false;
        } else if (packetType == 1 && hasDecoderConfig) { // AVC NALU
            // Frame type 1 becomes sample flag 1, and every other type becomes 0.
            int frameType = (this.frameType == 1) ? 1 : 0;
            // Skip samples until the first key frame has been written.
            if (!hasWrittenSample && frameType == 0) {
                return false;
            }

            int packetData = 0;
            byte[] nalSizeArray = nalSizeBuffer.data;
            // Zeroing the top three bytes once per packet covers prefixes of 1 to 4 bytes, because
            // each read fills only the rightmost nalLengthSize bytes.
            nalSizeArray[0] = 0;
            nalSizeArray[1] = 0;
            nalSizeArray[2] = 0;
            int nalUnitLengthFieldLengthDiff = 4 - nalLengthSize;
            // Replace each NAL unit's length prefix with a start code.
            while (data.bytesLeft() > 0) {
                // The big-endian prefix is right-aligned: with nalLengthSize 2 and bytes 01 2C,
                // the buffer reads 00 00 01 2C, giving a length of 300.
                data.readBytes(nalSizeBuffer.data, nalUnitLengthFieldLengthDiff, nalLengthSize);
                nalSizeBuffer.setPosition(0);
                int length = nalSizeBuffer.readUnsignedIntToInt();
                // Write a start code for the current NALU.
                nalStartCodeBuffer.setPosition(0);
                context.sampleData(nalStartCodeBuffer, 4);
                packetData += 4;
                // Write the NALU itself.
                context.sampleData(data, length);
                packetData += length;
            }

            // The size counts 4 plus the length for each NAL unit, so NAL units of 300 and 50
            // bytes give 358.
            context.sampleMetadata(cts, frameType, packetData, 0, null);
            hasWrittenSample = true;
            return true;
        } else {
            return false;
        }
    }

}
