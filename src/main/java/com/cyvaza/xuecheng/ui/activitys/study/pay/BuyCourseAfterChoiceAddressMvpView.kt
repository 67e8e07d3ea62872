/*
 * Declares no members of its own beyond the BaseMvpView contract.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import com.cyvaza.xuecheng.common.base.BaseMvpView

interface BuyCourseAfterChoiceAddressMvpView : BaseMvpView {
}
