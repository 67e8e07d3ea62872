/*
 * Pages are keyed by index; get returns the same bitmap for a page until it is removed, wiped
 * white each time.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Color

/**
 * Keeps one bitmap of the params' size per page, for at most the shown page and offScreenSize
 * pages on each side; bitmaps of pages further away are recycled when a new page is asked for.
 */
class PdfBitmapContainer(private val params: PdfRendererParams) : BitmapContainer {

    private val bitmaps = HashMap<Int, Bitmap>()

    override fun get(index: Int): Bitmap? {
        // Even with offScreenSize 0 one neighbour stays; with keep 1, get(5) recycles pages 3 and
        // 7.
        val keep = params.offScreenSize.coerceAtLeast(1)
        bitmaps.keys.filter { Math.abs(it - index) > keep }.forEach { remove(it) }
        val bitmap = bitmaps.getOrPut(index) {
            // Sides are raised to at least 1, since a zero-sized bitmap cannot be created.
            Bitmap.createBitmap(params.width.coerceAtLeast(1), params.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        }
        // A page renders onto what is already in the bitmap, so it starts white.
        bitmap.eraseColor(Color.WHITE)
        return bitmap
    }

    override fun remove(index: Int) {
        // The bitmap is recycled, so callers must stop using one they got for that page.
        bitmaps.remove(index)?.recycle()
    }

    override fun clear() {
        bitmaps.values.forEach { it.recycle() }
        bitmaps.clear()
    }
}
