/*
 * Base for teacher fragments that supplies TeacherViewModel as the view model class to the generic
 * base.
 */
package com.cyvaza.xuecheng.ui.activitys.study.teach

import com.cyvaza.xuecheng.common.base.BaseVMFragment

abstract class BaseTeacherFragment : BaseVMFragment<TeacherMvpView, TeacherViewModel>(), TeacherMvpView {

    override fun providerVMClass(): Class<TeacherViewModel>? {
        return TeacherViewModel::class.java
    }
}
