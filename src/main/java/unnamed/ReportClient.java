/*
 * Report client that maps app-level report requests onto a ReportService and maps the service's
 * responses back. It is held as a single shared instance, and the service is resolved on the first
 * successful getInstance call.
 */
package unnamed;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import org.json.JSONException;

public class ReportClient
    implements ReportApi
{

    public static ReportApi instance;
    public static ReportService reportService;

    public ReportClient()
    {
    }

    public static ReportApi getInstance(Context context, String s)
    {
        // A null context yields null and creates nothing, so a later call with a valid context can
        // still initialise the client.
        if (context == null)
        {
            return null;
        }
        if (instance == null)
        {
            // Context and source string are used only on this first creation; later calls return
            // the existing instance and ignore their arguments.
            reportService = SourceResolver.resolveFirstSource(context, s);
            instance = new ReportClient();
        }
        return instance;
    }

    @Override
    public ReportResponseData sendReport(ReportRequestData reportrequestdata)
        throws InterruptedException
    {
        DataReportRequest request = ReportMapper.toRequest(reportrequestdata);
        // Relies on getInstance having set reportService first; both report methods use that
        // static service.
        return ReportMapper.toResponse(reportService.sendReport(request));
    }

    @Override
    public boolean sendRawReport(String s)
        throws JSONException
    {
        return reportService.sendRawReport(s);
    }

}
