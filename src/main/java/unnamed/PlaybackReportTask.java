/*
 * Background task that logs a playback id and then reports it through
 * CourseApiRequest.reportPlayback when run. The id is fixed at construction.
 */
package unnamed;

import com.cyvaza.xuecheng.utils.Logger;

public final class PlaybackReportTask extends BaseTask {
    public final long playbackId;

    public PlaybackReportTask(long playbackId) {
        this.playbackId = playbackId;
    }

    @Override
    public void run() {
        Logger.log("reportPlayback: " + playbackId, new Object[0]);
        CourseApiRequest.INSTANCE.reportPlayback(playbackId);
    }
}
