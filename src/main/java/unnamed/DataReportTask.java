/*
 * Runnable that sends one DataReportRequest through the service held by a ReportManager and stores
 * the outcome in ReportManager's static result. Because that result is static, each run overwrites
 * whatever an earlier task left there.
 */
package unnamed;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

public class DataReportTask implements Runnable
{
  public final ReportManager reporter;
  public final DataReportRequest request;

  public DataReportTask(ReportManager reporter, DataReportRequest request)
  {
	  this.reporter = reporter;
	  this.request = request;
  }
  
  @Override
  public void run()
  {
	  try
	  {
		  ReportManager.setResult(ReportManager.getService(this.reporter).reportData(this.request));
		  return;
	  }
	  catch (Throwable throwable)
	  {
		  // On any Throwable, including errors from getService, a new result is stored with
		  // success false and the stack trace in resultCode, so the shared result still describes
		  // this attempt.
		  ReportManager.setResult(new DataReportResult());
		  ReportManager.getResult().success = false;
		  ReportManager.getResult().resultCode = ("static data rpc upload error, " + Configure.stackTraceToString(throwable));
		  new StringBuilder("rpc failed:").append(Configure.stackTraceToString(throwable));
	  }
  }
}
