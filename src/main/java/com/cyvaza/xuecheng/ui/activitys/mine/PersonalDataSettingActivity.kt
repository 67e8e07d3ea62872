/*
 * Shows the signed-in user's profile from the user info stored in UserInfoSp and lets the user
 * change the avatar, nickname, gender, area and grade. Each tappable row gets a listener that
 * ignores taps within 300 ms of the last accepted one, then opens a picker dialog or the nickname
 * screen. A choice is stored in one of the three selection fields and drawn at once before the
 * view model's modify call runs; the grade, area and gender properties expose those fields through
 * the view interface. LiveData observers handle the results: they persist the returned user info,
 * refresh the avatar and close the upload progress dialog. Whether the nickname can be edited is
 * decided from a stored config on every resume and whenever a config-change event arrives.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseImageSelectActivity
import com.cyvaza.xuecheng.data.bo.AreaInfoBo
import com.cyvaza.xuecheng.data.bo.UserConfig
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.bo.home.GenderInfoBo
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo
import com.cyvaza.xuecheng.data.sp.UserConfigSp
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import com.makeramen.roundedimageview.RoundedImageView
import java.io.File

import com.cyvaza.xuecheng.common.dialog.CustomProgressDialog
import com.cyvaza.xuecheng.dsl.HttpResultException
import com.cyvaza.xuecheng.utils.Logger

import com.cyvaza.xuecheng.common.utils.AppUtils
import com.cyvaza.xuecheng.manager.UserInfoManager
import unnamed.ViewIds
import unnamed.gone
import com.cyvaza.xuecheng.utils.loadAvatar
import com.cyvaza.xuecheng.utils.loadUserAvatar
import unnamed.visible

/**
 * @description: 个人资料修改主界面。该界面衔接很多的操作，如上传头像、修改名字、修改性别、修改地区、修改年级
 */

