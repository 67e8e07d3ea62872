@file:JvmName("ConfigKt")

package com.cyvaza.xuecheng.ui.activitys.study.course.calendar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.R

/**
 * Day-type codes are kept as strings: "0" marks a past day and "1" a day to do.
 */
const val PASS_DAY = "0"
const val TODO_DAY = "1"

/**
 * 选中天背景色
 */
const val SELECT_BG = R.drawable.shape_circle_gray_cdd8e6_bg

const val SELECT_BG_COLOR_RES = R.color.colorCDD8E6

/**
 * 当日背景色
 */
const val TODAY_BG = R.drawable.schedule_ic_today

/**
 * 已过日期点标记背景色<br></br>
 * 空为不显示     eg:NULL_BG
 */
const val PASS_DOT = R.drawable.shape_circle_gray_cdd8e6_dot

const val PASS_DOT_RES = R.color.colorCDD8E6

/**
 * 已过日期且选中日标记背景色<br></br>
 * 空为不显示     eg:NULL_BG
 */
const val PASS_SELECT_DOT = R.drawable.shape_circle_gray_8c96ab_dot

const val PASS_SELECT_DOT_RES = R.color.color8C96AB

/**
 * 当日选中后标记背景色
 */
const val TODAY_SELECT_DOT = R.drawable.shape_circle_white_dot

/**
 * 预约日/打卡日标记背景色<br></br>
 * 空为不显示     eg:NULL_BG
 */
const val TODO_DOT = R.drawable.shape_circle_green_dot


const val TODO_DOT_RES = R.color.colorMain

const val TODAY_TEXT = "今"


const val TEXT_COLOR_BLACK_RES = R.color.color363B50
const val TEXT_COLOR_GRAY_RES = R.color.color8C96AB
const val TEXT_COLOR_GREEN_RES = R.color.colorMain
const val TEXT_COLOR_WHITE_RES = R.color.colorWhite

/**
 * Evaluated once, on first initialization of ConfigKt, together with resources and TODAY_BITMAP.
 */
private val context = App.appContext

private val resources = context.resources

/**
 * Decoded a single time from the same drawable as TODAY_BG and then shared by every reader.
 */
val TODAY_BITMAP: Bitmap = resources.run {
    BitmapFactory.decodeResource(
        this,
        R.drawable.schedule_ic_today
    )
}

/**
 * Always null; the notes on the dot constants cite it as the value that means no marker is shown.
 */
val NULL_BG: Void? = null

fun dipToPx(context: Context, dpValue: Float): Int {
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10dp at density 2.75 gives
    // 27.5 + 0.5 = 28 px.
    return (dpValue * scale + 0.5f).toInt()
}
