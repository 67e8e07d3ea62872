/*
 * Groups a list of possibly null questions under one time label.
 */
package com.cyvaza.xuecheng.ui.activitys.study.topic

import com.cyvaza.xuecheng.data.bo.study.QuestionInfoBo

data class MistakeTopicItem(
    val time: String,
    val questions: List<QuestionInfoBo?>
)
