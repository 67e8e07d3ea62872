package unnamed;

/**
 * Base class for buffers that carry a set of flags.
 */
public abstract class DecoderInputBuffer {
      /**
     * The buffer flags set on the buffer.
     */
    public int flags;

    /**
     * Clears all buffer flags.
     */
    public void clear() {
        // Also drops end-of-stream, key-frame and decode-only bits.
        flags = 0;
    }

    /**
     * Adds the specified flags to the current flags of the buffer.
     *
     * @param extraFlags Flags to add to the buffer.
     */
    public final void addFlags(int extraFlags) {
        flags |=extraFlags;
    }

    /**
     * Removes the specified flags from the current flags of the buffer.
     *
     * @param flagsToRemove Flags to remove from the buffer.
     */
    public final void removeFlags(int flagsToRemove) {
        // Clears only the given bits; all others stay set.
        flags &= ~flagsToRemove;
    }

    /**
     * Returns whether the decode-only flag (the highest bit) is set.
     */
    public final boolean isDecodeOnly() {
        // Integer.MIN_VALUE is 0x80000000, the sign bit alone.
        return hasFlag(Integer.MIN_VALUE);
    }

    /**
     * Returns whether the end-of-stream flag is set.
     */
    public final boolean isEndOfStream() {
        return hasFlag(4);
    }

    /**
     * Returns whether all of the given flags are set.
     */
    public final boolean hasFlag(int flag) {
        // A multi-bit mask needs every bit set, and a mask of 0 is always true.
        return (flags & flag) == flag;
    }

    /**
     * Sets the flags of this buffer.
     *
     * @param flags The flags to set on this buffer.
     */
    public final void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Returns whether the key-frame flag is set.
     */
    public final boolean isKeyFrame() {
        return hasFlag(1);
    }

}
