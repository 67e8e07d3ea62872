/*
 * Manages one shared RTM client: it creates the client, logs in with credentials fetched from the
 * server, sends peer text messages and retries after failures. Logins and sends run in order on
 * one background thread. A failed login or an expired token calls reloadRtmInfoAndLoginDelay. That
 * method logs out, releases the client and schedules a main-thread message that fetches
 * credentials again and goes back through login. Volatile flags track whether a client exists,
 * whether it is logged in and whether a fetch is pending, so duplicate fetches and logins are
 * skipped.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.google.gson.Gson
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.GlobalContext
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.utils.ProjectDirUtil
import com.cyvaza.xuecheng.data.bo.RtmInfoBo
import com.cyvaza.xuecheng.data.bo.im.ChatCustomContent
import com.cyvaza.xuecheng.data.sp.LoginSp
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.utils.Logger
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmFileMessage
import io.agora.rtm.RtmImageMessage
import io.agora.rtm.RtmMediaOperationProgress
import io.agora.rtm.RtmMessage
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

object RtmLoginManager {

  /**
   * Credentials of the last login attempt. login compares their appId with the new one to decide
   * whether the old client must be torn down first, and a reload clears them.
   */
  @Volatile
  private var mRtmInfo: RtmInfoBo? = null

  @Volatile
  var mRtmClient: RtmClient? = null

  /**
   * Set only after a client is created and its log file is configured. initRtmClient reuses the
   * client while this is true, and logoutRmt clears it.
   */
  @Volatile
  private var isConnToRtm = false

  @Volatile
  private var isLoginToRtm = false

  /**
   * Stops loadUserRtmInfoAndLogin from starting a second credential request while one is pending.
   * The success and error paths both reset it.
   */
  @Volatile
  private var isLoadingRtmInfo = false

  /**
   * Used by login when the caller passes null, so the delegate always has something to forward
   * results to.
   */
  private val EMPTY_CALLBACK = object : RtmLoginCallback {
    override fun onSuccess() {

    }

    override fun onFailure(e: Throwable) {

    }
  }

  /**
   * One worker thread runs sends and logins in the order they were submitted, off the main thread.
   */
  private val mThreadExecutor = Executors.newSingleThreadExecutor()

  private val mSendFailMessageList = CopyOnWriteArrayList<ChatCustomContent>()

  /**
   * Milliseconds to wait before fetching credentials again after a failure.
   */
  private var RELOAD_DELAY_DURATION: Long = 3000

  private var MSG_LOAD_RTM_MESSAGE_AND_LOGIN = 1
  /**
   * Bound to the main looper, so the delayed reload and its HTTP request start on the main thread.
   */
  private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
      if (msg.what == MSG_LOAD_RTM_MESSAGE_AND_LOGIN) {
        loadUserRtmInfoAndLogin()
      }
    }
  }

  /**
   * Ignores calls with a non-positive target or empty text; otherwise the send waits in the queue
   * behind any pending login.
   */
  fun sendMessage(targetId: Int, msg: String) {
    if (targetId > 0 && !TextUtils.isEmpty(msg)) {
      mThreadExecutor.execute(Runnable { doSendMessage(targetId, msg) })
    }
  }

  /**
   * Does nothing while no client exists. The peer id is the decimal text of targetId, and failures
   * are only logged, never retried.
   */
  fun doSendMessage(targetId: Int, msg: String) {
    Logger.d("doSendMessage")
    mRtmClient?.apply {
      val message = createMessage(msg)
      sendMessageToPeer(targetId.toString(), message, object : ResultCallback<Void?> {
        override fun onSuccess(aVoid: Void?) {
          Logger.d("发送消息成功：$targetId")
        }

        override fun onFailure(errorInfo: ErrorInfo) {
          Logger.d("发送消息失败：$errorInfo")
        }
      })
    }
  }

  private val gson: Gson = Gson()

  /**
   * If client creation fails, the callback gets a failure and no login is attempted.
   */
  fun doLogin(rtmInfo: RtmInfoBo, callback: RtmLoginCallback) {
    mThreadExecutor.execute(object : Runnable {
      override fun run() {
        if (initRtmClient(rtmInfo)) {
          doLoginRtm(rtmInfo, callback)
        } else {
          callback.onFailure(Exception("连接RTMClient失败"))
        }
      }
    })
  }

  /**
   * Returns true at once when a connected client exists, so repeated logins reuse it. Otherwise it
   * creates a client and writes its log to an agora folder under the external cache, capped at
   * 2048 × 1024 bytes. It returns false if any step throws.
   */
  fun initRtmClient(bo: RtmInfoBo): Boolean {
    try {
      if (mRtmClient != null && isConnToRtm) {
        return true
      }
      Logger.d("initClient: " + bo.appId)
      mRtmClient = RtmClient.createInstance(App.getApp(), bo.appId, object : RtmClientListener {
        override fun onConnectionStateChanged(state: Int, reason: Int) {
          Logger.d("on connection state changed to $state reason: $reason")
        }

        override fun onMessageReceived(message: RtmMessage, peerId: String) {
          // 接收单聊消息
          Logger.d("Receives message: " + message.text + " from " + peerId)
          // Empty text returns early, and a JSON parse error is caught and logged so it cannot
          // escape the listener.
          try {
            val obj = message.text
            Logger.d("rtm channel msg: $obj")
            if (TextUtils.isEmpty(obj)) return
            Gson().fromJson(obj, ChatCustomContent::class.java) ?: return
          } catch (e: Throwable) {
            Logger.d("msg error")
            Logger.d("excetion:" + e.message)
          }
        }

        override fun onImageMessageReceivedFromPeer(
            rtmImageMessage: RtmImageMessage,
            s: String
        ) {
        }

        override fun onFileMessageReceivedFromPeer(rtmFileMessage: RtmFileMessage, s: String) {}

        override fun onMediaUploadingProgress(
            rtmMediaOperationProgress: RtmMediaOperationProgress,
            l: Long
        ) {
        }

        override fun onMediaDownloadingProgress(
            rtmMediaOperationProgress: RtmMediaOperationProgress,
            l: Long
        ) {
        }

        // An expired token forces logout, a delayed credential fetch and a fresh login.
        override fun onTokenExpired() {
          reloadRtmInfoAndLoginDelay()
        }

        override fun onPeersOnlineStatusChanged(map: Map<String, Int>) {}
      })
      val rtmLogRootPath: File = ProjectDirUtil.getExtenalCacheDir(GlobalContext.getContext())
      val rtmLogPath = File(rtmLogRootPath, "agora")
      if (!rtmLogPath.exists()) {
        rtmLogPath.mkdirs()
      }
      val logPath = rtmLogPath.absolutePath + "/agora_rtm.log"
      mRtmClient?.setLogFileSize(2048 * 1024)
      mRtmClient?.setLogFile(logPath)
      Logger.d("log path: $logPath")
      isConnToRtm = true
    } catch (e: Throwable) {
      Logger.d("initClient error: " + e.message)
      e.printStackTrace()
      isConnToRtm = false
    }
    return isConnToRtm
  }

  /**
   * Called after a credential fetch succeeds. Results are only logged here, but a failure still
   * schedules another reload through login's delegate.
   */
  fun onLoadRtmSuccessAndLogin(rtmInfo: RtmInfoBo) {
    login(rtmInfo, object : RtmLoginCallback {
      override fun onSuccess() {
        Logger.d("onLoadRtmSuccessAndLogin: onLoginRtm")
      }

      override fun onFailure(e: Throwable) {
        Logger.d("onLoadRtmSuccessAndLogin: " + e.message)
      }
    })
  }

  /**
   * Reports success at once if already logged in. Otherwise it stores rtmInfo so a later login can
   * detect an appId change, then logs in with channelKey as the token and uIdStr as the user id.
   */
  fun doLoginRtm(rtmInfo: RtmInfoBo, callback: RtmLoginCallback) {
    Logger.d("doLoginRtm")
    if (mRtmClient != null) {
      if (isLoginToRtm()) {
        callback.onSuccess()
        return
      }
      mRtmInfo = rtmInfo
      val thread = Thread.currentThread()
      Logger.d("${thread.name} login: ${rtmInfo.uIdStr}")
      mRtmClient?.login(
          rtmInfo.channelKey, rtmInfo.uIdStr,
          RtmCallbackAdapter(object : RtmCallbackAdapter.RtmOperationCallback {
            override fun onSuccess() {
              isLoginToRtm = true
              Logger.d("login rtm success!")
              callback.onSuccess()
            }

            override fun onFailure(errorInfo: ErrorInfo?) {
              isLoginToRtm = false
              Logger.d(
                  "login rtm failure!: code=%d, desc=%s",
                  errorInfo?.errorCode, errorInfo?.errorDescription
              )
              callback.onFailure(
                  Exception("RTM login error: $errorInfo")
              )
            }

          })
      )
    } else {
      callback.onFailure(Exception("RTM login error: RtmClient null"))
    }
  }

  /**
   * 是否登录RTM服务.
   *
   * @return true 当前已经登录到rtm服务器, false 当前未登录
   */
  fun isLoginToRtm(): Boolean {
    return mRtmClient != null && isLoginToRtm
  }

  /**
   * Skips the fetch when already logged in, when no user session exists or when a fetch is
   * running. Success passes the result to login; an error schedules another try after 3000 ms.
   */
  fun loadUserRtmInfoAndLogin() {
    if (!isLoginToRtm() && LoginSp.isUserLogin() && !isLoadingRtmInfo) {
      Logger.d("loadUserRtmInfoAndLogin")
      isLoadingRtmInfo = true
      val httpRequest = HttpRequest<RtmInfoBo>()
      httpRequest.start = {
        RtmInfoRepository.loadRtmInfo()
      }
      httpRequest.onSuccess = { result ->
        isLoadingRtmInfo = false
        onLoadRtmSuccessAndLogin(result.data)
      }
      httpRequest.onError { code, msg ->
        Logger.d("loadUserRtmInfoAndLogin: $code $msg")
        isLoadingRtmInfo = false
        reloadRtmInfoAndLoginDelay()
      }
      httpRequest.request(null, false, R.string.progress_loading, false)
    }
  }

  /**
   * Wraps the callback so every failure also schedules a reload. If stored credentials exist with
   * a different appId, the old client is logged out and released before the new login is queued.
   */
  fun login(rtmInfo: RtmInfoBo, callback: RtmLoginCallback?) {
    val loginCallback = callback ?: EMPTY_CALLBACK
    val delegate = object : RtmLoginCallback {
      override fun onSuccess() {
        loginCallback.onSuccess()
      }

      override fun onFailure(e: Throwable) {
        loginCallback.onFailure(e)
        reloadRtmInfoAndLoginDelay()
      }
    }
    val currentRtmInfo = mRtmInfo
    if (mRtmInfo != null && !TextUtils.equals(currentRtmInfo?.appId, rtmInfo.appId)) {
      logoutRmt()
    }
    doLogin(rtmInfo, delegate)
  }

  /**
   * Synchronized so two callers cannot tear down the client at the same time.
   */
  @Synchronized
  fun logoutRmt() {
    Logger.d("logoutRmt")
    try {
      // The client is released and nulled right after logout is requested, without waiting for its
      // result, so the next initRtmClient builds a new instance.
      mRtmClient?.apply {
        logout(RtmCallbackAdapter(object : RtmCallbackAdapter.RtmOperationCallback {
          override fun onSuccess() {
            Logger.d("logoutRmt success")
          }

          override fun onFailure(errorInfo: ErrorInfo?) {
            Logger.d("logout error: $errorInfo")
          }
        }))
        isLoginToRtm = false
        isConnToRtm = false
        release()
        mRtmClient = null
      }
      // Failed messages are kept while the user stays signed in and dropped once they sign out.
      if (!LoginSp.isUserLogin()) {
        mSendFailMessageList.clear()
      }
    } catch (e: Throwable) {
      e.printStackTrace()
    }
  }

  /**
   * Clearing mRtmInfo skips the appId comparison on the next login. Removing pending messages
   * first means repeated failures leave only one reload scheduled.
   */
  fun reloadRtmInfoAndLoginDelay() {
    Logger.d("reloadRtmInfoAndLoginDelay")
    mRtmInfo = null
    logoutRmt()
    mHandler.removeMessages(MSG_LOAD_RTM_MESSAGE_AND_LOGIN)
    mHandler.sendEmptyMessageDelayed(
        MSG_LOAD_RTM_MESSAGE_AND_LOGIN,
        RELOAD_DELAY_DURATION
    )
  }

  /**
   * Receives the outcome of login and doLogin; login substitutes an empty implementation when
   * given null.
   */
  interface RtmLoginCallback {
    fun onSuccess()

    fun onFailure(e: Throwable)
  }
}
