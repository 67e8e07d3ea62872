// Stand-in for the dorvalix.util.ktx utility library: Ktx, its global switch.
package dorvalix.util.ktx

class Ktx {
    companion object {
        /** When true the ktx helpers also write what they show to the log. */
        @JvmStatic
        var debug: Boolean = false
    }
}
