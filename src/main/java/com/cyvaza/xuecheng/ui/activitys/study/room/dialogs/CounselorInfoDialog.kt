/*
 * Centred dialog that shows a counselor's avatar, name and WeChat ID, plus a QR code built from
 * the counselor's QR content. Every view is looked up and filled once in init from the given
 * CounselorInfoBo, so later changes to that object are not shown. The QR bitmap is generated once
 * at 300x300 with the launcher icon as its logo. The save button reuses that same bitmap. The
 * phone row is hidden, yet its text is still set and the call button still dials the counselor's
 * phone number.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.dialogs

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.common.utils.AndroidUtils
import com.cyvaza.xuecheng.common.utils.FileUtils
import com.cyvaza.xuecheng.common.utils.QRCodeUtils
import com.cyvaza.xuecheng.data.bo.study.CounselorInfoBo
import com.cyvaza.xuecheng.utils.loadImage
import com.cyvaza.xuecheng.utils.onClick

import de.hdodenhof.circleimageview.CircleImageView

import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.toast

import timber.log.Timber

class CounselorInfoDialog(context: Context, tutorContact: CounselorInfoBo) : BaseBottomDialog(context) {
    override fun getContentLayout(): Int {
        return R.layout.dialog_counselor_info_layout
    }
    private val btnCallPhone: View
    private val btnSaveQrcode: View
    private val avatarView: CircleImageView
    private val nameView: TextView
    private val phoneView: TextView
    private val wechatView: TextView
    private val qrcodeView: ImageView
    override fun isSafeModel(): Boolean {
        return false
    }
    init {
        // The double-bang throws if the dialog has no window. Gravity is set to centre here even
        // though the dialog extends the bottom dialog base.
        val window = window!!
        window.setGravity(Gravity.CENTER)
        btnCallPhone = findViewById(R.id.btnCallPhone)
        btnSaveQrcode = findViewById(R.id.btnSaveQrcode)
        avatarView = findViewById(R.id.avatar)
        nameView = findViewById(R.id.name)
        phoneView = findViewById(R.id.phone)
        wechatView = findViewById(R.id.wechat)
        qrcodeView = findViewById(R.id.qrcode)
        avatarView.loadImage(tutorContact.avatar)
        // The launcher icon is decoded only to serve as the logo embedded in the generated QR
        // code.
        val logo = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
        Timber.d("tutorContact.qrCode: ${tutorContact.qrCode}")
        val qrCode = tutorContact.qrCode
        // Use a fixed fallback content when the tutor has no QR code
        val createQRCode = QRCodeUtils.createQRCode(if (TextUtils.isEmpty(qrCode)) "w10000000000" else qrCode, 300, 300, logo)
        qrcodeView.setImageBitmap(createQRCode)

        phoneView.gone()
        nameView.text = "${tutorContact.name}"
        phoneView.text = "${tutorContact.phone}"
        wechatView.text = "${tutorContact.weChat}"
        btnCallPhone.onClick(delayMs = 300L) {
            AndroidUtils.callPhone(context, tutorContact.phone)
        }
        btnSaveQrcode.onClick(delayMs = 300L) {
            // Saves the bitmap that is already displayed, then always shows the saved-to-album
            // toast without checking a result.
            FileUtils.saveImage(context, createQRCode)
            context.toast("二维码已保存到相册")
        }
        // The close button is looked up inline because nothing else refers to it.
        findViewById<ImageView>(R.id.btn_close).onClick(delayMs = 300L) {
            dismiss()
        }
    }


}
