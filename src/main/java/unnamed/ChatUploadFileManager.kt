/*
 * Queues chat messages that carry a local image, voice or video file, uploads one file at a time
 * to COS, then rebuilds each message as a media message and sends it through its conversation.
 * addUploadTask parses the message into a ChatUploadFileBo kept in uploadFileMap by msgId, then
 * either starts the upload or parks the message in waitUploadList while another upload runs. Every
 * upload coroutine ends in checkUploadNext, which sends or fails uploadingTimMessage, clears
 * isUploading and pulls the next waiting message. Outcomes go out on LiveEventBus, and the map
 * entry is dropped once a result is posted.
 */
package unnamed

import android.text.TextUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.data.bo.UploadConfigBo
import com.cyvaza.xuecheng.data.bo.im.GGson
import com.cyvaza.xuecheng.data.bo.im.ChatUploadFileBo
import com.cyvaza.xuecheng.data.bo.im.createImageMessage
import com.cyvaza.xuecheng.data.bo.im.createVideoMessage
import com.cyvaza.xuecheng.data.bo.im.createVoiceMessage
import com.cyvaza.xuecheng.data.bo.im.parseChatUploadFile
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

/**
 * A single object, so the queue, map and flags below are shared by every caller in the process.
 */
object ChatUploadFileManager {

	// 记录待发送的消息
	val waitUploadList = mutableListOf<TIMMessage>()

	// 记录上传文件的信息
	val uploadFileMap = mutableMapOf<String, ChatUploadFileBo>()

	// 当前正在上传的消息
	var uploadingTimMessage: TIMMessage? = null

	// 当前正在发送的会话
	var curConversation: TIMConversation? = null

	// 是否正在上传
	var isUploading = false

	/**
	 * 添加文件上传任务
	 *
	 * @param timMessage
	 */
	fun addUploadTask(timMessage: TIMMessage) {
		Logger.log("addUploadTask: ${timMessage.msgId}")
		// A null parse means the message is ignored: it is neither queued nor reported.
		val chatUploadFileBo = timMessage.parseChatUploadFile()
		if (chatUploadFileBo != null) {
			// Stored before queueing so checkUploadFile can find it later; isInUploadTask answers
			// true from here on.
			uploadFileMap[timMessage.msgId] = chatUploadFileBo
			// isUploading is set only in doUploadFile and cleared only in checkUploadNext, so at
			// most one upload is started through this path at a time.
			if (isUploading) {
				waitUploadList.add(timMessage)
			} else {
				// 上传消息
				checkUploadFile(timMessage)
			}
		}
	}

	/**
	 * 检查上传文件
	 *
	 * @param timMessage
	 */
	private fun checkUploadFile(timMessage: TIMMessage) {
		Logger.log("checkUploadFile: ${timMessage.msgId}")
		// Set before the lookup so that even a missing entry makes checkUploadNext post a failure
		// event for this message.
		uploadingTimMessage = timMessage
		val chatUploadFileBo = uploadFileMap[timMessage.msgId]
		if (chatUploadFileBo == null) {
			checkUploadNext()
		} else {
			doUploadFile(chatUploadFileBo, timMessage)
		}
	}

	/**
	 * 上传文件
	 *
	 * @param bo
	 * @param timMessage
	 */
	private fun doUploadFile(bo: ChatUploadFileBo, timMessage: TIMMessage) {
		Logger.log("doUploadFile: ${timMessage.msgId}")
		// For an unknown type the flag is raised and then cleared again at once by
		// checkUploadNext.
		isUploading = true
		// For example, type 3 goes to the video path, while type 1 falls to else and is reported
		// as a failure.
		when (bo.type) {
			2 -> doUploadImageFile(bo, timMessage)
			4 -> doUploadVoiceFile(bo, timMessage)
			3 -> doUploadVideoFile(bo, timMessage)
			else -> checkUploadNext()
		}
	}

