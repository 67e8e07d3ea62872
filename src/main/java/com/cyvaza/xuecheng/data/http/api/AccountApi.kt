/*
 * Declares the account endpoints: SMS codes, registration, the login variants, passwords, profile,
 * sign-in, settings, shipping addresses, statistics, favorites, red-flower bills and one mall
 * exchange. Each method is a suspending Retrofit call. It POSTs one HttpParam as the request body
 * to a path relative to the base URL and decodes the reply into HttpResult with a typed payload.
 * List endpoints nest an HttpListBo inside that envelope. No state is kept here, and no call
 * depends on another having been made first, as far as this interface shows.
 */
package com.cyvaza.xuecheng.data.http.api

import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.account.AccountStatNumDataBo
import com.cyvaza.xuecheng.data.bo.account.MyCollectionBo
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.bo.account.UserSettingBo
import com.cyvaza.xuecheng.data.bo.mall.RedFlowersExpenseDetailsBo
import com.cyvaza.xuecheng.data.bo.study.DefaultShippingAddressBo
import com.cyvaza.xuecheng.data.bo.study.ShippingAddressBo
import com.cyvaza.xuecheng.data.http.HttpParam

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every method takes a single HttpParam, so the caller sets the field names the server expects and
 * this interface does not check them. Because the methods suspend and return the body type
 * directly, Retrofit throws HttpException for a non-2xx status and lets IOException through for a
 * network failure. Callers must handle both. A 2xx reply is decoded into HttpResult, and reading
 * anything inside it is left to the caller. Payloads typed Any or String carry no structure a
 * caller can rely on from this declaration. exchangeHeroTitle is posted under the mall/ path,
 * unlike the account/ paths around it.
 */
interface AccountApi {

    /**
     * 获取验证码
     */
    @POST("account/register/sendCode")
    suspend fun getRegisterSmsCode(@Body param: HttpParam): HttpResult<String>

    /**
     * 注册
     */
    @POST("account/register")
    suspend fun register(@Body param: HttpParam): HttpResult<UserInfoBo>

    /**
     * 获取登录短信验证码
     */
    @POST("account/login/sendCode")
    suspend fun getLoginSmsCode(@Body param: HttpParam): HttpResult<String>

    /**
     * 一键登录 {loginToken}
     */
    @POST("account/login/fast")
    suspend fun fastLogin(@Body param: HttpParam): HttpResult<UserInfoBo>

    /**
     * 设置密码 {password}
     */
    @POST("account/profile/setPwd")
    suspend fun setPassword(@Body param: HttpParam): HttpResult<Any>

    /**
     * 用户名 / 手机号密码登录
     */
    @POST("account/login/pwd")
    suspend fun loginByPwd(@Body param: HttpParam): HttpResult<UserInfoBo>

    /**
     * 验证码登录
     */
    @POST("account/login/mobile")
    suspend fun loginBySmsCode(@Body param: HttpParam): HttpResult<UserInfoBo>

    /**
     * 密码重置验证码获取
     */
    @POST("account/forgot/resetPwd/sendCode")
    suspend fun getResetPwdSmsCode(@Body param: HttpParam): HttpResult<String>

    /**
     * 密码重置
     */
    @POST("account/forgot/resetPwd")
    suspend fun resetPassword(@Body param: HttpParam): HttpResult<String>

    /**
     * 获取个人信息
     */
    @POST("account/profile/me")
    suspend fun getSelfUserInfo(@Body param: HttpParam): HttpResult<UserInfoBo>

    /**
     * 保存个人信息
     */
    @POST("account/profile/modify")
    suspend fun modifyProfileData(@Body param: HttpParam): HttpResult<UserInfoBo>

    /**
     * 签到
     */
    @POST("account/signin")
    suspend fun signin(@Body param: HttpParam): HttpResult<UserInfoBo>

    /**
     * 获取用户基本信息
     */
    @POST("account/profile/other/single")
    suspend fun getUserInfo(@Body param: HttpParam): HttpResult<UserInfoBo>

    /**
     * 获取用户基本设置信息
     */
    @POST("account/setting")
    suspend fun appSetting(@Body param: HttpParam): HttpResult<UserSettingBo>

    /**
     * 编辑地址
     */
    @POST("account/address/edit")
    suspend fun editAddress(@Body param: HttpParam): HttpResult<ShippingAddressBo>

    /**
     * 地址列表
     */
    @POST("account/address/list")
    suspend fun getAddressList(@Body param: HttpParam): HttpResult<HttpListBo<ShippingAddressBo>>

    /**
     * 默认地址
     */
    @POST("account/address/default")
    suspend fun getAddressDefault(@Body param: HttpParam): HttpResult<DefaultShippingAddressBo>

    /**
     * 删除地址
     */
    @POST("account/address/del")
    suspend fun deleteAddress(@Body param: HttpParam): HttpResult<String>

    /**
     * 获取个人主页数字信息
     */
    @POST("account/stat/num")
    suspend fun getAccountStatNum(@Body param: HttpParam): HttpResult<AccountStatNumDataBo>

    /**
     * 退出登录
     */
    @POST("account/logout")
    suspend fun logout(@Body param: HttpParam): HttpResult<String>

    /**
     * 我的收藏
     */
    @POST("account/favorite/list")
    suspend fun getMyCollectionList(@Body param: HttpParam): HttpResult<HttpListBo<MyCollectionBo>>

    /**
     * 小红花收支明细
     */
    @POST("account/flower/bill/list")
    suspend fun getRedFlowersExpenseDetails(@Body param: HttpParam): HttpResult<HttpListBo<RedFlowersExpenseDetailsBo>>

    /**
     * 小红花兑换发言徽章（days 天）
     */
    @POST("mall/heroTitle/exchange")
    suspend fun exchangeHeroTitle(@Body param: HttpParam): HttpResult<Any>
}
