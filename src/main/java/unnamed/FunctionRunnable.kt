/*
 * Adapts a no-argument Kotlin lambda to Runnable; each run() calls it.
 */
package unnamed

/** A Kotlin function run as a Runnable (a handler's task). */
class FunctionRunnable(private val function: () -> Unit) : Runnable {
    override fun run() = function()
}
