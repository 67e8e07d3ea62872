/*
 * Low-level byte helpers: a bounds check for offset and count ranges, an unchecked rethrow of any
 * throwable, a byte range comparison, and byte-order swaps for short, int and long values.
 */
package unnamed;

import java.nio.charset.Charset;

public final class ByteUtils {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing offset and byteCount is negative if either one is. Writing the check as size -
        // offset < byteCount avoids overflowing offset + byteCount; for example, size 10, offset 8
        // and count 3 gives 2 < 3, which throws.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", Long.valueOf(size), Long.valueOf(offset), Long.valueOf(byteCount)));
        }
    }

    public static void rethrow(Throwable th) {
        sneakyThrow(th);
        throw null;
    }

    // throws any Throwable without declaring it
    @SuppressWarnings("unchecked")
    public static <T extends Throwable> void sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Performs no bounds check of its own, so both ranges must fit their arrays or indexing
     * throws. A byteCount of 0 returns true.
     */
    public static boolean rangeEquals(byte[] first, int firstOffset, byte[] second, int secondOffset, int byteCount) {
        for (int index = 0; index < byteCount; index++) {
            if (first[index + firstOffset] != second[index + secondOffset]) {
                return false;
            }
        }
        return true;
    }

    public static int reverseBytes(int i) {
        // Moves each of the four bytes to the mirrored position, so 0x11223344 becomes 0x44332211;
        // the unsigned shift keeps the top byte from sign-extending.
        return (-16777216 & i) >>> 24 | (i & 255) << 24 | (16711680 & i) >>> 8 | (65280 & i) << 8;
    }

    public static short reverseBytes(short s) {
        int i = s & 65535;
        return (short) ((i & 255) << 8 | (65280 & i) >>> 8);
    }

    public static long reverseBytes(long value) {
        // Swaps all eight bytes in the same way, for example turning 0x0102030405060708 into
        // 0x0807060504030201.
        return ((255 & value) << 56) | ((-72057594037927936L & value) >>> 56) | ((71776119061217280L & value) >>> 40) | ((280375465082880L & value) >>> 24) | ((1095216660480L & value) >>> 8) | ((4278190080L & value) << 8) | ((16711680 & value) << 24) | ((65280 & value) << 40);
    }
}
