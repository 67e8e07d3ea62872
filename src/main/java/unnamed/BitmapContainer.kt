/*
 * get may give null, so callers must handle a page with no bitmap.
 */
package unnamed

import android.graphics.Bitmap

/** Hands out the bitmap a PDF page is rendered into, by page index. */
interface BitmapContainer {
    fun get(index: Int): Bitmap?
    fun remove(index: Int)
    fun clear()
}
