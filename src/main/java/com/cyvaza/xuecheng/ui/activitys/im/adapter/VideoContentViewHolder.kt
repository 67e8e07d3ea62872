/*
 * Binds a video chat message by filling the duration label, sizing and loading the thumbnail, and
 * making the thumbnail open the video on click. The thumbnail and the played path both prefer a
 * local file from uploadFile. When that file is missing they fall back to remote values from
 * messageBody, which are joined to baseVideoPath unless they already start with "http". Each bind
 * sets a new click listener that captures the path chosen during that bind.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.utils.FileUtils
import com.cyvaza.xuecheng.data.bo.im.ChatMessage
import com.cyvaza.xuecheng.ui.activitys.common.ShowMediaActivity
import com.cyvaza.xuecheng.utils.loadImage

class VideoContentViewHolder(itemView: View) : ChatContentViewHolder(itemView) {

  private val imageView = getView<ImageView>(R.id.image_view)!!
  private val tvTime = getView<TextView>(R.id.tvTime)!!
  /**
   * Prefix for relative server paths from messageBody, so "/v/a.jpg" becomes this host followed by
   * that path.
   */
  private val baseVideoPath = "http://media-bucket.example"

  fun bindData(item: ChatMessage) {
    val uploadFile = item.uploadFile
    val messageBody = item.messageBody
    // Duration is taken from the local upload first, then from the message body, and is 0 when
    // both are absent.
    val time = uploadFile?.time ?: messageBody?.upStartTime ?: 0L
    // For example, 5000 is shown as "5s".
    tvTime.text = if (time < 1000) "${time}s" else "${time / 1000}s"
    if (FileUtils.exists(uploadFile?.videoThumbPath)) {
      // This branch sizes the image from the local upload's dimensions, while the remote branch
      // sizes it from messageBody.
      adjustImageSize(uploadFile!!.width, uploadFile.height)
      imageView.loadImage(uploadFile.videoThumbPath)
    } else {
      //使用网络路径
      messageBody?.let {
        adjustImageSize(it.width, it.height)
        val imagePath = it.videoThumbUrl
        if (TextUtils.isEmpty(imagePath)) {
          imageView.loadImage("")
        } else {
          if (imagePath!!.startsWith("http")) {
            imageView.loadImage(imagePath)
          } else {
            imageView.loadImage(baseVideoPath + imagePath)
          }
        }
      }
    }

    // This ends as the local video path if that file exists, otherwise as the remote urlImage when
    // one is present.
    var videoPath: String? = uploadFile?.videoPath
    if (FileUtils.exists(uploadFile?.videoPath)) {
      videoPath = uploadFile?.videoPath
    } else {
      if (!FileUtils.exists(videoPath)) {
        messageBody?.let {
          val url = it.urlImage
          if (!TextUtils.isEmpty(url)) {
            if (url!!.startsWith("http")) {
              videoPath = url
            } else {
              videoPath = baseVideoPath + url
            }
          }
        }
      }
    }

    // Ignore clicks that follow the previous one within delayMs
    val delayMs = 300L
    imageView.setOnClickListener {
      // The tag holds the time of the last accepted click, and a missing tag counts as 0, so the
      // first click always passes. For example, if a click was accepted at 1000 ms, a click at
      // 1200 ms is ignored because 200 < 300.
      val tag = imageView.getTag(R.id.view_quick_click_tag) ?: 0L
      if (tag is Long && delayMs <= System.currentTimeMillis() - tag) {
        imageView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
        if (!videoPath.isNullOrEmpty()) {
          ShowMediaActivity.startVideo(imageView.context, videoPath!!)
        }
      } else {
        Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delayMs 毫秒")
      }
    }
  }

  /**
   * getImageSize returns the width at index 0 and the height at index 1.
   */
  private fun adjustImageSize(width: Int, height: Int) {
    val array = getImageSize(width, height)
    val layoutParams = FrameLayout.LayoutParams(array[0], array[1])
    imageView.layoutParams = layoutParams
  }
}
