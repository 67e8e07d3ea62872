package com.cyvaza.xuecheng.ui.activitys.im

import com.cyvaza.xuecheng.common.base.BaseViewModel

/**
 * The chat screen talks to the IM service directly, so its view model adds nothing to the base.
 */
class ChatViewModel : BaseViewModel<ChatMvpView>()
