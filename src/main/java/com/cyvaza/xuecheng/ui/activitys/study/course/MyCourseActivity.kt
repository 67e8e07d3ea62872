package com.cyvaza.xuecheng.ui.activitys.study.course

// Course status types
const val TYPE_UN_START = 0
/**
 * Values match item.type in MyCourseAdapter: 0 green, 1 gray, anything else orange.
 */
const val TYPE_FINISHED = 1
const val TYPE_BOOKED = 2
