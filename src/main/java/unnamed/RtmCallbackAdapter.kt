/*
 * Drops the Void result on success and passes the RTM error unchanged, possibly null, on failure,
 * so callers implement the two-method RtmOperationCallback instead.
 */
package unnamed

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

/** An RTM ResultCallback<Void> that hands its outcome to an RtmOperationCallback. */
class RtmCallbackAdapter(private val callback: RtmOperationCallback) : ResultCallback<Void?> {

    override fun onSuccess(t: Void?) {
        callback.onSuccess()
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        callback.onFailure(errorInfo)
    }

    interface RtmOperationCallback {
        fun onSuccess()

        fun onFailure(errorInfo: ErrorInfo?)
    }
}
