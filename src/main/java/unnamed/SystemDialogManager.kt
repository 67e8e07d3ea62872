/*
 * Shows server-pushed system dialogs one at a time on the top activity and queues the ones that
 * cannot be shown yet. A dialog comes in through onRecvSystemDialog, either with its payload or by
 * id alone, in which case it is fetched over HTTP first. setDialogData then shows it at once or
 * adds it to the queue. showDialog sets the showing flag and picks a dialog class by type. Each
 * dialog's dismiss listener reports the id and calls _next, which clears the flag and shows the
 * newest queued item.
 */
package unnamed

import android.app.Activity
import android.content.DialogInterface
import com.cyvaza.xuecheng.AppActivityLifeCallback
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.dialog.CommonConfirmDialog
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.message.SystemDialogBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.helper.TaskRewardDialogHelper
import com.cyvaza.xuecheng.manager.AppSchemeNavManager
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivity
import com.cyvaza.xuecheng.ui.dialog.MissSubscribeDialog
import com.cyvaza.xuecheng.ui.dialog.StudyAbilityAnalyseDialog
import java.util.concurrent.LinkedBlockingDeque
import timber.log.Timber

object SystemDialogManager {


    /**
     * Pending dialogs. getData takes from the tail with pollLast, so the most recently queued item
     * is shown first.
     */
    private val mSystemDialogDataQueue: LinkedBlockingDeque<SystemDialogBo> =
        LinkedBlockingDeque<SystemDialogBo>()

    /**
     * Set true in showDialog and false at the start of _next. setDialogData and showNextDialog
     * read it so that dialogs are not stacked.
     */
    @Volatile
    private var isShowing = false

    fun createParams(vararg pairs: Pair<String, Any?>): HttpParam {
        return HttpParam.create(*pairs)
    }

    @Synchronized
    private fun _next() {
        setShowing(false)
        val activity = getActivity()
        when {
            activity == null -> {
                Timber.d("activity为空，不显示dialog")
            }
            isInRoom(activity) -> {
                Timber.d("在直播间页面，不显示dialog")
            }
            else -> {
                val bo = getData()
                if (bo == null) {
                    Timber.d("对话框显示完毕")
                } else {
                    showDialog(activity, bo)
                }
            }
        }
    }

    /**
     * Fetches the dialog by id and hands the result to setDialogData. Errors are swallowed, so a
     * failed fetch drops that dialog silently.
     */
    fun getBaseDialogData(id: Long) {
        val request = HttpRequest<HttpResult<SystemDialogBo>>()
        request.loader { RetrofitClient.getCommonApi().getSystemDialog(createParams("id" to id)) }
        request.onSuccess { data ->
            setDialogData(data.data)
        }
        request.onError { _, _ -> }
        request.request(null, false, R.string.progress_loading, false)
    }

    @Synchronized
    fun onRecvSystemDialog(id: Long, systemDialogBo: SystemDialogBo? = null) {
        if (systemDialogBo == null) {
            getBaseDialogData(id)
        } else {
            setDialogData(systemDialogBo)
        }
    }

