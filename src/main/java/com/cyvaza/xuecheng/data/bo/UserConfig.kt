/*
 * Per-user config holders whose fields are all vars that are nullable or have defaults.
 */
package com.cyvaza.xuecheng.data.bo

import com.cyvaza.xuecheng.data.bo.study.WeChatInfoBo

/**
 * Per-user settings from the backend, cached by UserConfigSp.
 */
data class UserConfig(
    var adviserWeChat: WeChatInfoBo? = null,
    var accountNickModifyInterval: NicknameModifyConfig? = null,
    var adViserMenuName: String? = null,
    // the user's course adviser, whom the adviser chat talks to
    var adviser: com.cyvaza.xuecheng.data.bo.account.UserInfoBo? = null
)

/**
 * nicknameModifyBanText defaults to an empty string rather than null, so it can be used without a
 * null check.
 */
data class NicknameModifyConfig(
    // seconds until the nickname may be changed again; <= 0 means now
    var allowEditTime: Long = 0,
    var nicknameModifyAllowText: String? = null,
    // shown while the nickname may not be changed yet; "#day#" stands for the days left
    var nicknameModifyBanText: String = ""
)
