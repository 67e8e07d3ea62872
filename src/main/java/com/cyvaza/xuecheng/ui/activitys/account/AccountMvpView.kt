/*
 * View contract for account screens; it adds no members to BaseMvpView.
 */
package com.cyvaza.xuecheng.ui.activitys.account

import com.cyvaza.xuecheng.common.base.BaseMvpView

interface AccountMvpView : BaseMvpView {

}
