/*
 * Declares the chat-group endpoints under study/imGroup: settings, group info, member list and
 * file list. Each is a suspending Retrofit POST of one HttpParam whose reply decodes into
 * HttpResult, with the two lists wrapped in HttpListBo.
 */
package com.cyvaza.xuecheng.data.http.api

import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.im.ChatGroupBo
import com.cyvaza.xuecheng.data.bo.im.ClassMemberBo
import com.cyvaza.xuecheng.data.bo.im.GroupFileBo
import com.cyvaza.xuecheng.data.http.HttpParam

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * No call here shares state with another. A non-2xx reply surfaces as Retrofit's HttpException and
 * a network failure as IOException. groupInfoSetting returns only a String payload, not a
 * ChatGroupBo.
 */
interface GroupApi {

    /**
     * 群信息设置
     */
    @POST("study/imGroup/setting")
    suspend fun groupInfoSetting(@Body param: HttpParam): HttpResult<String>

    /**
     * 获取群信息
     */
    @POST("study/imGroup/info")
    suspend fun getGroupInfo(@Body param: HttpParam): HttpResult<ChatGroupBo>

    /**
     * 获取群成员列表
     */
    @POST("study/imGroup/member")
    suspend fun getGroupMemberList(@Body param: HttpParam): HttpResult<HttpListBo<ClassMemberBo>>

    /**
     * 获取群文件列表
     */
    @POST("study/imGroup/file")
    suspend fun getGroupFileList(@Body param: HttpParam): HttpResult<HttpListBo<GroupFileBo>>

}
