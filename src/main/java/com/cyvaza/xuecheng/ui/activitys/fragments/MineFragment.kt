/*
 * Shows the signed-in user's profile header, reward, coupon and favourite counts, and the
 * unpaid-order badge, and opens the matching screens when their views are tapped. The header is
 * always redrawn from the user held in UserInfoSp, never from a value passed in. Counts come from
 * view-model requests whose results arrive through the observers set up in observeData. Both
 * onResume and onHiddenChanged refresh these, and the fragment fetches the user from the server
 * only when nothing is stored. Bus events for a name change or logout also trigger a redraw.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments

import android.annotation.SuppressLint
import android.content.Intent

import androidx.lifecycle.Observer
import androidx.lifecycle.observe

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseVMFragment
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.bo.pay.WaitPayCountBo
import com.cyvaza.xuecheng.data.sp.AppSettingSp
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import com.cyvaza.xuecheng.ui.activitys.common.ShowMediaActivity
import com.cyvaza.xuecheng.ui.activitys.im.ChatActivity
import com.cyvaza.xuecheng.ui.activitys.mine.AppSettingActivity
import com.cyvaza.xuecheng.ui.activitys.mine.LittleRedFlowersActivity
import com.cyvaza.xuecheng.ui.activitys.mine.MyCouponActivity
import com.cyvaza.xuecheng.ui.activitys.mine.MyOrderActivity
import com.cyvaza.xuecheng.ui.activitys.mine.PersonalDataSettingActivity
import com.cyvaza.xuecheng.ui.activitys.mine.cache.CourseCacheActivity
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseScheduleActivity
import com.cyvaza.xuecheng.ui.activitys.study.paper.MyPapersActivity
import com.cyvaza.xuecheng.utils.loadUserAvatar
import com.cyvaza.xuecheng.utils.onClick

import kotlinx.android.synthetic.main.fragment_mine.*

import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.visible

import timber.log.Timber

class MineFragment : BaseVMFragment<MineMvpView, MineViewModel>() {

    /**
     * The UserInfoBo carried by the event is ignored. The header is rebuilt from whatever
     * UserInfoSp holds when the event arrives.
     */
    private val mObserver = Observer<UserInfoBo> {
        setUserInfoData()
    }

    /**
     * The Boolean payload is ignored too. After logout the header shows whatever is stored then,
     * which may be null.
     */
    private val mLogoutObserver = Observer<Boolean> {
        setUserInfoData()
    }

    override fun providerVMClass(): Class<MineViewModel> = MineViewModel::class.java

    override fun getContentLayoutId(): Int = R.layout.fragment_mine

    override fun hasToolbar(): Boolean = false

    override fun initView() {
        setTitle(R.string.tab_mine)
        settingImageView.onClick(300) {
            AppSettingActivity.start(mActivity)
        }
        userTopFloorView.onClick(300) {
            PersonalDataSettingActivity.start(mActivity)
        }
        littleRedFlowerNumberLayout.onClick(300) {
            LittleRedFlowersActivity.start(mActivity)
        }
        couponNumberLayout.onClick(300) {
            (MyCouponActivity.Companion).start(mActivity, 0)
        }
        collectNumberLayout.onClick(300) {
            activity?.let {
                startActivity(Intent(it, MyPapersActivity::class.java))
            }
        }
        myOrderView.onClick(300) { MyOrderActivity.companion.start(mActivity) }
        paymentTv.onClick(300) { MyOrderActivity.companion.startUnpaid(mActivity) }
        paidTv.onClick(300) { MyOrderActivity.companion.startPaid(mActivity) }
        cancleTV.onClick(300) { MyOrderActivity.companion.startCancelled(mActivity) }
        schoolTimetableTv.onClick(300) {
            activity?.let {
                startActivity(Intent(it, CourseScheduleActivity::class.java))
            }
        }
        courseCacheTv.onClick(300) {
            CourseCacheActivity.start(mActivity)
        }
        serviceTv.onClick(300) {
            // The customer-service value is turned into a string, and an empty string is passed
            // when it is not set.
            ChatActivity.launchChat(
                mActivity, 1, AppSettingSp.INSTANCE.customerService?.toString() ?: ""
            )
        }

        // Both bus subscriptions take the fragment as lifecycle owner, so they are bound to its
        // lifecycle rather than removed by hand.
        LiveEventBus.get("modify_user_name", UserInfoBo::class.java).observe(this, mObserver)
        LiveEventBus.get("user_logout", Boolean::class.java).observe(this, mLogoutObserver)
    }

    /**
     * Draws the header from storage straight away, before any network result arrives.
     */
    override fun initData() {
        setUserInfoData()
    }

    /**
     * Despite its name, this also requests the account statistics. Both results come back only
     * through the observers registered in observeData.
     */
    private fun getWaitPayCount() {
        viewModel.getWaitPayCount()
        viewModel.getAccountStatNum()
    }

    /**
     * With show/hide tab switching, onResume does not run again when this tab is shown, so the
     * counts and the stored user are refreshed here too.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        Timber.d("onHiddenChanged() - hidden = $hidden")
        if (!hidden) {
            getWaitPayCount()
            // the stored user may have changed meanwhile (an IM notice 208)
            setUserInfoData()
            getUserInfoByCacheEmpty()
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume()")
        getWaitPayCount()
        // The server is asked only when no user is stored, so a stored but outdated user is not
        // reloaded here.
        getUserInfoByCacheEmpty()
    }

    override fun observeData() {
        super.observeData()
        viewModel.waitPayCountSuccess.observe(this) {
            setWaitPayCountData(it)
        }
        viewModel.waitPayCountError.observe(this) {
            // Errors are ignored here.
        }

        // Each count is shown as its plain number, so a flower count of 12 displays "12".
        viewModel.accountStatNumSuccess.observe(this) {
            littleRedFlowerNumberTv.text = it.flower.toString()
            couponNumberTv.text = it.coupon.toString()
            collectNumberTv.text = it.favorite.toString()
        }

        // The delivered value is not used, because setUserInfoData reads UserInfoSp. The header
        // changes only if that store reflects the fetched user.
        viewModel.getUserInfoSuccess.observe(this) {
            setUserInfoData()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setWaitPayCountData(waitPayCountBo: WaitPayCountBo) {
        val waitPayCount = waitPayCountBo.waitPayCount
        // A count of 3 shows the badge with "3". A count of 0 or less clears the text and hides
        // the badge.
        if (waitPayCount > 0) {
            paymentNumberTv.text = waitPayCount.toString()
            paymentNumberTv.visible()
        } else {
            paymentNumberTv.text = ""
            paymentNumberTv.gone()
        }
    }

    private fun getUserInfoByCacheEmpty() {
        if (UserInfoSp.INSTANCE.userInfo == null) {
            viewModel.getSelfUserInfo()
        }
    }

    private fun setUserInfoData() {
        // userInfo may be null, for example after logout or before the first fetch. The safe calls
        // then pass null to the text views and to the gender and avatar helpers.
        val userInfo = UserInfoSp.INSTANCE.userInfo
        userNameTv.text = userInfo?.nickname
        genderImageView.setUserData(userInfo)
        userIdTv.text = userInfo?.getIdNumText()
        avatarImageView.loadUserAvatar(userInfo, R.drawable.public_headportrait_load, R.drawable.public_headportrait_load)
        avatarLayout.visible()
        avatarImageView.visible()
        // The click listener is set again on every redraw and captures this userInfo, so a tap
        // opens the avatar from the latest redraw.
        avatarImageView.onClick(300) {
            ShowMediaActivity.startImage(mActivity, userInfo?.avatar)
        }
    }

}
