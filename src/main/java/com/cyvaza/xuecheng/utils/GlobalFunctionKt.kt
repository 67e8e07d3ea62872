/*
 * Java-callable top-level helpers that show or dismiss the shared progress dialog and give the
 * current Unix time in whole seconds.
 */
@file:JvmName("GlobalFunctionKt")

package com.cyvaza.xuecheng.utils

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.dialog.ProgressDialogUtil

/**
 * 显示等待框
 */
fun showProgressDialog(resid: Int = R.string.progress_loading, cancel: Boolean = false) {
    ProgressDialogUtil.show(resid, cancel)
}

/**
 * 销毁等待框
 */
fun dismissProgressDialog() {
    ProgressDialogUtil.dismiss()
}

/**
 * 当前秒数
 */
fun currentSeconds(): Long = System.currentTimeMillis() / 1000