	/**
	 * 上传图片文件
	 *
	 * @param bo
	 * @param timMessage
	 */
	private fun doUploadImageFile(bo: ChatUploadFileBo, timMessage: TIMMessage) {
		// The coroutine resumes on the main thread, so the shared state is touched there after the
		// IO work.
		GlobalScope.launch(Dispatchers.Main) {
			try {
				// A null imagePath throws inside the try and ends as a failure event.
				val result = UploadRepository.getUploadConfig(1, bo.imagePath!!)
				Logger.log("获取上传文件的配置：$result")
				val configs = result.data.list
				if (configs == null || configs.size <= 0) {
					checkUploadNext()
					return@launch
				}
				// Only the first returned config is used.
				val uploadString = uploadSingleFile(bo.imagePath!!, configs[0])
				Logger.log("上传文件结果：$uploadString")
				// A null or empty URL counts as failure.
				if (!TextUtils.isEmpty(uploadString)) {
					bo.imageUrl = uploadString
					// The bo, now holding the remote URL, is written back into customStr so the
					// message carries it.
					timMessage.customStr = GGson.toJson(bo)
					checkUploadNext(true)
				} else {
					checkUploadNext()
				}
			} catch (e: Exception) {
				Logger.log("获取上传文件的配置失败：${e.message}")
				checkUploadNext()
			}
		}
	}

	/**
	 * 上传视频文件
	 *
	 * @param bo
	 * @param timMessage
	 */
	private fun doUploadVideoFile(bo: ChatUploadFileBo, timMessage: TIMMessage) {
		GlobalScope.launch(Dispatchers.Main) {
			try {
				// 先上传视频缩略图，再上传视频
				val result = UploadRepository.getUploadConfig(1, bo.videoThumbPath!!)
				Logger.log("获取上传文件的配置：$result")
				val configs = result.data.list

				// An empty or null config list throws here instead of returning early.
				val uploadVideoThumbString = uploadSingleFile(bo.videoThumbPath!!, configs?.getOrNull(0) ?: throw IllegalStateException("上传缩略图失败"))
				bo.videoThumbUrl = uploadVideoThumbString
				Logger.log("上传缩略图完成：$uploadVideoThumbString")

				val result2 = UploadRepository.getUploadConfig(1, bo.videoPath!!)
				Logger.log("获取上传文件的配置：$result2")
				val configs2 = result2.data.list
				val uploadVideoString = uploadSingleFile(bo.videoPath!!, configs2?.getOrNull(0) ?: throw IllegalStateException("上传视频失败"))
				// Only the video URL is checked for emptiness before the message is sent.
				if (uploadVideoString.isNullOrEmpty()) throw IllegalStateException("上传视频失败")
				bo.videoUrl = uploadVideoString
				timMessage.customStr = GGson.toJson(bo)
				// Sending happens before the completion log line.
				checkUploadNext(true)
				Logger.log("上传视频完成：$uploadVideoString")
			} catch (e: Exception) {
				Logger.log("获取上传文件的配置失败：${e.message}")
				checkUploadNext()
			}
		}
	}

	/**
	 * 上传语音文件
	 *
	 * @param bo
	 * @param timMessage
	 */
	private fun doUploadVoiceFile(bo: ChatUploadFileBo, timMessage: TIMMessage) {
		Logger.log("上传语音：${bo.voicePath}")
		GlobalScope.launch(Dispatchers.Main) {
			try {
				val result = UploadRepository.getUploadConfig(12, bo.voicePath!!)
				Logger.log("获取上传文件的配置：$result")
				val configs = result.data.list
				if (configs == null || configs.size <= 0) {
					checkUploadNext()
					return@launch
				}
				val uploadString = uploadSingleFile(bo.voicePath!!, configs[0])
				Logger.log("上传文件结果：$uploadString")
				if (!TextUtils.isEmpty(uploadString)) {
					bo.voiceUrl = uploadString
					timMessage.customStr = GGson.toJson(bo)
					checkUploadNext(true)
				} else {
					checkUploadNext()
				}
			} catch (e: Exception) {
				Logger.log("获取上传文件的配置失败：${e.message}")
				checkUploadNext()
			}
		}
	}

	/**
	 * 上传文件
	 */
	suspend fun uploadSingleFile(filepath: String, entity: UploadConfigBo): String? = withContext(Dispatchers.IO){
		doUploadSingleFile(filepath, entity)
	}

