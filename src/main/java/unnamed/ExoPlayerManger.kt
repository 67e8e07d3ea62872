/*
 * initPlayer must run first, because before it player is null and setVideoPath does nothing.
 * getPlayer hands out that same instance.
 */
package unnamed

import android.content.Context
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer

/**
 * Holds one SimpleExoPlayer: initPlayer builds it, setVideoPath loads and prepares the video.
 */
class ExoPlayerManger {

    private var player: SimpleExoPlayer? = null

    fun initPlayer(context: Context) {
        player = SimpleExoPlayer.Builder(context).build()
    }

    fun setVideoPath(path: String?) {
        // A null or empty path leaves the player untouched.
        if (path.isNullOrEmpty()) return
        player?.setMediaItem(MediaItem.fromUri(path))
        player?.prepare()
    }

    fun getPlayer(): SimpleExoPlayer? = player
}
