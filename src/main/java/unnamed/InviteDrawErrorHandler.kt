/*
 * Logs the error code and message when the inviteDraw request fails.
 */
package unnamed

// inviteDraw 的错误回调
object InviteDrawErrorHandler : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        Logger.log("inviteDraw onError: $code $msg")
    }
}
