/*
 * Holds one process-wide worker thread that owns the Agora RTC engine, channel config and event
 * handler, and hands them out. initWorkerThread creates and starts the thread only when none
 * exists, and blocks until it reports ready. deInitWorkerThread asks the thread to exit, waits for
 * it to end and clears the reference, after which every accessor returns null until init runs
 * again.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.GlobalContext
import com.cyvaza.xuecheng.thirdparty.agora.WorkerThread
import io.agora.rtc.RtcEngine
import unnamed.AgoraEventHandler
import unnamed.ChannelConfig

object AgoraManager {

    var workerThread: WorkerThread? = null
        private set

    fun initWorkerThread() {
        if (workerThread == null) {
            workerThread = WorkerThread(GlobalContext.getContext())
            workerThread?.apply {
                start()
                waitForReady()
            }
        }
    }

    fun deInitWorkerThread() {
        try {
            workerThread?.exit()
            workerThread?.join()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This line runs even when exit or join threw, so a later initWorkerThread always builds a
        // fresh thread.
        workerThread = null
    }

    fun rtcEngine(): RtcEngine? {
        return workerThread?.rtcEngine
    }

    fun worker(): WorkerThread? {
        return workerThread
    }

    fun config(): ChannelConfig? {
        return worker()?.channelConfig
    }

    fun event(): AgoraEventHandler? {
        return worker()?.eventHandler
    }
}
