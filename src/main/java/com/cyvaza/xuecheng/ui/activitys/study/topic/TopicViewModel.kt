/*
 * Loads one page of a subject's wrong-answer questions, filtered by source and type, and regroups
 * the flat server rows into one item per wrongTime value. The base list view model calls getLoader
 * for each page, so subjectId, source and type must be set before loading. loadSubjectTitles
 * separately publishes every subject to subjectTitleList.
 */
package com.cyvaza.xuecheng.ui.activitys.study.topic

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.home.SubjectInfoBo
import com.cyvaza.xuecheng.data.bo.study.QuestionInfoBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.CourseApi
import com.cyvaza.xuecheng.utils.TIME_FORMAT
import com.cyvaza.xuecheng.utils.UnixDate

/**
 * 错题 - 错题列表ViewModel
 */
class TopicViewModel : BaseListViewModel<MistakeTopicItem>() {

    private val courseApi: CourseApi = RetrofitClient.getCourseApi()

    /**
     * 学科ID
     */
    var subjectId: Long = -1

    val subjectTitleList: MutableLiveData<List<SubjectInfoBo>> = MutableLiveData()

    /**
     * 来源类型
     */
    var source: Int? = null

    /**
     * 错题类型
     */
    var type: Int? = null

    override suspend fun getLoader(isRefresh: Boolean, param: HttpParam?): HttpResult<HttpListBo<MistakeTopicItem>> {
        val params = if (isRefresh) {
            createParams(*getListParam(null))
        } else {
            createParams(*getListParam(null))
        }.apply {
            put("subjectId", subjectId)
            put("srcType", source)
            put("wrongType", type)
        }

        val result = courseApi.getMistakeTopicList(params)
        // On a failed call an empty list body stands in for the data, so no grouping is attempted.
        val listBo = if (!result.isSuccess()) {
            HttpListBo.create()
        } else {
            val srcList = result.data!!
            //转换为分组列表数据
            val dataMap: MutableMap<Long, ArrayList<QuestionInfoBo?>> = LinkedHashMap()
            //由于服务器的数据是未分组的数据列表 所以需要进行自己的转换
            srcList.list?.run {
                // LinkedHashMap keeps first-seen order. For example, rows with wrongTime 5, 5, 3
                // become two groups: 5 with two questions, then 3 with one.
                for (bo in this) {
                    val list = dataMap[bo.wrongTime]
                    if (list != null) {//当前天数已存在
                        list.add(bo.questionInfo)
                    } else {//当前天数不存在 创建并存储到本地集合中
                        dataMap[bo.wrongTime] = arrayListOf(bo.questionInfo)
                    }
                }
            }
            // Grouping covers only this page's rows, so a wrongTime that spans two pages yields a
            // group on each page.
            val dataList: MutableList<MistakeTopicItem> = ArrayList(dataMap.size)
            //将本地数据加入由数据列表中
            for (time in dataMap.entries) {
                // Each group's key is formatted as a date string with TIME_FORMAT and becomes that
                // group's title.
                dataList.add(MistakeTopicItem(TIME_FORMAT.format(UnixDate(time.key)), time.value))
            }
            dataMap.clear()
            srcList.convert(dataList)
        }
        return result.convert(listBo)

    }

    /**
     * A null server list is published as an empty list, so observers never receive null on
     * success.
     */
    fun loadSubjectTitles() {
        request(
                loader = { courseApi.getSubjectListAll() },
                success = {
                    subjectTitleList.value = it.list ?: ArrayList()
                }
        )
    }
}
