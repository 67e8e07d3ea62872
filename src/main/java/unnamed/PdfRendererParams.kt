/*
 * A plain mutable holder; width and height start at 0, which PdfBitmapContainer raises to 1 pixel
 * when it creates bitmaps.
 */
package unnamed

/**
 * How PDF pages are rendered: the bitmap size of every page (width x height in pixels), the
 * quality factor it was computed with, and how many pages around the shown one are kept.
 */
class PdfRendererParams {
    var renderQuality: Float = 1f
    var offScreenSize: Int = 1
    var width: Int = 0
    var height: Int = 0
}
