/*
 * The QR image is loaded from the weChatInfo's qrCode through loadImageCommon. The content string
 * is only used as the image's content description. saveQRCode therefore renders whatever the image
 * view currently shows into a new bitmap at its laid-out size and saves that. The four child views
 * are added in a fixed order: name, id, image, tip.
 */
package com.cyvaza.xuecheng.ui.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.cyvaza.xuecheng.common.utils.FileUtils
import com.cyvaza.xuecheng.data.bo.study.WeChatInfoBo
import com.cyvaza.xuecheng.utils.loadImageCommon

/**
 * The teacher's WeChat card: name, WeChat id, QR code image and a tip; saveQRCode puts the QR
 * code into the gallery.
 */
class TeacherWxIdQrCodeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val nameTv = TextView(context)
    private val weChatTv = TextView(context)
    private val qrCodeIv = ImageView(context)
    private val tipsTv = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(nameTv)
        addView(weChatTv)
        // 160 dp in pixels sets the square size that saveQRCode later captures.
        val size = (160 * resources.displayMetrics.density).toInt()
        addView(qrCodeIv, LayoutParams(size, size))
        addView(tipsTv)
    }

    fun setData(activity: Activity, weChatInfo: WeChatInfoBo?, qrCodeContent: String?, qrCodeTips: String?) {
        nameTv.text = weChatInfo?.name
        weChatTv.text = weChatInfo?.weChat
        qrCodeIv.contentDescription = qrCodeContent
        qrCodeIv.loadImageCommon(weChatInfo?.qrCode)
        tipsTv.text = qrCodeTips
    }

    fun saveQRCode() {
        // Before the view has been laid out its size is 0 and there is nothing to draw, so the
        // method returns without a toast.
        if (qrCodeIv.width <= 0 || qrCodeIv.height <= 0) return
        val bitmap = Bitmap.createBitmap(qrCodeIv.width, qrCodeIv.height, Bitmap.Config.ARGB_8888)
        // Drawing the view captures its current content. Saving before the image has loaded
        // therefore yields a blank image of that size.
        qrCodeIv.draw(Canvas(bitmap))
        val saved = FileUtils.saveImage(context, bitmap)
        Toast.makeText(context, if (saved) "二维码已保存到相册" else "保存失败", Toast.LENGTH_SHORT).show()
    }
}
