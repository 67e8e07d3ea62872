/*
 * Handles the account screens: token, password and SMS-code logins, password reset and SMS code
 * requests. Each one goes through the base class's request helper, and results reach the view
 * through the LiveData fields. Every successful login runs loginSuccess, which caches the user and
 * stores the user, grade, area and settings, then calls getConfig. userInfo is posted only after
 * the base config has been fetched and saved. SMS requests are tracked by their own job, separate
 * from mJob, so the two kinds of request do not block each other.
 */
package com.cyvaza.xuecheng.ui.activitys.account

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.GlobalContext
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.db.ObjectBox
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.AccountApi
import com.cyvaza.xuecheng.data.http.api.CommonApi
import com.cyvaza.xuecheng.data.sp.AppSettingSp
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import com.cyvaza.xuecheng.dsl.HttpResultException
import com.cyvaza.xuecheng.manager.IMManager
import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.common.utils.MD5Utils
import unnamed.PasswordChecker
import kotlinx.coroutines.Job

class AccountViewModel : BaseViewModel<AccountMvpView>() {

    /**
     * Set by loginSuccess and read by getConfig, which does nothing while it is still null.
     */
    private var mUserInfoBo: UserInfoBo? = null

    /**
     * Only resetPassword assigns this job. The login methods check it but never store their own
     * request in it.
     */
    private var mJob: Job? = null
    private var mGetSmsJob: Job? = null//短信请求Job

    private val mAccountApi: AccountApi by lazy { RetrofitClient.getAccountApi() }//账号api
    private val mCommonApi: CommonApi by lazy { RetrofitClient.getCommonApi() }//基础api

