/*
 * Builds the header text for a live classroom. The lesson title comes from the live room manager,
 * and the start time and room status come from the state manager. When the status is 1, the
 * elapsed class time, rendered by formatDuration, is appended to the title. formatDuration is a
 * pure helper, while getDisplayTitle depends on both singletons holding current state.
 */
package unnamed;

import com.cyvaza.xuecheng.data.bo.study.ClassRoomInfoBo;
import com.cyvaza.xuecheng.data.bo.study.LiveRoomBo;
import com.cyvaza.xuecheng.data.bo.study.ProductLesson;

import java.text.DecimalFormat;

public final class AppLogConfig {

    /**
     * Pads each clock field to at least two digits, so 5 becomes "05" while 123 stays "123".
     */
    public static final DecimalFormat TWO_DIGITS = new DecimalFormat("00");
    public static final AppLogConfig INSTANCE = new AppLogConfig();

    public final String getDisplayTitle() {
        long startTime = StudyLiveRoomStateManager.INSTANCE.getStartTime();
        LiveRoomBo liveRoom = StudyLiveRoomManager.INSTANCE.getLiveRoom();
        ClassRoomInfoBo roomInfo;
        ProductLesson productLesson;
        String title;
        // Each step of the chain may be null; any null along the way leaves the title null.
        if (liveRoom != null && (roomInfo = liveRoom.getRoomInfo()) != null
                && (productLesson = roomInfo.getProductLesson()) != null) {
            title = productLesson.getTitle();
        } else {
            title = null;
        }
        // Start time is compared against now in whole seconds, so it must be stored as epoch
        // seconds; for example, start 1000 and now 1065 gives 65, which is shown as "01:05".
        long elapsed = System.currentTimeMillis() / 1000 - startTime;
        Integer currentStatus = StudyLiveRoomStateManager.INSTANCE.getRoomStatusLiveData().getValue();
        // A missing status is treated as 0, so the intValue check below cannot fail on null.
        if (currentStatus == null) {
            currentStatus = 0;
        }
        // append the elapsed class time while the room status is 1
        if (currentStatus.intValue() == 1 && startTime > 0 && elapsed > 0) {
            return title + "     已开课：" + formatDuration(elapsed);
        }
        // Without the elapsed suffix, a missing title yields an empty string.
        return title == null ? "" : title;
    }

    /**
     * Splits the seconds into hours, minutes and seconds, with hours unbounded, and drops leading
     * zero fields down to minutes. For example, 3725 gives "01:02:05", 65 gives "01:05", and 7 or
     * 0 gives "00:07" or "00:00".
     */
    public final String formatDuration(long totalSeconds) {
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            StringBuilder sb = new StringBuilder();
            DecimalFormat decimalFormat = TWO_DIGITS;
            sb.append(decimalFormat.format(hours));
            sb.append(":");
            sb.append(decimalFormat.format(minutes));
            sb.append(":");
            sb.append(decimalFormat.format(seconds));
            return sb.toString();
        } else if (minutes > 0) {
            StringBuilder sb2 = new StringBuilder();
            DecimalFormat decimalFormat2 = TWO_DIGITS;
            sb2.append(decimalFormat2.format(minutes));
            sb2.append(":");
            sb2.append(decimalFormat2.format(seconds));
            return sb2.toString();
        } else {
            String format = TWO_DIGITS.format(seconds);
            return "00:" + format;
        }
    }
}
