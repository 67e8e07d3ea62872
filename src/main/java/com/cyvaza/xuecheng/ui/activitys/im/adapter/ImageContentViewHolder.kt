package com.cyvaza.xuecheng.ui.activitys.im.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.im.ChatMessage
import com.cyvaza.xuecheng.ui.activitys.common.ShowMediaActivity
import com.cyvaza.xuecheng.utils.loadImage
import com.cyvaza.xuecheng.utils.onClick

class ImageContentViewHolder(itemView: View) : ChatContentViewHolder(itemView) {
    val imageView: ImageView = getView<ImageView>(R.id.image_view)!!

    fun bindData(item: ChatMessage) {
        val uploadFile = item.uploadFile
        if (uploadFile != null) {
            ajustImageSize(uploadFile.width, uploadFile.height)
            imageView.apply {
                loadImage("file://${uploadFile.imagePath}")
            }
        } else {
            // With neither uploadFile nor messageBody, no image is loaded and the size is not
            // changed.
            val image = item.messageBody
            if (image != null) {
                ajustImageSize(image.width, image.height)
                // A missing urlImage becomes an empty string, which takes the relative branch and
                // loads only the host prefix.
                val url = image.urlImage ?: ""
                imageView.apply {
                    // relative paths are resolved against the image host
                    if (url.startsWith("http")) {
                        loadImage(url)
                    } else {
                        loadImage("http://chat-images.example" + url)
                    }
                }
            }

        }

        imageView.onClick {
            ShowMediaActivity.startChat(it.context, item)
        }
    }

    /**
     * Replaces the layout params with FrameLayout params sized from getImageSize, using element 0
     * as width and element 1 as height. This relies on the image's parent being a FrameLayout.
     */
    private fun ajustImageSize(width: Int, height: Int) {
        val size = getImageSize(width, height)

        val params = FrameLayout.LayoutParams(size[0], size[1])
        imageView.layoutParams = params
    }
}
