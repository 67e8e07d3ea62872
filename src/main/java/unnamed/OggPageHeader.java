/*
 * Reads the header of one Ogg page from a DataReader into public fields through peekFully calls.
 * populate clears earlier state first, then works through the page in order. It checks that 27
 * bytes are available and compares the first four bytes with the capture pattern. It requires
 * stream version 0, reads the header type and a little-endian granule position, and skips three
 * 32-bit fields. It then reads the segment count and that many lacing bytes, summing them into
 * payloadSize. With quiet set, a short read or a bad pattern or version returns false; otherwise
 * it throws.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class OggPageHeader {

    public static final int OGG_CAPTURE_PATTERN = TextCodes.getIntegerCode("OggS");

    public int streamStructureVersion;

    public int headerType;

    public long granulePosition;

    public int pageSegmentCount;

    public int headerSize;

    public int payloadSize;

    /**
     * The segment count comes from one unsigned byte, so 255 entries hold the largest table.
     */
    public final int[] pageSegmentTable = new int[255];

    /**
     * Holds the 27-byte fixed header first and is then reused for up to 255 lacing bytes, each
     * time from offset 0 after reset.
     */
    public final PacketBuffer scratch = new PacketBuffer(255);

    public void reset() {
        this.streamStructureVersion = 0;
        this.headerType = 0;
        this.granulePosition = 0;
        this.pageSegmentCount = 0;
        this.headerSize = 0;
        this.payloadSize = 0;
    }

    public boolean populate(DataReader input, boolean quiet)
            throws IOException, InterruptedException {
        scratch.reset();
        reset();
        // A length of -1 means the total is unknown, so the remaining-bytes check is skipped and
        // only peekFully decides.
        boolean hasEnoughData = input.getLength() == -1 || (input.getLength() - input.getPosition()) >= 27;
        if (!hasEnoughData || !input.peekFully(scratch.data, 0, 27, true)) {
            if (quiet) {
                return false;
            } else {
                throw new EOFException();
            }
        }
        if (scratch.readInt() != OGG_CAPTURE_PATTERN) {
            if (quiet) {
                return false;
            } else {
                throw new ExtendedIOException("expected OggS capture pattern at begin of page");
            }
        }
        streamStructureVersion = scratch.readUnsignedByte();
        if (streamStructureVersion != 0) {
            if (quiet) {
                return false;
            } else {
                throw new ExtendedIOException("unsupported bit stream revision");
            }
        }
        headerType = scratch.readUnsignedByte();

        // Byte i is shifted by 8*i, so bytes 01 02 followed by six zero bytes give 0x0201 = 513.
        for (int i = 0; i < 8; i++) {
            granulePosition |= ((long) scratch.readUnsignedByte()) << (8 * i);
        }

        // Three further header fields are read and not kept.
        scratch.readUnsignedInt();

        scratch.readUnsignedInt();

        scratch.readUnsignedInt();

        pageSegmentCount = scratch.readUnsignedByte();
        // The segment table follows the 27 fixed bytes, so 3 segments give a 30-byte header.
        headerSize = 27 + pageSegmentCount;
        // Resets the read position so the lacing bytes peeked next are read from the buffer start.
        scratch.reset();
        input.peekFully(scratch.data, 0, pageSegmentCount);

        for (int i = 0; i < pageSegmentCount; i++) {
            pageSegmentTable[i] = scratch.readUnsignedByte();
            // Lacing values 255, 255, 10 give a payloadSize of 520.
            payloadSize += pageSegmentTable[i];
        }

        return true;
    }

}
