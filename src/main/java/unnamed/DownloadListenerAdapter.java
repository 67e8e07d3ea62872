/*
 * Adapts the download listener callbacks onto a ProgressAssist, which reports back through this
 * object's Callback methods for subclasses to implement. Task start and end, connection end,
 * breakpoint decisions and per-block progress are forwarded, with block indices and header maps
 * dropped. Trial-connection, connect-start and fetch start and end callbacks are ignored.
 * taskStart and taskEnd are final, so a subclass cannot stop the dispatcher from seeing them.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public abstract class DownloadListenerAdapter
        implements DownloadTaskListener, ProgressAssist.Callback, RecoverModeAware {

    /**
     * Held for the adapter's lifetime. The constructor wires it to call back into this adapter.
     */
    public final ProgressAssist dispatcher;

    public DownloadListenerAdapter() {
        this(new ProgressAssist());
    }

    public DownloadListenerAdapter(ProgressAssist dispatcher) {
        this.dispatcher = dispatcher;
        // Registers this adapter as the dispatcher's callback before any event can be forwarded.
        this.dispatcher.setCallback(this);
    }

    @Override
    public final void taskStart(TransferTask task) {
        this.dispatcher.taskStart(task);
    }

    @Override
    public void downloadFromBeginning(TransferTask task, BreakpointRecord breakpointInfo,
                                    ResumeFailure resumeFailedCause) {
        this.dispatcher.downloadFromBeginning(task, breakpointInfo, resumeFailedCause);
    }

    @Override
    public void connectEnd(TransferTask task, int blockIndex, int responseCode,
                                    Map<String, List<String>> responseHeaderFields) {
        // Only the task is passed on; block index, response code and headers are not used.
        this.dispatcher.connectEnd(task);
    }

    @Override
    public void connectTrialStart(TransferTask task,
                                      Map<String, List<String>> requestHeaderFields) {
        // ignore
    }

    @Override
    public void connectStart(TransferTask task, int blockIndex,
                                    Map<String, List<String>> headerFields) {
        // ignore
    }

    @Override
    public void downloadFromBreakpoint(TransferTask task, BreakpointRecord info) {
        this.dispatcher.downloadFromBreakpoint(task, info);
    }

    @Override
    public void fetchProgress(TransferTask task, int blockIndex, long increaseBytes) {
        // Only the byte increment is passed on, so the dispatcher cannot tell which block the
        // bytes came from.
        this.dispatcher.fetchProgress(task, increaseBytes);
    }

    @Override
    public void fetchStart(TransferTask task, int blockIndex, long contentLength) {
        // ignore
    }

    @Override
    public final void taskEnd(TransferTask task, TaskEndCause cause, Exception realCause) {
        this.dispatcher.taskEnd(task, cause, realCause);
    }

    @Override
    public void setAlwaysRecover(boolean retry) {
        // Forwards the recover-mode flag so the dispatcher follows this adapter's setting.
        this.dispatcher.setAlwaysRecover(retry);
    }

    @Override
    public void fetchEnd(TransferTask task, int blockIndex,
                                    long totalOffset) {
        // ignore
    }

    @Override
    public void connectTrialEnd(TransferTask task, int blockIndex,
                                    Map<String, List<String>> requestHeaderFieldMap) {
        // ignore
    }
}
