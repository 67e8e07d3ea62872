/*
 * Resolves three status colors from appContext once, when this file class is first loaded, and
 * keeps the matching status labels as private constants.
 */
@file:JvmName("LessonProgressKt")

package com.cyvaza.xuecheng.ui.activitys.study.course.lesson

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.appContext

internal val colorComplete = appContext.resources.getColor(R.color.colorMain)
internal val colorUnComplete = appContext.resources.getColor(R.color.colorFF8C5F)
internal val colorUnStart = appContext.resources.getColor(R.color.color9CB2CD)


private const val TEXT_COMPLETE = "已完成"
private const val TEXT_UN_COMPLETE = "未完成"
private const val TEXT_UN_START_LESSON = "待开课"
