/*
 * path may be null, so each implementation decides what a null path gets.
 */
package unnamed

/**
 * Decides which paths ImageCompressor compresses; the others are handed back unchanged.
 */
interface CompressFilter {
    fun accept(path: String?): Boolean
}