	/**
	 * 上传单个文件
	 *
	 * @param filepath 文件路径
	 * @param entity 上传配置
	 */
	fun doUploadSingleFile(filepath: String, entity: UploadConfigBo): String? {
		// 30 second connect and socket timeouts, two connections and two retries.
		val config = COSConfig().apply {
			endPoint = entity.point
			connectionTimeout = 30 * 1000
			socketTimeout = 30 * 1000
			maxConnectionsCount = 2
			maxRetryCount = 2
		}
		// A new client is built for each file, with credentials obtained for this path.
		val cosClient = COSClient(App.context, entity.appId, config, CosCredentialProvider.get(filepath))
		val putObjectRequest = PutObjectRequest().apply {
			bucket = entity.bucketName
			cosPath = entity.url
			srcPath = filepath
			sign = entity.sign
			Logger.log("doUploadSingleFile url: ${entity.url}")
			Logger.log("doUploadSingleFile fullUrl: ${entity.fullUrl}")
			listener = object : IUploadTaskListener {
				override fun onProgress(cosRequest: COSRequest, current: Long, total: Long) {
					// Percent is integer division, e.g. 512 of 2048 bytes logs 25.
					Logger.log("upload progress: ${current * 100 / total}")
				}

				override fun onCancel(cosRequest: COSRequest, cosResult: COSResult) {

				}

				override fun onSuccess(cosRequest: COSRequest, cosResult: COSResult) {

				}

				override fun onFailed(cosRequest: COSRequest, cosResult: COSResult) {

				}
			}
			insertOnly = "0"
		}
		// putObject runs synchronously here, so the result is read straight away.
		val result = cosClient.putObject(putObjectRequest)
		val access_url = result.access_url
		val code = result.code
		val msg = result.msg
		Logger.log("doUpload result code=%d; msg=%s; access_url: %s", code, msg, access_url)
		// Code 0 returns the fullUrl from the config, not access_url from the result; any other
		// code returns null.
		if(code == 0) return entity.fullUrl
		return null
	}

	fun isInUploadTask(msgId: String): Boolean {
		// True from addUploadTask until sendMessageSendResultEvent removes the entry.
		return uploadFileMap[msgId] != null
	}

	fun hasNext(): Boolean {
		return waitUploadList.size > 0
	}

	/**
	 * Removes and returns the first waiting message from curConversation, else the oldest; e.g. [A
	 * in conv1, B in conv2] with curConversation conv2 returns B and leaves [A]. Returns null when
	 * empty or on any exception.
	 */
	fun getNext(): TIMMessage? {
		if (!hasNext()) return null
		try {
			val current = curConversation
			if (current == null) {
				return waitUploadList.removeAt(0)
			}
			var index = 0
			while (waitUploadList.indices.contains(index)) {
				if (isSameConversation(waitUploadList[index].conversation, current)) {
					return waitUploadList.removeAt(index)
				}
				index++
			}
			return waitUploadList.removeAt(0)
		} catch (e: Exception) {
			return null
		}
	}

	/**
	 * 检查是否上传下一条消息
	 */
	fun checkUploadNext(lastUploadSuccess: Boolean = false) {
		Logger.log("checkUploadNext")
		val current = uploadingTimMessage
		if(lastUploadSuccess && current != null){
			// 发送当前的消息
			val chatUploadFileBo = uploadFileMap[current.msgId]
			if(chatUploadFileBo != null){
				if(chatUploadFileBo.type == 2){
					sendImageMessage(current, chatUploadFileBo)
				}else if(chatUploadFileBo.type == 4){
					sendVoiceMessage(current, chatUploadFileBo)
				}else if(chatUploadFileBo.type == 3){
					sendVideoMessage(current, chatUploadFileBo)
				}
			}
		}else{
			Logger.log("发送消息失败：${current?.msgId}")
			if (current != null) {
				sendMessageSendResultEvent(false, current)
			}
		}
		// 上传下一条
		isUploading = false
		val next = getNext()
		if (next != null) checkUploadFile(next)
	}

