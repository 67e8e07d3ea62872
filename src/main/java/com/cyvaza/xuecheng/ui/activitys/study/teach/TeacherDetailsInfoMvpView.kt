/*
 * View contract for the teacher details screen, exposing an optional user id.
 */
package com.cyvaza.xuecheng.ui.activitys.study.teach

import com.cyvaza.xuecheng.common.base.BaseMvpView

interface TeacherDetailsInfoMvpView : BaseMvpView {

    val uId: Long?

}
