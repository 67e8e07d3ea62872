/*
 * Declares an empty class with no members; unused warnings are suppressed for it.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course.calendar

@Suppress("unused")
class Config {
}
