/*
 * Shows a centred short toast with a custom layout holding an icon and a two-line message. There
 * is one preset pair for a correct answer and one for a wrong answer. Both public functions go
 * through the private builder, which inflates room_answer_toast_view and sets it as the Toast's
 * view.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.cyvaza.xuecheng.R

object AnswerToastUtil {

    fun toastRight(context: Context) {
        toast(context, R.drawable.answer_pic_right, "回答正确，\n太棒了！")
    }

    fun toastError(context: Context) {
        toast(context, R.drawable.answer_pic_error, "差一点点答对，\n请再接再厉～")
    }

    private fun toast(context: Context, icon: Int, text: String) {
        // The layout is inflated with no parent, so its root layout params are not applied and the
        // Toast sizes the view itself.
        val inflate: View = LayoutInflater.from(context).inflate(R.layout.room_answer_toast_view, null)
        val findViewById = inflate.findViewById<ImageView>(R.id.icon)
        findViewById.setImageResource(icon)
        val findViewById1: TextView = inflate.findViewById<TextView>(R.id.text)
        findViewById1.text = text
        val toast = Toast(context)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = inflate
        toast.show()
    }

}
