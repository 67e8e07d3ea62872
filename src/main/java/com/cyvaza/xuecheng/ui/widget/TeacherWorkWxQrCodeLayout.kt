/*
 * Lays out, in code, a name text above a 150 dp square image. setData generates the QR bitmap
 * locally from the content string at the image's pixel size and keeps it. saveQRCode writes that
 * kept bitmap, so it has something to save only after setData has produced one.
 */
package com.cyvaza.xuecheng.ui.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.cyvaza.xuecheng.common.utils.FileUtils
import com.cyvaza.xuecheng.common.utils.QRCodeUtils
import com.cyvaza.xuecheng.data.bo.study.WeChatInfoBo

/**
 * The teacher's work WeChat card on the appointment page: the teacher's name and the QR code drawn
 * from the order's qrCodeContent; saveQRCode puts the code into the gallery.
 */
class TeacherWorkWxQrCodeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val nameTv = TextView(context)
    private val qrCodeIv = ImageView(context)
    private var qrCode: Bitmap? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(nameTv)
        val size = (150 * resources.displayMetrics.density).toInt()
        addView(qrCodeIv, LayoutParams(size, size))
    }

    fun setData(activity: Activity, weChatInfo: WeChatInfoBo?, qrCodeContent: String?) {
        nameTv.text = weChatInfo?.name
        // This is the width set in init, 150 dp in pixels, so the bitmap matches the image size
        // even before layout.
        val size = qrCodeIv.layoutParams.width
        // Null or empty content clears the image and leaves nothing to save.
        qrCode = if (qrCodeContent.isNullOrEmpty()) null else QRCodeUtils.createQRCode(qrCodeContent, size, size, null)
        qrCodeIv.setImageBitmap(qrCode)
    }

    fun saveQRCode() {
        // Without a generated code nothing is saved and no toast is shown.
        val bitmap = qrCode ?: return
        val saved = FileUtils.saveImage(context, bitmap)
        Toast.makeText(context, if (saved) "二维码已保存到相册" else "保存失败", Toast.LENGTH_SHORT).show()
    }
}
