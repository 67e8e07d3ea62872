/*
 * Holds the seven text fields of a trace record and renders them as one comma-separated line that
 * starts with a timestamp. The time is read when toString runs, not at construction, so two calls
 * on one entry can carry different stamps.
 */
package unnamed;

import com.cyvaza.xuecheng.common.utils.StringUtils;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class TraceLogEntry {
    public String source;
    public String category;
    public String action;
    public String module;
    public String detailOne;
    public String detailTwo;
    public String detailThree;

    public TraceLogEntry(String source, String category, String action, String module, String detailOne, String detailTwo, String detailThree) {
        this.source = source;
        this.category = category;
        this.action = action;
        this.module = module;
        this.detailOne = detailOne;
        this.detailTwo = detailTwo;
        this.detailThree = detailThree;
    }

    @Override
    public final String toString() {
        // The pattern gives a 17-digit stamp of year, month, day, hour, minute, second and
        // milliseconds. A new formatter per call means no formatter instance is shared between
        // threads.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        StringBuffer buffer = new StringBuffer(formatter.format(Calendar.getInstance().getTime())).append("," + this.source).append("," + this.category).append("," + this.action).append("," + this.module);
        // details are cut to their first 20 characters
        buffer.append("," + (StringUtils.isEmpty(this.detailOne) || this.detailOne.length() < 20 ? this.detailOne : this.detailOne.substring(0, 20)));
        // A detail shorter than 20 characters is kept whole. One of 25 keeps its first 20, and one
        // of exactly 20 goes through substring(0, 20), which returns all of it.
        buffer.append("," + (StringUtils.isEmpty(this.detailTwo) || this.detailTwo.length() < 20 ? this.detailTwo : this.detailTwo.substring(0, 20)));
        buffer.append("," + (StringUtils.isEmpty(this.detailThree) || this.detailThree.length() < 20 ? this.detailThree : this.detailThree.substring(0, 20)));
        return buffer.toString();
    }
}
