/*
 * Queues chat messages whose image, video or voice files must be uploaded to Tencent COS before
 * sending, and handles them one at a time. addUploadTask parses a message into a ChatUploadFileBo
 * stored in uploadFileMap under its msgId, then starts the upload or appends the message to
 * waitUploadList if one is already running. Each upload path requests a config from
 * TencentApiRequest, uploads through uploadSingleFile on the IO dispatcher, writes the resulting
 * URL into the Bo and the message's customStr, and ends in checkUploadNext. That method sends the
 * rebuilt message or posts a failure event, clears isUploading and pulls the next queued message.
 * The shared fields have no locking; the upload coroutines resume on Main.
 */
package com.cyvaza.xuecheng.manager

import android.text.TextUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.common.utils.MD5Utils
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.UploadConfigBo
import com.cyvaza.xuecheng.data.bo.im.ChatUploadFileBo
import com.cyvaza.xuecheng.data.bo.im.GGson
import com.cyvaza.xuecheng.data.bo.im.createImageMessage
import com.cyvaza.xuecheng.data.bo.im.createVideoMessage
import com.cyvaza.xuecheng.data.bo.im.createVoiceMessage
import com.cyvaza.xuecheng.data.bo.im.ChatUploadFileBoKt
import com.cyvaza.xuecheng.data.event.im.ChatUploadResultEvent
import com.cyvaza.xuecheng.data.http.request.TencentApiRequest
import com.cyvaza.xuecheng.thirdparty.im.BaseTIMValueCallBack
import com.cyvaza.xuecheng.utils.isSameConversation
import com.tencent.cos.COSClient
import com.tencent.cos.COSConfig
import com.tencent.cos.model.COSRequest
import com.tencent.cos.model.COSResult
import com.tencent.cos.model.PutObjectRequest
import com.tencent.cos.task.listener.IUploadTaskListener
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 聊天上传文件管理
 */
object ChatUploadFileManager {
    /**
     * 30 * 1000 = 30000, applied as both the connection and the socket timeout of every COSClient
     * built in doUploadSingleFile.
     */
    private const val TIME_OUT = 30 * 1000
    /**
     * Set to true in doUploadFile and back to false in checkUploadNext; while it is true,
     * addUploadTask queues new messages instead of starting them.
     */
    private var isUploading = false
    /**
     * Messages waiting their turn; getNext removes entries from it, so a message is taken at most
     * once per time it was added.
     */
    private val waitUploadList = mutableListOf<TIMMessage>()
    /**
     * The message checkUploadNext reports on; assigned in checkUploadFile and never set back to
     * null here, so it keeps the last message after the queue drains.
     */
    private var uploadingTimMessage: TIMMessage? = null
    /**
     * Entries live from addUploadTask until sendMessageSendResultEvent removes them, which is the
     * window in which isInUploadTask returns true.
     */
    private val uploadFileMap = mutableMapOf<String, ChatUploadFileBo>()
    var isCanUploadSuccss = false
    /**
     * Assigned from outside; when set, getNext prefers queued messages from this conversation.
     */
    var curConversation: TIMConversation? = null

    /**
     * Messages for which parseChatUploadFile returns null are dropped with no event. Adding the
     * same msgId again overwrites its map entry and, while busy, queues the message a second time.
     */
    fun addUploadTask(timMessage: TIMMessage) {
        Timber.d("addUploadTask: ${timMessage.msgId}")
        val uploadFileBo = ChatUploadFileBoKt.parseChatUploadFile(timMessage)
        if (uploadFileBo != null) {
            uploadFileMap[timMessage.msgId] = uploadFileBo
            if (isUploading) {
                waitUploadList.add(timMessage)
            } else {
                // Nothing is running, so the upload starts on the caller's thread right away.
                checkUploadFile(timMessage)
            }
        }
    }

    fun isUploading(msgId: String): Boolean {
        // TextUtils.equals tolerates the null id when no message has been started, giving false.
        return TextUtils.equals(msgId, uploadingTimMessage?.msgId)
    }

