/*
 * Shows a confirm dialog explaining that a permission is needed. Pressing OK opens the permission
 * settings page through PermissionPageUtils and then calls the optional listener; pressing cancel
 * only calls its listener. The resource overload resolves the text and delegates to the string
 * overload.
 */
package com.cyvaza.xuecheng.helper

import android.app.Activity

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.dialog.CommonConfirmDialog
import com.cyvaza.xuecheng.common.dialog.CommonConfirmDialog.OnClickListener
import com.cyvaza.xuecheng.common.utils.PermissionPageUtils

object PermissionPageDialogHelper {

    fun showDialog(activity: Activity,
                   tipResId: Int,
                   onOkListener: OnClickListener? = null,
                   onCancelListener: OnClickListener? = null){
        val tipText = activity.resources.getString(tipResId)
        showDialog(activity, tipText, onOkListener, onCancelListener)
    }

    fun showDialog(activity: Activity, tipText: String, onOkListener: OnClickListener? = null, onCancelListener: OnClickListener? = null){
        val dialog = CommonConfirmDialog(activity)
            .title("权限申请")
            .content(tipText)
            .cancel(R.string.cancel)
            .ok("去设置")
        // Back presses and taps outside do not dismiss the dialog, so only its two buttons
        // respond.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnClickListenerOk {
            // The settings page is opened before onOkListener runs.
            PermissionPageUtils(activity).jumpPermissionPage()
            onOkListener?.onClick(it)
        }
        dialog.setOnClickListenerCancle { onCancelListener?.onClick(it) }
        dialog.show()
    }


}
