/*
 * The engine is given rtcEventHandler and room screens register OnRtcEventListener objects. Each
 * engine callback is posted to the main Handler, and the post calls every listener registered when
 * it runs. Errors are only logged and reach no listener.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.cyvaza.xuecheng.utils.Logger
import io.agora.rtc.IRtcEngineEventHandler

/**
 * Takes the RTC engine's events (on the engine's thread) and hands them to the room's listeners on
 * the main thread: joined, a user's first video frame, a user gone.
 */
class AgoraEventHandler(val context: Context, val config: ChannelConfig) {

    interface OnRtcEventListener {
        fun onJoinChannelSuccess(channel: String?, uid: Int)
        fun onFirstRemoteVideoDecoded(uid: Int)
        fun onUserOffline(uid: Int)
    }

    private val listeners = mutableListOf<OnRtcEventListener>()
    private val main = Handler(Looper.getMainLooper())

    fun addListener(listener: OnRtcEventListener) {
        // Adding the same listener twice is ignored, so it gets each event once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: OnRtcEventListener) {
        listeners.remove(listener)
    }

    @JvmField
    val rtcEventHandler: IRtcEngineEventHandler = object : IRtcEngineEventHandler() {
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            Logger.log("rtc onJoinChannelSuccess $channel $uid")
            // toList copies the list first, so a listener that removes itself or adds another
            // during the callback does not disturb the loop.
            main.post { listeners.toList().forEach { it.onJoinChannelSuccess(channel, uid) } }
        }

        override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
            // Width, height and elapsed are dropped; listeners get only the uid.
            main.post { listeners.toList().forEach { it.onFirstRemoteVideoDecoded(uid) } }
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            main.post { listeners.toList().forEach { it.onUserOffline(uid) } }
        }

        override fun onError(err: Int) {
            Logger.log("rtc onError $err")
        }
    }
}