    fun isInUploadTask(msgId: String): Boolean {
        return uploadFileMap[msgId] != null
    }

    /**
     * Marks the message as current before the lookup, so a missing map entry still produces a
     * failure event for it through checkUploadNext().
     */
    private fun checkUploadFile(timMessage: TIMMessage) {
        Timber.d("checkUploadFile: ${timMessage.msgId}")
        uploadingTimMessage = timMessage
        val uploadFile = uploadFileMap[timMessage.msgId]
        if (uploadFile == null) {
            checkUploadNext()
        } else {
            doUploadFile(uploadFile, timMessage)
        }
    }

    private fun doUploadFile(uploadFile: ChatUploadFileBo, timMessage: TIMMessage) {
        Timber.d("doUploadFile: ${timMessage.msgId}")
        // Set before the type branch so messages added during the asynchronous upload are queued;
        // an unknown type goes straight to checkUploadNext, which reports failure and resets the
        // flag.
        isUploading = true
        // type 2: image, 3: video, 4: voice
        when (uploadFile.type) {
            2 -> {
                doUploadImageFile(uploadFile, timMessage)
            }
            3 -> {
                doUploadVideoFile(uploadFile, timMessage)
            }
            4 -> {
                doUploadVoiceFile(uploadFile, timMessage)
            }
            else -> checkUploadNext()
        }
    }

