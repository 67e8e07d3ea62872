/*
 * @JvmField makes both plain static fields for Java, and beautyEnabled can be changed by any
 * caller.
 */
package unnamed

import io.agora.rtc.video.BeautyOptions

/** The room's RTC settings: the beauty filter a broadcaster gets. */
object AgoraConfig {
    @JvmField var beautyEnabled: Boolean = true
    @JvmField val beautyOptions = BeautyOptions(BeautyOptions.LIGHTENING_CONTRAST_NORMAL, 0.7f, 0.5f, 0.1f)
}
