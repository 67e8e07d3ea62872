/*
 * Declares the app-wide endpoints: push-device reporting, base configuration, version check,
 * sensitive words, system notices and dialogs, the startup course advert, regions, protocol texts,
 * event and log reports, study-material unread counts, share content, service-session reports and
 * a raw file download. Most methods are suspending Retrofit POSTs whose reply decodes into
 * HttpResult. Methods without a @Body parameter still POST, with an empty request body. download
 * is the only method outside the HttpResult envelope: it fetches any URL by GET and returns the
 * raw stream.
 */
package com.cyvaza.xuecheng.data.http.api

import com.cyvaza.xuecheng.data.bo.message.SystemDialogBo
import com.cyvaza.xuecheng.data.bo.AppBaseConfig
import com.cyvaza.xuecheng.data.bo.AppVersionBo
import com.cyvaza.xuecheng.data.bo.AreaInfoBo
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.ProtocolBo
import com.cyvaza.xuecheng.data.bo.SensitiveWordEntity
import com.cyvaza.xuecheng.data.bo.StudyDataUnreadBo
import com.cyvaza.xuecheng.data.bo.SystemMessageUnreadBo
import com.cyvaza.xuecheng.data.bo.message.SystemMessageBo
import com.cyvaza.xuecheng.data.bo.share.ShareContentBo
import com.cyvaza.xuecheng.data.bo.study.AdCourseDataBo
import com.cyvaza.xuecheng.data.bo.study.AreaLevelBo
import com.cyvaza.xuecheng.data.http.HttpParam

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface CommonApi {

    /**
     * 设备推送信息上报
     */
    @POST("base/report/devPush")
    suspend fun reportDevicePushInfo(@Body params: HttpParam): HttpResult<String>

    /**
     * 获取系统配置
     */
    @POST("base/config")
    suspend fun getBaseConfig(): HttpResult<AppBaseConfig>

    /**
     * App版本检测
     */
    @POST("base/version/check")
    suspend fun checkAppVersion(@Body params: HttpParam): HttpResult<AppVersionBo>

    /**
     * 敏感词
     */
    @POST("base/sensitive/words")
    suspend fun getSensitiveWords(@Body params: HttpParam): HttpResult<SensitiveWordEntity>

    /**
     * 获取系统消息列表
     */
    @POST("base/notice/list")
    suspend fun getSystemMessageList(@Body params: HttpParam): HttpResult<HttpListBo<SystemMessageBo>>

    /**
     * 获取广告课程数据
     */
    @POST("base/startupAdvert/promoteCourse")
    suspend fun getAdCourseData(@Body params: HttpParam): HttpResult<AdCourseDataBo>

    /**
     * 上报系统消息已读状态
     */
    @POST("base/notice/readReport")
    suspend fun systemMessageReportRead(): HttpResult<String>

    /**
     * 获取系统未读消息
     */
    @POST("base/notice/unread")
    suspend fun getSystemUnreadCount(): HttpResult<SystemMessageUnreadBo>

    /**
     * 获取地区信息
     */
    @POST("base/area/list")
    suspend fun getAreaThreeList(): HttpResult<HttpListBo<AreaLevelBo>>

    /**
     * 获取用户协议
     */
    @POST("base/protocol/all")
    suspend fun getProtocolAdd(): HttpResult<ProtocolBo>

    /**
     * 获取隐私政策
     */
    @POST("base/protocol/privacy")
    suspend fun getProtocolPrivacy(): HttpResult<ProtocolBo>

    /**
     * 上报事件
     */
    @POST("base/reportRecord/report")
    suspend fun report(@Body params: HttpParam): HttpResult<String>

    /**
     * 获取学习资料未读数量
     */
    @POST("study/file/readStatusAll")
    suspend fun getStudyDataUnreadCount(): HttpResult<StudyDataUnreadBo>

    /**
     * 上报学习资料未读数量
     */
    @POST("study/file/readStatusAllReport")
    suspend fun reportStudyDataUnreadCount(): HttpResult<String>

    /**
     * 获取分享报名信息
     */
    @POST("base/share/offer")
    suspend fun getShareOfferData(@Body params: HttpParam): HttpResult<ShareContentBo>

    /**
     * 获取分享学习资料信息
     */
    @POST("base/share/studyMaterial")
    suspend fun getShareStudyMaterialData(@Body params: HttpParam): HttpResult<ShareContentBo>

    /**
     * 下载文件
     */
    @Streaming
    @GET
    suspend fun download(@Url url: String): ResponseBody

    /**
     * 获取所有地区数据
     */
    @POST("base/area/all")
    suspend fun getAreaAll(): HttpResult<List<AreaInfoBo>>


    /**
     * 打开客服/顾问会话上报
     */
    @POST("base/service/msgOpen")
    suspend fun serviceMsgOpen(@Body param: HttpParam): HttpResult<String>

    /**
     * 获取系统弹窗
     */
    @POST("base/systemDialog/detail")
    suspend fun getSystemDialog(@Body param: HttpParam): HttpResult<SystemDialogBo>

    /**
     * 上报系统弹窗已显示
     */
    @POST("base/systemDialog/report")
    suspend fun reportSystemDialog(@Body param: HttpParam): HttpResult<String>

    /**
     * 上报日志文件 (已上传的文件)
     */
    @POST("base/report/log")
    suspend fun reportLog(@Body param: HttpParam): HttpResult<String>
}
