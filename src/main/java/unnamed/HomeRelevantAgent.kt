/*
 * getAdBannerHeight may return null, so callers must handle a missing height.
 */
package unnamed

/** What a home game tab learns from the home page around it: the height its ad banner takes. */
interface HomeRelevantAgent {
    fun getAdBannerHeight(): Int?
}
