package unnamed;

import com.cyvaza.xuecheng.service.ReportService;

import android.content.Context;

/**
 * Static lookups that return report service instances for a context and path, or null when the
 * context is null.
 */
public class SourceResolver {
    /**
     * 根据传入Context获得第一个Source的实例
     * @param context {@link Context}
     * @return 实例对象，context为空时返回null
     */
    public static ReportService resolveFirstSource(Context context, String path) {
        if ( context == null ) return null;
        // The two resolvers differ only in which factory they call.
        return ReportManager.getInstance(context, path);
    }

    /**
     * 根据传入的Context返回第二个Source的实例
     * @param context {@link Context}
     * @return 实例对象，context为空时返回null
     */
    public static ReportApi resolveSecondSource(Context context, String path) {
        if ( context == null ) return null;
        return ReportClient.getInstance(context, path);
    }

    public static String getDefaultKey() {
        // Always null, so callers must handle a missing default key.
        return null;
    }

}
