/*
 * View contract supplying a nullable IM group string and nullable quiet flag.
 */
package com.cyvaza.xuecheng.ui.activitys.im

import com.cyvaza.xuecheng.common.base.BaseMvpView

interface ChatClassDetailMvpView: BaseMvpView {
    fun getImGroup(): String?
    fun isQuiet(): Boolean?
}
