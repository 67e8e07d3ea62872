/*
 * Both arguments may be null: success may come without a file, an error without a throwable.
 */
package unnamed

import java.io.File

/**
 * Progress of an ImageCompressor run, called on the main thread.
 */
interface CompressListener {
    fun onStart()

    fun onSuccess(file: File?)

    fun onError(throwable: Throwable?)
}
