/*
 * Parses an FLV byte stream as a state machine that reads the 9-byte file header, skips each
 * 4-byte previous-tag-size field, reads each 11-byte tag header and then hands the tag body to an
 * audio, video or script payload reader. read drives the loop through parseState, and each step
 * method sets the next state before it returns, so a later call resumes where the last one
 * stopped. Tag header fields (type, size, timestamp) are kept in fields between readTagHeader and
 * processTagData. Timestamps are rebased so the first accepted tag starts at zero unless a script
 * tag supplied a duration, and a seek map is sent to the output at most once.
 */
package unnamed;

import java.io.IOException;

public final class FlvExtractor implements Extractor {

    static {
        // Factory for FlvExtractor instances.
        ExtractorsFactory factory = () -> new Extractor[]{new FlvExtractor()};
    }

    private static final int FLV_HEADER_SIZE = 9;
    private static final int FLV_TAG_HEADER_SIZE = 11;
    private static final int FLV_TAG_FOOTER_SIZE = 4;

    /**
     * Bits of the header flags byte: value 4 marks audio tags present and value 1 marks video tags
     * present.
     */
    private static final int FLV_HEADER_FLAG_HAS_AUDIO = 4;
    private static final int FLV_HEADER_FLAG_HAS_VIDEO = 1;

    /**
     * Tag type value of an audio tag.
     */
    private static final int TAG_TYPE_AUDIO = 8;

    /**
     * Tag type value of a video tag.
     */
    private static final int TAG_TYPE_VIDEO = 9;

    /**
     * Tag type value of a script tag.
     */
    private static final int TAG_TYPE_SCRIPT = 18;

    /**
     * Track types passed to the output.
     */
    private static final int TRACK_TYPE_AUDIO = 1;
    private static final int TRACK_TYPE_VIDEO = 2;

    /**
     * Marker for an unknown time value.
     */
    private static final long TIME_UNSET = -9223372036854775807L;

    /**
     * The FLV file type identifier.
     */
    public static final int FLV_SIGNATURE = Util.getFourCc("FLV");

    /**
     * Parser states.
     */
    private static final int STATE_READING_FLV_HEADER = 1;
    private static final int STATE_SKIPPING_TO_TAG_HEADER = 2;
    private static final int STATE_READING_TAG_HEADER = 3;
    private static final int STATE_READING_TAG_DATA = 4;

    /**
     * Four-byte scratch buffer that sniff also reuses for its peeks of the signature, flags, data
     * offset and first previous-tag-size field.
     */
    public final ParsableByteArray previousTagSizeBuffer;
    public final ParsableByteArray flvHeaderBuffer;
    public final ParsableByteArray tagHeaderBuffer;
    public final ParsableByteArray tagDataBuffer;
    public final ScriptTagPayloadReader scriptTagReader;
    /**
     * Current step of read's loop, cycling header, skip, tag header, tag data, skip and so on;
     * seek puts it back to the header step.
     */
    public int parseState;

    /**
     * Bytes skipPreviousTagSize must consume before the next tag header: the header padding plus
     * the first previous-tag-size field after the file header, and 4 after each tag.
     */
    public int bytesToSkip;

    public int tagType;
    public int tagDataSize;
    public long tagTimestampUs;

    public ExtractorOutput output;

    public boolean seekMapSent;

    /**
     * Set by the first tag a payload reader accepts; until then timestampOffsetUs is not applied.
     * seek clears it so the offset is fixed again.
     */
    public boolean timestampAdjusted;
    public long timestampOffsetUs;

    public AudioTagPayloadReader audioReader;
    public AvcTagPayloadReader videoReader;

    public FlvExtractor() {
        previousTagSizeBuffer = new ParsableByteArray(4);
        flvHeaderBuffer = new ParsableByteArray(FLV_HEADER_SIZE);
        tagHeaderBuffer = new ParsableByteArray(FLV_TAG_HEADER_SIZE);
        tagDataBuffer = new ParsableByteArray();
        scriptTagReader = new ScriptTagPayloadReader();
        parseState = STATE_READING_FLV_HEADER;
    }

