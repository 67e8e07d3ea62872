/*
 * @JvmField exposes plain mutable fields to Java; reset puts channel and role back to their
 * initial values and keeps uid and videoDimension.
 */
package unnamed

import io.agora.rtc.video.VideoEncoderConfiguration

/** The RTC channel the worker thread is in: the user's uid, the channel, the role and the video size. */
class ChannelConfig {
    @JvmField var uid: Int = 0
    @JvmField var channel: String? = null
    @JvmField var clientRole: Int = 0
    @JvmField var videoDimension: VideoEncoderConfiguration.VideoDimensions? = null

    /** Out of the channel (leaveChannel): no channel and no role; the uid stays. */
    fun reset() {
        channel = null
        clientRole = 0
    }
}