    /**
     * Posted by getConfig, not by loginSuccess. If the config request fails, configFail fires
     * instead and this value is never posted.
     */
    val userInfo: MutableLiveData<UserInfoBo> by lazy { MutableLiveData<UserInfoBo>() }//登录成功
    val smsCodeStart: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }//获取验证码请求开始
    val smsCodeSuccess: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }//获取验证码请求成功
    val smsCodeError: MutableLiveData<HttpResultException> by lazy { MutableLiveData<HttpResultException>() }//获取验证码请求失败
    val configFail = MutableLiveData<HttpResultException>()//配置请求失败
    val resetPwdSuccess: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }//找回密码成功

    /**
     * 登录成功
     */
    private fun loginSuccess(info: UserInfoBo) {
        // Must be set before getConfig is called below, because getConfig returns early when
        // mUserInfoBo is null.
        mUserInfoBo = info
        UserInfoSp.INSTANCE.setUserInfo(info)
        //判断本地保存的年级信息是否为空
        val gradeInfo = GradeAreaChoiceSp.gradeInfoBo
        Logger.d("gradeInfoBo: $gradeInfo")
        Logger.d("userInfoBo.studentGrade: ${info.studentGrade}")
        // A grade the user already chose locally wins. The server's studentGrade only fills an
        // empty slot, and the area check below follows the same rule.
        if (gradeInfo == null) {
            //将后台返回的用户数据中的公共信息保存到年级和地区信息保存信息
            GradeAreaChoiceSp.gradeInfoBo = info.studentGrade
        }
        val areaInfo = GradeAreaChoiceSp.areaInfoBo
        Logger.d("areaInfoBo: $areaInfo")
        Logger.d("userInfoBo.studentArea: ${info.studentArea}")
        if (areaInfo == null) {
            GradeAreaChoiceSp.areaInfoBo = info.studentArea
        }
        saveUserSettingData(info)
        getConfig()//获取配置信息
        ObjectBox.initUserBox(GlobalContext.getContext())
        IMManager.loginForce()
    }

    /**
     * 获取验证码
     * @param loader 验证码请求
     */
    private fun getSmsCode(loader: (suspend () -> HttpResult<String>)) {
        // Skips a new request while the previous SMS job has not completed, so repeated taps send
        // only one request.
        if (!isJobComplete(mGetSmsJob)) return
        Logger.e("getRegisterSmsCode=${mGetSmsJob?.isCompleted}")
        // The lambdas are positional, in the order request takes them: loader, success, start,
        // error, then completion.
        mGetSmsJob = request({ loader() }, {
            //获取验证码成功
            smsCodeSuccess.setValue(Unit)
        }, {
            //获取验证码中
            smsCodeStart.setValue(Unit)
        }, { t ->
            //获取验证码失败
            smsCodeError.setValue(t)
        }, {
            //完成，主要是只最后都需要调用的代码会在这里执行
        })
        Logger.e("getRegisterSmsCode=${mGetSmsJob?.isCompleted}")
    }

    /**
     * 快速登录功能
     * @param token String
     */
    fun fastLogin(token: String) {
        if (!isJobComplete(mJob)) return
        val params = createParams("loginToken" to token)
        request({
            mAccountApi.fastLogin(params)
        }, {
            loginSuccess(it)
        })
    }

    /**
     * 密码登录功能
     * @param phoneNum String
     * @param pwd String
     */
    fun loginByPwd(phoneNum: String, pwd: String) {
        if (!isJobComplete(mJob)) return
        // toLong throws NumberFormatException for input that is not digits, and no isPhone check
        // runs before this call.
        val params = createParams("mobile" to phoneNum.toLong(), "password" to pwd.encoderPwd())
        request({
            mAccountApi.loginByPwd(params)
        }, {
            loginSuccess(it)
        })
    }

    /**
     * 重设密码
     * @param phoneNum String
     * @param pwd String
     * @param code String
     */
    fun resetPassword(phoneNum: String, pwd: String, code: String) {
        if (!isJobComplete(mJob)) return
        // The checker's result is only logged. A password that fails the check is still sent.
        Logger.d("resetPassword: ${PasswordChecker.INSTANCE.isValidPassword(pwd)}")
        mJob = request({
            // The params, including the encoded password, are built inside the request block
            // rather than before it is launched.
            createParams(
                "mobile" to phoneNum.toLong(),
                "password" to pwd.encoderPwd(),
                "verify" to code
            ).let {
                mAccountApi.resetPassword(it)
            }
        }, {
            message.setValue("修改密码成功")
            resetPwdSuccess.setValue(Unit)
        })
    }

    /**
     * 判断是否是一个密码
     * @param pwd CharSequence
     * @return Boolean
     */
    fun isPassword(pwd: CharSequence) = pwd.length in 6..15

    /**
     * 保存一些用户的数据
     * @param userInfoBo UserInfoBo
     */
    private fun saveUserSettingData(userInfoBo: UserInfoBo) {
        // When setting is null, the stored Wi-Fi and eye-protection flags keep their earlier
        // values.
        userInfoBo.setting?.apply {
            AppSettingSp.INSTANCE.putWifiUse(isOnlyWifi)
            AppSettingSp.INSTANCE.putProtectEye(isEyeHelp)
        }
        val studentArea = userInfoBo.studentArea
        // Repeats the fill-only-if-empty rule from loginSuccess, so an area that is already stored
        // is kept.
        if (GradeAreaChoiceSp.areaInfoBo == null) {
            GradeAreaChoiceSp.areaInfoBo = studentArea
        }
        val studentGrade = userInfoBo.studentGrade
        if (GradeAreaChoiceSp.gradeInfoBo == null) {
            GradeAreaChoiceSp.gradeInfoBo = studentGrade
        }
    }

    /**
     * 获取注册/登录短信验证码
     * @param phoneNum String
     */
    fun getMobileRegLoginSmsCode(phoneNum: String) {
        // The check counts characters only. "12345678901" passes, while a 10-character number
        // posts the message and sends no request.
        if (!isPhone(phoneNum)) {
            message.setValue("请输入正确手机号")
            return
        }
        getSmsCode {
            createParams("mobile" to phoneNum.toLong()).let {
                mAccountApi.getLoginSmsCode(it)
            }
        }
    }

    /**
     * 注册/登录
     * @param phoneNum String
     * @param smsCode String
     */
    fun mobileRegLogin(phoneNum: String, smsCode: String) {
        if (!isJobComplete(mJob)) return
        val params = createParams("mobile" to phoneNum.toLong(), "verify" to smsCode)
        request({
            mAccountApi.loginBySmsCode(params)
        }, {
            loginSuccess(it)
        })
    }

    /**
     * 判断是否是手机号码
     * @param phoneNum CharSequence
     * @return Boolean
     */
    fun isPhone(phoneNum: CharSequence) = phoneNum.length == 11

    /**
     * 获取短信验证码
     * @param phoneNum String
     */
    fun getResetPwdSmsCode(phoneNum: String) {
        if (!isPhone(phoneNum)) {
            message.setValue("请输入正确手机号")
            return
        }
        getSmsCode {
            createParams("mobile" to phoneNum.toLong()).let {
                mAccountApi.getResetPwdSmsCode(it)
            }
        }
    }

    /**
     * 判断是否是正常的短信验证码
     * @param code CharSequence
     * @return Boolean
     */
    fun isSmsCode(code: CharSequence) = code.isNotEmpty()

    /**
     * 获取配置信息
     */
    fun getConfig() {
        // When no user is logged in yet, the method returns without making a request.
        val info = mUserInfoBo ?: return
        request({
            mCommonApi.getBaseConfig()
        }, {
            // The config is saved before userInfo is posted, so observers that react to the login
            // can already read it.
            AppSettingSp.INSTANCE.saveBaseConfig(it)
            userInfo.setValue(info)
        }, error = {
            configFail.setValue(it)
        }, isProgress = false)
    }
}

/** The password as the server takes it (MD5Utils' two-round cut MD5). */
fun String.encoderPwd(): String = MD5Utils.getRoundCutPwdStr(this)