class PersonalDataSettingActivity :
    BaseImageSelectActivity<PersonalDataSettingMvpView, PersonalDataSettingViewModel>(),
    PersonalDataSettingMvpView {
    /**
     * 记录当前选中的年级
     */
    private var mGradeInfoBo: GradeInfoBo? = null

    /**
     * 记录当前选中的地区
     */
    private var mAreaInfoBo: AreaInfoBo? = null

    /**
     * 记录当前选中的性别
     */
    private var mGenderInfoBo: GenderInfoBo? = null

    /**
     * 显示对话框
     */
    private var sProgressDialog: CustomProgressDialog? = null


    /**
     * 头像点击监听，过滤连续点击
     */
    class AvatarClickListener(private val clickedView: View,
                              private val delayMillis: Long = 300,
                              private val activity: PersonalDataSettingActivity
    ) : View.OnClickListener {

        /**
         * The last accepted tap time lives in a tag on clickedView, not on the view passed in, and
         * a missing tag counts as 0, so the first tap always passes. Example: last accepted at
         * 1000 ms, a tap at 1200 ms gives 200 < 300 and is dropped, while a tap at 1300 ms passes
         * and stores 1300. A tag that is not a Long blocks every tap.
         */
        override fun onClick(view: View?) {
            val lastClickTime: Any = this.clickedView.getTag(R.id.view_quick_click_tag) ?: 0L
            // 第一次为null 自动补0
            if (lastClickTime is Long && delayMillis <= System.currentTimeMillis() - lastClickTime) {
                this.clickedView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
                val avatarImageView: RoundedImageView = clickedView as RoundedImageView
                activity.showChoicePhotoDialog()
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 ${delayMillis} 毫秒")
            }
        }

    }

    /**
     * 昵称点击监听，过滤连续点击
     */
    class NicknameClickListener(private val clickedView: View,
                                private val delayMillis: Long = 300,
                                private val activity: PersonalDataSettingActivity
    ) : View.OnClickListener {

        /**
         * Same tap filter as the avatar listener; an accepted tap opens SetNicknameActivity from
         * this activity.
         */
        override fun onClick(view: View?) {
            val lastClickTime: Any = this.clickedView.getTag(R.id.view_quick_click_tag) ?: 0L
            // 第一次为null 自动补0
            if (lastClickTime is Long && delayMillis <= System.currentTimeMillis() - lastClickTime) {
                this.clickedView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                val nicknameRl: ConstraintLayout = clickedView as ConstraintLayout
                SetNicknameActivity.companion.start(activity)
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 ${delayMillis} 毫秒")
            }
        }

    }


    /**
     * 性别点击监听，过滤连续点击
     */
    class GenderClickListener(private val clickedView: View,
                              private val delayMillis: Long = 300,
                              private val activity: PersonalDataSettingActivity
    ) : View.OnClickListener {

        /**
         * Same tap filter; an accepted tap opens the gender picker.
         */
        override fun onClick(view: View?) {
            val lastClickTime: Any = this.clickedView.getTag(R.id.view_quick_click_tag) ?: 0L
            // 第一次为null 自动补0
            if (lastClickTime is Long && delayMillis <= System.currentTimeMillis() - lastClickTime) {
                this.clickedView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                val genderRl: ConstraintLayout = clickedView as ConstraintLayout
                activity.showChoiceGenderSingleDialog()
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 ${delayMillis} 毫秒")
            }
        }

    }


    /**
     * 地区点击监听，过滤连续点击
     */
    class AreaClickListener(private val clickedView: View,
                            private val delayMillis: Long = 300,
                            private val activity: PersonalDataSettingActivity
    ) : View.OnClickListener {

        /**
         * Same tap filter; an accepted tap opens the area picker.
         */
        override fun onClick(view: View?) {
            val lastClickTime: Any = this.clickedView.getTag(R.id.view_quick_click_tag) ?: 0L
            // 第一次为null 自动补0
            if (lastClickTime is Long && delayMillis <= System.currentTimeMillis() - lastClickTime) {
                this.clickedView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                val areaRl: ConstraintLayout = clickedView as ConstraintLayout
                activity.showChoiceAreaSingleDialog()
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 ${delayMillis} 毫秒")
            }
        }

    }


    /**
     * 年级点击监听，过滤连续点击
     */
    class GradeClickListener(private val clickedView: View,
                             private val delayMillis: Long = 300,
                             private val activity: PersonalDataSettingActivity
    ) : View.OnClickListener {

        /**
         * Same tap filter; an accepted tap opens the grade picker.
         */
        override fun onClick(view: View?) {
            val lastClickTime: Any = this.clickedView.getTag(R.id.view_quick_click_tag) ?: 0L
            // 第一次为null 自动补0
            if (lastClickTime is Long && delayMillis <= System.currentTimeMillis() - lastClickTime) {
                this.clickedView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                val gradeRl: ConstraintLayout = clickedView as ConstraintLayout
                activity.showChoiceGradeSingleDialog()
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 ${delayMillis} 毫秒")
            }
        }

    }


    companion object {
        /**
         * Builds a plain explicit intent with no extras, so the screen reads everything it shows
         * from stored user info.
         */
        fun start(context: Context) {
            val intent = Intent(context, PersonalDataSettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_personal_data_setting_layout
    }

    override fun initView() {
        setTitle("")

        // Seeds the three selections from the stored user info; if none is stored, all three stay
        // null and the pickers open with nothing preselected.
        mGradeInfoBo = UserInfoSp.INSTANCE.getUserInfo()?.studentGrade
        mAreaInfoBo = UserInfoSp.INSTANCE.getUserInfo()?.studentArea
        mGenderInfoBo = UserInfoSp.INSTANCE.getUserInfo()?.run {
            GenderInfoBo(genderText, gender)
        }

        //头像click
        val avatarImageView: RoundedImageView = findViewById(ViewIds.avatarImageView)
        avatarImageView.setOnClickListener(AvatarClickListener(avatarImageView, activity = this))

        //昵称click
        val nicknameRl: ConstraintLayout = findViewById(ViewIds.userNameLayout)
        nicknameRl.setOnClickListener(NicknameClickListener(nicknameRl, activity = this))

        //性别click
        val genderLayout: ConstraintLayout = findViewById(ViewIds.userGenderLayout)
        genderLayout.setOnClickListener(GenderClickListener(genderLayout, activity = this))

        // 区域Click
        val areaLayout: ConstraintLayout = findViewById(ViewIds.userAreaLayout)
        areaLayout.setOnClickListener(AreaClickListener(areaLayout, activity = this))
        // 年级Click
        val gradeLayout: ConstraintLayout = findViewById(ViewIds.userGradeLayout)
        gradeLayout.setOnClickListener(GradeClickListener(gradeLayout, activity = this))

        // 监听个人信息改变事件
        LiveEventBus.get("modify_user_name", UserInfoBo::class.java).observe(this, mObserver)
        // A config change only re-evaluates the nickname tip and edit state; the event payload is
        // not used.
        LiveEventBus.get("user_config_change", UserConfig::class.java)
            .observe(this, Observer { userConfig ->
                updateNicknameModifyTip()
            })
    }

    // 个人信息改变后更新
    private val mObserver = Observer<UserInfoBo> { userInfo ->
        setUserNameText()

        // The event's user info is not read: the name is taken again from UserInfoSp, and then
        // UserInfoManager is told to update the user's own info.
        UserInfoManager.updateSelfUserInfo()
    }

    override fun observeData() {
        // Base observers are registered first, before this screen's profile and avatar result
        // observers.
        super.observeData()
        // 监听个人资料修改结果
        getViewModel().modifyProfileDataComplete.observe(this, Observer<Any> {
            // The payload is cast to UserInfoBo, so any other type throws here. Grade and area
            // selections are replaced by the server's values and the whole object is persisted,
            // but only the avatar and its tip are redrawn; the gender selection is left as it was.
            val useInfo = it as UserInfoBo
            mGradeInfoBo = useInfo.studentGrade
            mAreaInfoBo = useInfo.studentArea
            UserInfoSp.INSTANCE.setUserInfo(useInfo)
            setAvatarData()
        })

        getViewModel().modifyProfileDataCompleteError.observe(this, Observer<Any> {
            // Failure payloads are cast to HttpResultException and the server message is shown as
            // is.
            val useInfo = it as HttpResultException
            showToast(useInfo.msg)
        })
        // 监听头像信息修改结果
        getViewModel().modifyProfileDataAvatarSuccess.observe(this, Observer<Any> {
            // Success sets the tip to the change text and closes the progress dialog opened in
            // onImageSelected.
            showToast("头像修改成功")
            val uploadTips: TextView = findViewById(ViewIds.uploadTipsTv)
            uploadTips.text = "点击更换头像"
            dismissProgressDialog()
        })

        // On failure only a generic toast is shown; the preview already loaded from the local file
        // stays in the image view.
        getViewModel().modifyProfileDataAvatarError.observe(this, Observer<Any> {
            val useInfo = it as HttpResultException
            showToast("头像修改失败")
            dismissProgressDialog()
        })

    }

    /**
     * 展示手机号码格式为 186****2345
     */
    private fun formatMobile(mobile: Long): CharSequence? {
        val mobileText = mobile.toString()
        // Only an 11-character number is masked: 18612345678 becomes "186" + "****" + "5678". Any
        // other length, such as a 10-digit number, is shown in full.
        return if (mobileText.length == 11) {
            mobileText.substring(0, 3) + "****" + mobileText.substring(7)
        } else mobileText
    }

    /**
     * 处理本页面数据展示，当前展示的数据，都是保存在SP中的持久化数据
     */
    override fun initData(savedInstanceState: Bundle?) {
        // Every row is drawn from the selection fields or from UserInfoSp, so initView must have
        // seeded the fields before this runs.
        setUserNameText()
        setUserGenderData()
        setUserGradeData()
        setUserAreaData()
        setAvatarData()
        setPhoneData()
    }

    override fun onImageSelected(path: String?) {
        // An empty path or a file that does not exist is logged and dropped before the progress
        // dialog is shown, so no dialog is left open.
        if (TextUtils.isEmpty(path)) {
            Logger.e("1 - onImageSelected - path = $path")
            return
        }
        if (!File(path).exists()) {
            Logger.e("2 - onImageSelected - path = $path")
            return
        }
        // The dialog is opened before the preview and upload; only the avatar success and error
        // observers close it.
        showProgressDialog()
        val avatarImageView: RoundedImageView = findViewById(ViewIds.avatarImageView)
        avatarImageView.loadAvatar(path)
        path?.let {
            // 选中了即立即上传
            getViewModel().uploadAvatarFile(it)
        }
    }

    private fun dismissProgressDialog() {
        // The field keeps the dismissed dialog; the next showProgressDialog replaces it with a new
        // one.
        sProgressDialog?.dismiss()
    }

    override fun providerVMClass(): Class<PersonalDataSettingViewModel>? {
        return PersonalDataSettingViewModel::class.java
    }

    /**
     * 设置头像
     */
    private fun setAvatarData() {
        val avatarImageView: RoundedImageView = findViewById(ViewIds.avatarImageView)
        // The same drawable is used while loading and on error.
        avatarImageView.loadUserAvatar(
            userInfo = UserInfoSp.INSTANCE.getUserInfo()
            , placeHolderId = R.drawable.public_headportrait_load
            , errorId = R.drawable.public_headportrait_load
        )

        // 设置点击事件的tip

        val userInfo: UserInfoBo? = UserInfoSp.INSTANCE.getUserInfo()
        val uploadTips: TextView = findViewById(ViewIds.uploadTipsTv)
        // With no stored user info the change text is shown, because only a stored user without an
        // avatar gets the upload text.
        uploadTips.text = if (userInfo != null && !userInfo.isHasAvatar) {
            "点击上传头像"
        } else {
            "点击更换头像"
        }

    }

    /**
     * 年级，取自当前选中的年级信息
     */
    override val grade: Int? get() {
        // Read when a modify call runs, so it reflects the latest picker choice, which may not yet
        // be saved on the server.
        return mGradeInfoBo?.grade
    }

    override val area: Long? get() {
        // Area code of the current selection, or null when no area is chosen.
        return mAreaInfoBo?.code
    }

    /**
     * 性别，取自当前选中的性别信息
     */
    override val gender: Int? get() {
        // Gender code of the current selection, or null when none is chosen.
        return mGenderInfoBo?.gender
    }

    private fun setPhoneData() {
        val mobileLong = UserInfoSp.INSTANCE.getUserInfo()?.mobile
        // The phone row is hidden when there is no number or the number is negative; zero is shown
        // as "0".
        if (mobileLong == null || mobileLong < 0) {
            val userPhoneLayout: ConstraintLayout = findViewById(ViewIds.userPhoneLayout)
            userPhoneLayout.gone()
        } else {
            val userPhoneLayout: ConstraintLayout = findViewById(ViewIds.userPhoneLayout)
            userPhoneLayout.visible()

            val mobileTv: TextView = findViewById(ViewIds.userPhoneTv)
            mobileTv.text = formatMobile(mobileLong)
        }
    }

    /**
     * 初始化区域
     */
    private fun setUserAreaData() {
        val areaTv: TextView = findViewById(ViewIds.userAreaTv)
        areaTv.text = mAreaInfoBo?.name
    }

    /**
     * 初始化性别
     */
    private fun setUserGenderData() {
        val genderTv: TextView = findViewById(ViewIds.userGenderTv)
        genderTv.text = mGenderInfoBo?.genderText
    }

    /**
     * 初始化展示用的年级数据
     */
    private fun setUserGradeData() {
        val gradeTv: TextView = findViewById(ViewIds.userGradeTv)
        gradeTv.text = mGradeInfoBo?.name
    }

    /**
     * 初始化用户昵称数据
     */
    private fun setUserNameText() {
        val nicknameTv: TextView = findViewById(ViewIds.userNameTv)
        val userInfoBo = UserInfoSp.INSTANCE.getUserInfo()
        nicknameTv.text = userInfoBo?.nickname
    }

    /**
     * 展示一个选择照片的对话框
     */
    private fun showChoicePhotoDialog() {
        val pickPhotoDialog = ChoicePhotoDialog(activity = this@PersonalDataSettingActivity)
        pickPhotoDialog.setOnCameraClickListener(View.OnClickListener {
            pickPhotoDialog.dismiss()
            openCamera(true)
        })
        pickPhotoDialog.setOnAlbumClickListener(View.OnClickListener {
            pickPhotoDialog.dismiss()
            openImageAlbum(true)
        })
        pickPhotoDialog.show()
    }

    /**
     * 展示一个弹窗
     */
    private fun showProgressDialog() {
        // Each call creates a new non-cancelable dialog, so the user cannot close it while the
        // upload is running.
        sProgressDialog = CustomProgressDialog.create(this)
        sProgressDialog?.setMessage(AppUtils.getString(R.string.uploading_txt))
        sProgressDialog?.setCancelable(false)
        sProgressDialog?.show()
    }

    /**
     * 根据昵称修改配置，更新昵称是否可修改及提示文案
     */
    private fun updateNicknameModifyTip() {
        val modifyConfigSp = UserConfigSp.INSTANCE.getNicknameModifyConfig()
        // With no stored config, the nickname row stays tappable and the tip is hidden.
        if (modifyConfigSp == null) {
            val nicknameTv: ConstraintLayout = findViewById(ViewIds.userNameLayout)
            nicknameTv.isEnabled = true

            val tv: TextView = findViewById(ViewIds.nicknameModifyTip)
            tv.gone()
            return
        }
        Logger.e("昵称修改配置信息: $modifyConfigSp")
        val tv: TextView = findViewById(ViewIds.nicknameModifyTip)
        tv.visible()
        var currentTime = System.currentTimeMillis()
        // allowEditTime is multiplied by 1000 before it is compared with currentTimeMillis, so it
        // is treated as seconds; any value at or below 0 allows editing.
        val allowEditTime = modifyConfigSp.allowEditTime * 1000
        if (allowEditTime <= 0) {
            val nicknameTv: ConstraintLayout = findViewById(ViewIds.userNameLayout)
            nicknameTv.isEnabled = true
            tv.text = modifyConfigSp.nicknameModifyAllowText
        } else {
            val nicknameTv: ConstraintLayout = findViewById(ViewIds.userNameLayout)
            // Any positive allowEditTime disables the row; the remaining time only affects the tip
            // text.
            nicknameTv.isEnabled = false
            // Whole hours left, by integer division by 3,600,000 ms. Example: 50 hours gives
            // subHour 50 and 50 / 24 = 2, and the remainder of 2 hours rounds it up to 3 days.
            val subHour = (allowEditTime - currentTime) / 3600000
            var subDay = (subHour) / 24
            if (subHour % 24 != 0L) {
                // 有余数
                subDay += 1
            }
            // Under one hour left, or a time already passed, gives 0 or less; the tip then shows
            // at least 1 day.
            if (subDay <= 0) {
                subDay = 1
            }
            Logger.e("${subHour}小时后可改")
            // The ban text carries a #day# placeholder that is replaced with the rounded day
            // count.
            tv.text = modifyConfigSp.nicknameModifyBanText.replace("#day#", "$subDay")

        }

    }

    /**
     * 展示一个对话框，用于设置用户的性别
     */
    private fun showChoiceGenderSingleDialog() {
        // The current gender is passed in so the dialog can preselect it. In the listener the
        // field is set before the modify call, so the gender property already reports the new
        // choice when the call runs.
        val d = ChoiceGenderSingleDialog(this.mGenderInfoBo?.gender, context = this);
        d.onItemChoiceListener = (object : ChoiceGenderSingleDialog.OnItemChoiceListener {
            override fun onItemChoice(genderInfoBo: GenderInfoBo) {
                mGenderInfoBo = genderInfoBo
                setUserGenderData()

                getViewModel().modifyProfileDataGender()
            }
        })
        d.show();
    }

    /**
     * 展示一个对话框，用于设置用户的区域
     */
    private fun showChoiceAreaSingleDialog() {
        // The listener may deliver null, which clears the area selection and its text before the
        // modify call runs.
        val d = ChoiceAreaSingleDialog(mAreaInfoBo?.code, context = this);
        d.onItemChoiceListener = (object : ChoiceAreaSingleDialog.OnItemChoiceListener {
            override fun onItemChoice(areaInfoBo: AreaInfoBo?) {
                mAreaInfoBo = areaInfoBo
                setUserAreaData()

                getViewModel().modifyProfileDataArea()
            }
        })
        d.show();
    }

    /**
     * 展示一个对话框，用于设置用户的年级
     */
    private fun showChoiceGradeSingleDialog() {
        // Like the area picker, a null choice clears the grade and its text; the field is updated
        // before the modify call reads the grade property.
        val d = ChoiceGradeSingleDialog(this.mGradeInfoBo?.grade, context = this);
        d.onItemChoiceListener = (object : ChoiceGradeSingleDialog.OnItemChoiceListener {
            override fun onItemChoice(gradeInfoBo: GradeInfoBo?) {
                mGradeInfoBo = gradeInfoBo
                setUserGradeData()

                getViewModel().modifyProfileDataGrade()
            }
        })
        d.show();
    }

    /**
     * 重写Acticity的 resume,在页面重新可见时，画面更新
     */
    override fun onResume() {
        super.onResume()
        // The remaining-days tip depends on the current time, so it is worked out again each time
        // the screen returns, for example after the nickname screen closes.
        updateNicknameModifyTip()
    }

}
