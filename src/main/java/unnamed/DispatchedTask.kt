/*
 * Runs a dispatched coroutine resumption as a task: it takes the stored state, turns it into a
 * success, an exception or a cancellation result, and resumes the continuation inside the
 * coroutine's thread context. Subclasses supply the delegate and the taken state. The task context
 * is always completed afterwards, and any throwable from the resume or from completion is reported
 * as a fatal exception.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.Job

abstract class DispatchedTask<in T>(
    @JvmField public var resumeMode: Int
) : Task() {

    public abstract fun getDelegate(): Continuation<T>

    public abstract fun getTakenState(): Any?

    public fun getExceptionalResult(state: Any?): Throwable? =
        (state as? ExceptionalState)?.cause

    public open fun onCancellation(state: Any?, cause: Throwable) {}

    @Suppress("UNCHECKED_CAST")
    public open fun <T> getSuccessfulResult(state: Any?): T = state as T

    public override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            val delegate = getDelegate() as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val context = continuation.context
            val state = getTakenState()
            val oldValue = updateThreadContext(context, delegate.countOrElement)
            try {
                val exception = getExceptionalResult(state)
                val job = if (resumeMode.isCancellableMode) context[Job] else null
                // A state without an exception still becomes a failure when the resume mode is
                // cancellable and the job is no longer active; onCancellation then sees the state
                // before it is discarded.
                var result: Result<T> = if (exception == null && job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    onCancellation(state, cause)
                    Result.failure(recoverStackTrace(cause, continuation))
                } else if (exception != null) {
                    Result.failure(recoverStackTrace(exception, continuation))
                } else {
                    Result.success(getSuccessfulResult(state))
                }
                continuation.resumeWith(result)
            } finally {
                // The thread context is restored even when resumeWith throws.
                restoreThreadContext(context, oldValue)
            }
        } catch (ex: Throwable) {
            fatalException = ex

        } finally {
            // Completion runs in finally and its own failure is captured rather than thrown, so a
            // failure here cannot hide an earlier fatal exception.
            val result = runCatching { taskContext.complete() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }

    public fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        // When both exceptions are present, the completion failure is attached as suppressed to
        // the run failure, which becomes the reported cause.
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }
        val cause = exception ?: finallyException
        val reason =
            "Fatal exception in coroutines machinery for $this. " +
                    "Please read KDoc to 'handleFatalException' method and report this incident to maintainers"
        reportException(getDelegate().context, FatalException(reason, cause!!))
    }
}