    private fun showDefaultDialog(activity: Activity, bo: SystemDialogBo) {
        val dialog = CommonConfirmDialog(activity)
        dialog.setTitleText(bo.title)
        dialog.setMessage(bo.spanSubtitle)
        // Closing the dialog in any way, including through confirm, reports it and moves the queue
        // on.
        dialog.addOnDismissListener(DialogInterface.OnDismissListener {
            reportBaseDialog(bo.id)
            _next()
        })
        dialog.setOnConfirmListener(object : CommonConfirmDialog.OnConfirmListener {
            override fun onConfirm(dialog: CommonConfirmDialog) {
                // Navigation uses the current top activity, which may differ from the activity the
                // dialog was built with.
                val currentActivity = AppActivityLifeCallback.topActivity
                if (currentActivity != null) {
                    AppSchemeNavManager.urlNavTo(currentActivity, bo.url)
                }
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    private fun addData(data: SystemDialogBo) {
        mSystemDialogDataQueue.add(data)
    }

    @Synchronized
    private fun setShowing(isShowing: Boolean) {
        this.isShowing = isShowing
    }

    private fun isInRoom(activity: Activity): Boolean {
        return activity is StudyLiveRoomActivity
    }

    private fun getActivity(): Activity? {
        return AppActivityLifeCallback.topActivity
    }

    /**
     * Negative ids are skipped, while zero and positive ids are reported. Both the result and any
     * error are ignored.
     */
    fun reportBaseDialog(id: Long) {
        if (id < 0) {
            return
        }
        val request = HttpRequest<HttpResult<String>>()
        request.loader { RetrofitClient.getCommonApi().reportSystemDialog(createParams("id" to id)) }
        request.onSuccess { }
        request.onError { _, _ -> }
        request.request(null, false, R.string.progress_loading, false)
    }

    private fun showDiagnosisRemindDialog(activity: Activity, data: SystemDialogBo) {
        StudyAbilityAnalyseDialog(activity).apply {
            setData(data)
            addOnDismissListener(DialogInterface.OnDismissListener {
                reportBaseDialog(data.id)
                _next()
            })
            show()
        }
    }

    /**
     * The dialog is shown immediately only when there is a top activity, it is not
     * StudyLiveRoomActivity, and nothing is showing. Every other case falls through to the queue.
     * For example, a dialog that arrives while the live room is on top is queued and waits for
     * showNextDialog or a later _next.
     */
    private fun setDialogData(systemDialogBo: SystemDialogBo) {
        val activity = getActivity()
        when {
            activity == null -> {
                Timber.d("activity为空，不显示dialog，加入队列")
            }
            isInRoom(activity) -> {
                Timber.d("在直播间页面，不显示dialog，加入队列")
            }
            else -> {
                if (!isShowing) {
                    showDialog(activity, systemDialogBo!!)
                    return
                } else {
                    Timber.d("有对话框正在显示，不显示新dialog，加入队列")
                }
            }
        }
        addData(systemDialogBo)
    }

    private fun getData(): SystemDialogBo? {
        return mSystemDialogDataQueue.pollLast()
    }

    /**
     * The flag is set before the dialog is built. "missSubscribe" and "lessonShort" share
     * MissSubscribeDialog, and any other type falls back to CommonConfirmDialog.
     */
    fun showDialog(activity: Activity, data: SystemDialogBo) {
        setShowing(true)
        when (data.type) {
            "diagnosisRemind" -> {
                showDiagnosisRemindDialog(activity, data)
            }
            "completeTask" -> {
                showtTypeCompleteTaskDialog(activity, data)
            }
            "missSubscribe" -> {
                showMissSubscribeDialog(activity, data)
            }
            "lessonShort" -> {
                showMissSubscribeDialog(activity, data)
            }
            else -> {
                showDefaultDialog(activity, data)
            }
        }
    }

    private fun showMissSubscribeDialog(activity: Activity, bo: SystemDialogBo) {
        MissSubscribeDialog(activity).apply {
            setData(bo)
            addOnDismissListener(DialogInterface.OnDismissListener {
                reportBaseDialog(bo.id)
                _next()
            })
            show()
        }
    }

    private fun isHasData(): Boolean {
        return mSystemDialogDataQueue.size > 0
    }

    /**
     * Lets callers restart the queue while idle. _next checks the activity and the room again
     * before showing anything.
     */
    fun showNextDialog() {
        if (!isShowing && isHasData()) {
            SystemDialogManager._next()
        }
    }

    /**
     * Follows the same dismiss rule as the other dialog builders: report the id, then advance the
     * queue.
     */
    private fun showtTypeCompleteTaskDialog(activity: Activity, bo: SystemDialogBo) {
        TaskRewardDialogHelper(activity).apply {
            setData(bo)
            addOnDismissListener(DialogInterface.OnDismissListener {
                reportBaseDialog(bo.id)
                SystemDialogManager._next()
            })
            show()
        }
    }
}