    @Override
    public boolean sniff(DataReader input) throws IOException, InterruptedException {
        input.peekFully(previousTagSizeBuffer.data, 0, 3);
        previousTagSizeBuffer.setPosition(0);
        if (previousTagSizeBuffer.readUnsignedInt24() != FLV_SIGNATURE) {
            return false;
        }

        input.peekFully(previousTagSizeBuffer.data, 0, 2);
        previousTagSizeBuffer.setPosition(0);

        // The mask 0b11111010 drops the whole first byte of the 16-bit value and, in the second
        // byte, the audio (4) and video (1) flag bits, so any other bit set in that byte rejects
        // the input.
        int flags = previousTagSizeBuffer.readUnsignedShort() & 0b11111010;
        if (flags != 0) {
            return false;
        }

        input.peekFully(previousTagSizeBuffer.data, 0, 4);
        previousTagSizeBuffer.setPosition(0);
        // This value is used as the offset from the start of the input to the first tag, checked
        // after the reset below.
        int dataOffset = previousTagSizeBuffer.readInt();

        // Rewinds the peek position so dataOffset counts from the start of the input; the four
        // bytes found there must read as zero for the input to be accepted.
        input.resetPeekPosition();
        input.advancePeekPosition(dataOffset);
        input.peekFully(previousTagSizeBuffer.data, 0, 4);
        previousTagSizeBuffer.setPosition(0);

        return previousTagSizeBuffer.readInt() == 0;
    }

    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
    }

    @Override
    public void seek(long position, long timeUs) {
        parseState = STATE_READING_FLV_HEADER;
        timestampAdjusted = false;
        bytesToSkip = 0;
    }

    @Override
    public void release() {
        // Do nothing
    }

    @Override
    public int read(DataReader input, PositionHolder seekPosition)
            throws IOException, InterruptedException {
        // Loops until a step needs to return: -1 when readFlvHeader or readTagHeader cannot read,
        // 0 after a tag body went to a reader; skip steps and skipped tags keep the loop going.
        while (true) {
            switch (parseState) {
                case STATE_READING_FLV_HEADER:
                    if (!readFlvHeader(input)) {
                        return -1;
                    }
                    break;
                case STATE_SKIPPING_TO_TAG_HEADER:
                    skipPreviousTagSize(input);
                    break;
                case STATE_READING_TAG_HEADER:
                    if (!readTagHeader(input)) {
                        return -1;
                    }
                    break;
                case STATE_READING_TAG_DATA:
                    if (processTagData(input)) {
                        return 0;
                    }
                    break;
                default:
                    throw new IllegalStateException();
            }
        }
    }

    /**
     * Attempts to read the flv header. Sets the next parse state to
     * {@link #STATE_SKIPPING_TO_TAG_HEADER} if the flv header is read successfully and
     * {@link #STATE_READING_FLV_HEADER} if the data required to read the header is not currently
     * available.
     *
     * @param input The {@link DataReader} from which to read.
     * @return True if the header was read otherwise false.
     */
    public final boolean readFlvHeader(DataReader input) throws IOException, InterruptedException {
        if (!input.readFully(flvHeaderBuffer.data, 0, FLV_HEADER_SIZE, true)) {
            return false;
        }

        flvHeaderBuffer.setPosition(0);
        flvHeaderBuffer.skipBytes(4); // UInt8[3] Signature, UInt8 Version
        int flags = flvHeaderBuffer.readUnsignedByte();
        boolean hasAudioTags = (flags & FLV_HEADER_FLAG_HAS_AUDIO) != 0;
        boolean hasVideoTags = (flags & FLV_HEADER_FLAG_HAS_VIDEO) != 0;

        // Readers, with their tracks registered under ids 8 and 9, are created only once, so
        // reading the header again after seek reuses them.
        if (hasAudioTags && audioReader == null) {
            audioReader = new AudioTagPayloadReader(output.track(TAG_TYPE_AUDIO, TRACK_TYPE_AUDIO));
        }
        if (hasVideoTags && videoReader == null) {
            videoReader = new AvcTagPayloadReader(output.track(TAG_TYPE_VIDEO, TRACK_TYPE_VIDEO));
        }

        output.endTracks();

        // The int read here is the header's data offset; subtracting the 9 header bytes already
        // read gives the padding, and 4 more covers the first previous-tag-size field. An offset
        // of 9 gives a skip of 4 bytes.
        bytesToSkip = (flvHeaderBuffer.readInt() - FLV_HEADER_SIZE) + FLV_TAG_FOOTER_SIZE;
        parseState = STATE_SKIPPING_TO_TAG_HEADER;
        return true;
    }

    /**
     * Consumes bytesToSkip bytes, which readFlvHeader or processTagData set before switching to
     * this state, then moves on to the tag header.
     */
    public final void skipPreviousTagSize(DataReader input) throws IOException, InterruptedException {
        input.skipFully(bytesToSkip);
        bytesToSkip = 0;
        parseState = STATE_READING_TAG_HEADER;
    }

    /**
     * Attempts to read a tag header.
     *
     * @param input The {@link DataReader} from which to read.
     * @return True if a tag header was read otherwise false.
     */
    public final boolean readTagHeader(DataReader input) throws IOException, InterruptedException {
        if (!input.readFully(tagHeaderBuffer.data, 0, FLV_TAG_HEADER_SIZE, true)) {
            return false;
        }

        tagHeaderBuffer.setPosition(0);
        tagType = tagHeaderBuffer.readUnsignedByte();
        // The 11 bytes are read as type (1), data size (3), timestamp low 24 bits (3), timestamp
        // extension (1) and stream id (3).
        tagDataSize = tagHeaderBuffer.readUnsignedInt24();
        tagTimestampUs = tagHeaderBuffer.readUnsignedInt24();
        // The extension byte becomes bits 24 to 31 of the millisecond timestamp, and multiplying
        // by 1000 gives microseconds; low bits 1500 with extension 0 give 1,500,000 µs.
        tagTimestampUs = ((tagHeaderBuffer.readUnsignedByte() << 24) | tagTimestampUs) * 1000L;
        tagHeaderBuffer.skipBytes(3); // streamId
        parseState = STATE_READING_TAG_DATA;
        return true;
    }

    /**
     * Attempts to process tag data.
     *
     * @param input The {@link DataReader} from which to read.
     * @return True if the data was consumed, false otherwise.
     */
    public final boolean processTagData(DataReader input) throws IOException, InterruptedException {
        boolean processed = true;
        // Taken before the offset step below runs, so the first accepted tag gets the unadjusted
        // value, which is 0 when no duration is known.
        long timestampUs = getCurrentTimestampUs();

        boolean audioAccepted = false;
        // Audio and video tags are read only when the header flagged that track; before the first
        // one, outputSeekMap sends an unseekable map with unknown duration if no script tag has
        // sent one.
        if (tagType == TAG_TYPE_AUDIO && audioReader != null) {
            outputSeekMap();
            ParsableByteArray audioReaderBuffer = readTagData(input);
            audioAccepted = audioReader.acceptsAt(audioReaderBuffer, timestampUs);
        } else if (tagType == TAG_TYPE_VIDEO && videoReader != null) {
            outputSeekMap();
            ParsableByteArray videoReaderBuffer = readTagData(input);
            audioAccepted = videoReader.acceptsAt(videoReaderBuffer, timestampUs);
        } else if (tagType == TAG_TYPE_SCRIPT && !seekMapSent) {
            ParsableByteArray scriptReaderBuffer = readTagData(input);
            audioAccepted = scriptTagReader.read(scriptReaderBuffer, timestampUs);
            long durationUs = scriptTagReader.getDurationUs();
            if (durationUs != TIME_UNSET) {
                output.seekMap(new SeekMap.Unseekable(durationUs));
                seekMapSent = true;
            }
        } else {
            // Unhandled tags are skipped whole and make read keep looping instead of returning 0.
            input.skipFully(tagDataSize);
            processed = false;
        }

        // The first accepted tag fixes the offset: with no known duration it is minus that tag's
        // raw timestamp, so that tag maps to 0; a first tag at 2,000,000 µs and a later one at
        // 2,040,000 µs give 0 and 40,000 µs. With a known duration the offset is 0.
        if (!timestampAdjusted && audioAccepted) {
            timestampAdjusted = true;
            timestampOffsetUs =
                    scriptTagReader.getDurationUs() == TIME_UNSET ? -tagTimestampUs : 0;
        }

        // Every tag, handled or skipped, is followed by a 4-byte previous-tag-size field.
        bytesToSkip = FLV_TAG_FOOTER_SIZE;
        parseState = STATE_SKIPPING_TO_TAG_HEADER;

        return processed;
    }

    /** Returns the timestamp adjusted tag timestamp in microseconds. */
    public final long getCurrentTimestampUs() {
        // Before the offset is fixed, returns 0 when no duration is known and the raw timestamp
        // otherwise.
        return timestampAdjusted
                ? (timestampOffsetUs + tagTimestampUs)
                : scriptTagReader.getDurationUs() == TIME_UNSET ? 0 : tagTimestampUs;
    }

    /**
     * Reads tag data into {@link #tagDataBuffer}.
     *
     * @param input The {@link DataReader} from which to read.
     * @return The tag data.
     */
    public final ParsableByteArray readTagData(DataReader input)
            throws IOException, InterruptedException {
        // Grows to at least double the old capacity to limit reallocations: capacity 100 with a
        // 150-byte tag gives 200 bytes, while a 300-byte tag gives 300.
        if (tagDataSize > tagDataBuffer.capacity()) {
            tagDataBuffer.reset(new byte[Math.max(tagDataBuffer.capacity() * 2, tagDataSize)], 0);
        } else {
            tagDataBuffer.setPosition(0);
        }
        // The limit bounds the payload reader to this tag's bytes even when the array is larger
        // from an earlier tag.
        tagDataBuffer.setLimit(tagDataSize);
        input.readFully(tagDataBuffer.data, 0, tagDataSize);
        return tagDataBuffer;
    }

    /**
     * Sends the fallback seek map with unknown duration at most once; the flag is also set by the
     * script-tag branch and is not cleared by seek.
     */
    public final void outputSeekMap() {
        if (!seekMapSent) {
            output.seekMap(new SeekMap.Unseekable(TIME_UNSET));
            seekMapSent = true;
        }
    }
}
