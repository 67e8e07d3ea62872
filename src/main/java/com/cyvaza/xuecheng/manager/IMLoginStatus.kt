package com.cyvaza.xuecheng.manager

/**
 * im登录状态
 */
data class IMLoginStatus(val isLogin: Boolean, val isInitStorage: Boolean = false,
                         val initStorageSuccess: Boolean = false)
