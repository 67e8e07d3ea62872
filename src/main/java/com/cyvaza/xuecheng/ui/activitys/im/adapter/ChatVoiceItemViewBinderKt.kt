package com.cyvaza.xuecheng.ui.activitys.im.adapter

import com.cyvaza.xuecheng.appContext
import com.cyvaza.xuecheng.ui.activitys.study.course.calendar.dipToPx

/**
 * 声音最大显示时长
 */
private const val MAX_DURATION_S = 60L
/**
 * 声音控件显示最大长度
 */
private val MAX_WIDTH = dipToPx(appContext, 220f)
/**
 * 声音控件最小长度
 */
internal val MIN_WIDTH = dipToPx(appContext, 80f)

/**
 * 声音长度可变区间
 */
private val WIDTH_ABLE = MAX_WIDTH - MIN_WIDTH

/**
 * 每秒可变长度
 */
internal val PER_WIDTH = WIDTH_ABLE*1.0f / MAX_DURATION_S