	/**
	 * 发送图片消息
	 *
	 * @param message
	 * @param bo
	 */
	private fun sendImageMessage(message: TIMMessage, bo: ChatUploadFileBo) {
		Logger.log("准备发送图片消息：" + message.msgId)
		val conversation = message.conversation
		// The conversation is captured first, then the message is removed from local storage and
		// rebuilt in place as an image message before sending.
		val suc = message.remove()
		Logger.log("移除图片消息：" + suc + ", msgId: " + message.msgId)
		message.createImageMessage(bo.imageUrl, bo.width, bo.height, bo.size)
		// Both callbacks post the same message on chat_send_message_status, so listeners must read
		// the message itself to tell success from failure.
		conversation.sendMessage(message, object : BaseTIMValueCallBack<TIMMessage>() {
			override fun onSuccess(sent: TIMMessage?) {
				Logger.log("发送图片消息成功：" + sent?.msgId)
				LiveEventBus.get("chat_send_message_status").post(message)
			}

			override fun onError(i: Int, s: String?) {
				super.onError(i, s)
				Logger.log("发送图片消息失败：$i $s")
				LiveEventBus.get("chat_send_message_status").post(message)
			}
		})
		// Posted as soon as sendMessage is issued, without waiting for its callback.
		sendMessageSendResultEvent(true, message)
	}

	/**
	 * 发送视频消息
	 *
	 * @param message
	 * @param bo
	 */
	private fun sendVideoMessage(message: TIMMessage, bo: ChatUploadFileBo) {
		Logger.log("准备发送视频消息：" + message.msgId)
		val conversation = message.conversation
		val suc = message.remove()
		Logger.log("移除视频消息：" + suc + ", msgId: " + message.msgId)
		// Uses the thumbnail URL saved by the earlier upload step together with the video URL.
		message.createVideoMessage(bo.videoUrl, bo.videoThumbUrl, bo.width, bo.height, bo.size, bo.time)
		conversation.sendMessage(message, object : BaseTIMValueCallBack<TIMMessage>() {
			override fun onSuccess(sent: TIMMessage?) {
				Logger.log("发送视频消息成功：" + sent?.msgId)
				LiveEventBus.get("chat_send_message_status").post(message)
			}

			override fun onError(i: Int, s: String?) {
				super.onError(i, s)
				Logger.log("发送视频消息失败：$i $s")
				LiveEventBus.get("chat_send_message_status").post(message)
			}
		})
		sendMessageSendResultEvent(true, message)
	}

	/**
	 * 发送语音消息
	 *
	 * @param message
	 * @param bo
	 */
	private fun sendVoiceMessage(message: TIMMessage, bo: ChatUploadFileBo) {
		Logger.log("准备发送音频消息：" + message.msgId)
		val conversation = message.conversation
		val suc = message.remove()
		Logger.log("移除音频消息：" + suc + ", msgId: " + message.msgId)
		// Voice messages carry only URL, size and duration.
		message.createVoiceMessage(bo.voiceUrl, bo.size, bo.time)
		conversation.sendMessage(message, object : BaseTIMValueCallBack<TIMMessage>() {
			override fun onSuccess(sent: TIMMessage?) {
				Logger.log("发送语音消息成功：" + sent?.msgId)
				LiveEventBus.get("chat_send_message_status").post(message)
			}

			override fun onError(i: Int, s: String?) {
				Logger.log("发送语音消息失败：$i $s")
				super.onError(i, s)
				LiveEventBus.get("chat_send_message_status").post(message)
			}
		})
		sendMessageSendResultEvent(true, message)
	}

	/**
	 * 上传消息结束事件
	 *
	 * @param success
	 * @param msg
	 */
	private fun sendMessageSendResultEvent(success: Boolean, msg: TIMMessage) {
		Logger.log("sendMessageSendResultEvent: ${success}, ${msg.msgId}")
		// Removing the entry makes isInUploadTask return false and stops checkUploadNext from
		// sending this message again.
		uploadFileMap.remove(msg.msgId)
		// Listeners receive the success flag, the msgId and the message itself.
		LiveEventBus.get("send_upload_message", UploadMessageSendResult::class.java)
				.post(UploadMessageSendResult(success, msg.msgId, msg))
	}
}