    /**
     * A null voicePath makes the !! throw, which the catch turns into a failure report. Only the
     * first config entry is used.
     */
    private fun doUploadVoiceFile(uploadFile: ChatUploadFileBo, timMessage: TIMMessage) {
        Timber.d("上传语音：${uploadFile.voicePath}")
        // Each step after a suspension resumes on Main, so checkUploadNext and the shared fields
        // are touched from the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val file = uploadFile.voicePath!!
                val result: HttpResult<HttpListBo<UploadConfigBo>> = TencentApiRequest.getUploadStoreUrl(
                    3 * 4,
                    file
                )
                Timber.d("获取上传文件的配置：$result")
                // A null data makes this cast throw, so a missing body ends in the catch and a
                // failure report, just like a null or empty list below.
                val uploadConfigBoList = (result.data as HttpListBo<UploadConfigBo>).list
                if (uploadConfigBoList == null) {
                    checkUploadNext()
                    return@launch
                } else if (uploadConfigBoList.size <= 0) {
                    checkUploadNext()
                    return@launch
                }
                val uploadConfigBo = uploadConfigBoList[0]
                val uploadResult = uploadSingleFile(file, uploadConfigBo)
                Timber.d("上传文件结果：$uploadResult")
                // uploadSingleFile returns null unless COS reports code 0, so an empty result
                // means the upload failed.
                if (TextUtils.isEmpty(uploadResult)) {
                    checkUploadNext()
                } else {
                    uploadFile.voiceUrl = uploadResult
                    // The whole Bo, now holding the URL, is serialized into customStr before
                    // checkUploadNext(true) rebuilds and sends the message.
                    timMessage.customStr = GGson.toJson(uploadFile)
                    checkUploadNext(true)
                }
            } catch (e: java.lang.Exception) {
                Timber.d("获取上传文件的配置失败：${e.message}")
                checkUploadNext()
            }
        }
    }

    /**
     * Same flow as the voice upload, with 1 as the first request argument and the URL stored in
     * imageUrl.
     */
    private fun doUploadImageFile(uploadFile: ChatUploadFileBo, timMessage: TIMMessage) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val file = uploadFile.imagePath!!
                val result: HttpResult<HttpListBo<UploadConfigBo>> = TencentApiRequest.getUploadStoreUrl(
                    1,
                    file
                )
                Timber.d("获取上传文件的配置：$result")
                val uploadConfigBoList = (result.data as HttpListBo<UploadConfigBo>).list
                if (uploadConfigBoList == null) {
                    checkUploadNext()
                    return@launch
                } else if (uploadConfigBoList.size <= 0) {
                    checkUploadNext()
                    return@launch
                }
                val uploadConfigBo = uploadConfigBoList[0]
                val uploadResult = uploadSingleFile(file, uploadConfigBo)
                Timber.d("上传文件结果：$uploadResult")
                if (TextUtils.isEmpty(uploadResult)) {
                    checkUploadNext()
                } else {
                    uploadFile.imageUrl = uploadResult
                    timMessage.customStr = GGson.toJson(uploadFile)
                    checkUploadNext(true)
                }
            } catch (e: java.lang.Exception) {
                Timber.d("获取上传文件的配置失败：${e.message}")
                checkUploadNext()
            }
        }
    }

    /**
     * Performs two uploads in sequence, the thumbnail first and then the video, each with its own
     * config request. A missing config entry or an empty video URL throws IllegalStateException,
     * which the catch reports as a failure.
     */
    private fun doUploadVideoFile(uploadFile: ChatUploadFileBo, timMessage: TIMMessage) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val thumbFile = uploadFile.videoThumbPath!!
                val thumbResult: HttpResult<HttpListBo<UploadConfigBo>> = TencentApiRequest.getUploadStoreUrl(
                    1,
                    thumbFile
                )
                Timber.d("获取上传文件的配置：$thumbResult")
                val thumbUploadConfigBoList =
                    (thumbResult.data as HttpListBo<UploadConfigBo>).list
                val thumbUploadConfigBo =
                    thumbUploadConfigBoList?.getOrNull(0) ?: throw IllegalStateException("上传缩略图失败")
                val thumbnailUrl = uploadSingleFile(thumbFile, thumbUploadConfigBo)
                uploadFile.videoThumbUrl = thumbnailUrl
                Timber.d("上传缩略图完成：$thumbnailUrl")

                val videoFile = uploadFile.videoPath!!
                val videoResult: HttpResult<HttpListBo<UploadConfigBo>> = TencentApiRequest.getUploadStoreUrl(
                    1,
                    videoFile
                )
                Timber.d("获取上传文件的配置：$videoResult")
                val videoUploadConfigBoList =
                    (videoResult.data as HttpListBo<UploadConfigBo>).list
                val videoUploadConfigBo =
                    videoUploadConfigBoList?.getOrNull(0) ?: throw IllegalStateException("上传视频失败")
                val videoFileUrl = uploadSingleFile(videoFile, videoUploadConfigBo)
                if (TextUtils.isEmpty(videoFileUrl)) throw IllegalStateException("上传视频失败")
                uploadFile.videoUrl = videoFileUrl
                timMessage.customStr = GGson.toJson(uploadFile)
                checkUploadNext(true)
                Timber.d("上传视频完成：$videoFileUrl")
            } catch (e: java.lang.Exception) {
                Timber.d("获取上传文件的配置失败：${e.message}")
                checkUploadNext()
            }
        }
    }

    /**
     * Both outcomes end here. Example: queue [B], A fails, so an event with false is posted for A,
     * A leaves uploadFileMap, isUploading becomes false and checkUploadFile(B) makes B current.
     * Failures and immediate skips recurse synchronously through the queue.
     */
    private fun checkUploadNext(isMessageDataReady: Boolean = false) {
        Timber.d("checkUploadNext")
        val timMessage = uploadingTimMessage
        if (isMessageDataReady && timMessage != null) {
            val uploadFile = uploadFileMap[timMessage.msgId]
            if (uploadFile != null) {
                if (uploadFile.type == 2) {
                    sendImageMessage(timMessage, uploadFile)
                } else if (uploadFile.type == 4) {
                    sendVoiceMessage(timMessage, uploadFile)
                } else if (uploadFile.type == 3) {
                    sendVideoMessage(timMessage, uploadFile)
                }
            }
        } else {
            Timber.d("发送消息失败：${timMessage?.msgId}")
            timMessage?.run { sendMessageSendResultEvent(false, this) }
        }
        // Reset before getNext so that the next doUploadFile can set it again.
        isUploading = false
        val next = getNext()
        if (next != null) {
            checkUploadFile(next)
        }
    }

    /**
     * Reads the conversation, calls remove() on the message while logging its result, then passes
     * the same object with the uploaded URL, size and time to createVoiceMessage before sending it
     * through that conversation.
     */
    private fun sendVoiceMessage(timMessage: TIMMessage, uploadFile: ChatUploadFileBo) {
        Timber.d("准备发送音频消息：${timMessage.msgId}")
        val conversation = timMessage.conversation
        Timber.d("移除音频消息：${timMessage.remove()}, msgId: ${timMessage.msgId}")
        createVoiceMessage(timMessage, uploadFile.voiceUrl, uploadFile.size, uploadFile.time)
        // Both callbacks post the same message on "chat_send_message_status", so listeners must
        // read the send outcome from the message itself.
        conversation.sendMessage(timMessage, object : BaseTIMValueCallBack<TIMMessage>() {
            override fun onSuccess(tm: TIMMessage?) {
                Timber.d("发送语音消息成功：${tm?.msgId}")
                LiveEventBus.get<TIMMessage>("chat_send_message_status")
                    .post(timMessage)
            }

            override fun onError(code: Int, error: String) {
                Timber.d("发送语音消息失败：$code $error")
                super.onError(code, error)
                LiveEventBus.get<TIMMessage>("chat_send_message_status")
                    .post(timMessage)
            }
        })
        // The upload result is posted as a success as soon as sendMessage is called, without
        // waiting for either callback.
        sendMessageSendResultEvent(true, timMessage)
    }

    /**
     * Same sequence as sendVoiceMessage, with the image URL, width, height and size.
     */
    private fun sendImageMessage(timMessage: TIMMessage, uploadFile: ChatUploadFileBo) {
        Timber.d("准备发送图片消息：${timMessage.msgId}")
        val conversation = timMessage.conversation
        Timber.d("移除图片消息：${timMessage.remove()}, msgId: ${timMessage.msgId}")
        createImageMessage(timMessage,
            uploadFile.imageUrl,
            uploadFile.width,
            uploadFile.height,
            uploadFile.size
        )
        conversation.sendMessage(timMessage, object : BaseTIMValueCallBack<TIMMessage>() {
            override fun onSuccess(tm: TIMMessage?) {
                Timber.d("发送图片消息成功：${tm?.msgId}")
                LiveEventBus.get<TIMMessage>("chat_send_message_status")
                    .post(timMessage)
            }

            override fun onError(code: Int, error: String) {
                super.onError(code, error)
                Timber.d("发送图片消息失败：$code $error")
                LiveEventBus.get<TIMMessage>("chat_send_message_status")
                    .post(timMessage)
            }
        })
        sendMessageSendResultEvent(true, timMessage)
    }

    /**
     * Same sequence as sendVoiceMessage, with both the video and thumbnail URLs plus dimensions,
     * size and time.
     */
    private fun sendVideoMessage(timMessage: TIMMessage, uploadFile: ChatUploadFileBo) {
        Timber.d("准备发送视频消息：${timMessage.msgId}")
        val conversation = timMessage.conversation
        Timber.d("移除视频消息：${timMessage.remove()}, msgId: ${timMessage.msgId}")
        createVideoMessage(timMessage,
            uploadFile.videoUrl, uploadFile.videoThumbUrl,
            uploadFile.width,
            uploadFile.height,
            uploadFile.size,
            uploadFile.time
        )
        conversation.sendMessage(timMessage, object : BaseTIMValueCallBack<TIMMessage>() {
            override fun onSuccess(tm: TIMMessage?) {
                Timber.d("发送视频消息成功：${tm?.msgId}")
                LiveEventBus.get<TIMMessage>("chat_send_message_status")
                    .post(timMessage)
            }

            override fun onError(code: Int, error: String) {
                super.onError(code, error)
                Timber.d("发送视频消息失败：$code $error")
                LiveEventBus.get<TIMMessage>("chat_send_message_status")
                    .post(timMessage)
            }
        })
        sendMessageSendResultEvent(true, timMessage)
    }

    private fun sendMessageSendResultEvent(
        isUploadSuccess: Boolean,
        timMessage: TIMMessage
    ) {
        Timber.d("sendMessageSendResultEvent: $isUploadSuccess, ${timMessage.msgId}")
        // Removed before posting, so isInUploadTask already returns false when listeners of
        // "send_upload_message" receive the event.
        uploadFileMap.remove(timMessage.msgId)
        val liveEvent = LiveEventBus.get("send_upload_message", ChatUploadResultEvent::class.java)
        liveEvent.post(
            ChatUploadResultEvent(isUploadSuccess, timMessage.msgId, timMessage)
        )
    }

    /**
     * Without curConversation the queue is first in, first out. Otherwise the first message of
     * that conversation jumps ahead. Example: [A in X, B in Y] with curConversation Y returns B
     * and leaves [A]. Any exception returns null, which stops processing until the next
     * addUploadTask.
     */
    private fun getNext(): TIMMessage? {
        if (!hasNext())
            return null
        return try {
            val curConversation = curConversation
            if (curConversation == null) {
                waitUploadList.removeAt(0)
            } else {
                waitUploadList.indices.forEach {
                    val timMessage = waitUploadList[it]
                    val conversation = timMessage.conversation
                    if (conversation.isSameConversation(curConversation)) {
                        // This return leaves getNext itself from inside the forEach lambda.
                        return waitUploadList.removeAt(it)
                    }
                }
                waitUploadList.removeAt(0)
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun hasNext() = waitUploadList.size > 0

    /**
     * Moves the blocking COS transfer off the caller's dispatcher; the result is the same as
     * doUploadSingleFile.
     */
    suspend fun uploadSingleFile(
        filepath: String,
        entity: UploadConfigBo
    ): String? = withContext(Dispatchers.IO) {
        doUploadSingleFile(filepath, entity)
    }

    /**
     * Blocks until putObject completes. A new COSClient is built for every call, with the MD5 of
     * the file path as its fourth argument and the endpoint, bucket, remote path and signature
     * taken from the config.
     */
    fun doUploadSingleFile(
        filepath: String,
        entity: UploadConfigBo
    ): String? {
        val config = COSConfig()
        config.endPoint = entity.point
        config.connectionTimeout = TIME_OUT
        config.socketTimeout = TIME_OUT
        config.maxConnectionsCount = 2
        config.maxRetryCount = 2
        val client = COSClient(App.appContext, entity.appId, config, MD5Utils.getMd5(filepath))
        val request = PutObjectRequest()
        request.bucket = entity.bucketName
        request.cosPath = entity.url
        request.srcPath = filepath
        request.sign = entity.sign

        Timber.d("doUploadSingleFile url: ${entity.url}")
        Timber.d("doUploadSingleFile fullUrl: ${entity.fullUrl}")

        // Only the progress callback does anything, and it logs a percentage; the result is read
        // from putObject's return value instead.
        request.listener = object : IUploadTaskListener {
            override fun onSuccess(cosRequest: COSRequest?, cosResult: COSResult?) {
            }

            override fun onFailed(cosRequest: COSRequest?, cosResult: COSResult?) {
            }

            override fun onCancel(cosRequest: COSRequest?, cosResult: COSResult?) {
            }

            override fun onProgress(cosRequest: COSRequest?, progress: Long, total: Long) {
                Timber.d("upload progress: ${progress * 100 / total}")
            }
        }
        request.insertOnly = "0"

        val result = client.putObject(request)
        val accessUrl = result.access_url
        val code = result.code
        val msg = result.msg
        Timber.d("doUpload result code=%d; msg=%s; access_url: %s", code, msg, accessUrl)
        // On code 0 the returned URL is the config's fullUrl, not the access_url from the COS
        // response.
        if (code == 0) {
            return entity.fullUrl
        }
        return null
    }
}
