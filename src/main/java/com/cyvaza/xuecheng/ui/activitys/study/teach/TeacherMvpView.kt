/*
 * View contract for teacher fragments, exposing an optional user id.
 */
package com.cyvaza.xuecheng.ui.activitys.study.teach

import com.cyvaza.xuecheng.common.base.BaseMvpView

interface TeacherMvpView : BaseMvpView {

    val uId: Long?

}
