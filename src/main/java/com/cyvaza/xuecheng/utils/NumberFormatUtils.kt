/*
 * Converts prices stored in cents into yuan text for display.
 */
package com.cyvaza.xuecheng.utils

import java.text.DecimalFormat

object NumberFormatUtils {

    const val RMB_SYMBOL = "\u00A5"

    /**
     * 课程金钱展示:
     * 后端返回数据是以分为单位，转换为元，有小数点的精确到小数点后面两位
     */
    fun showCourseMoney(cents: Long): String {
        // Zero or negative amounts show "0" and whole-yuan amounts show no decimals, so 1500 gives
        // "15". Other amounts keep two decimals, so 1250 gives "12.50".
        return when {
            cents <= 0 -> "0"
            cents % 100 == 0L -> "${convertToYuan(cents)}"
            else -> getDecimalFormatText(cents.toDouble() * 1.0 / 100)
        }
    }

    /**
     * 保留两位小数
     */
    private fun getDecimalFormatText(number: Double): String {
        val decimalFormat = DecimalFormat("0.00")
        return decimalFormat.format(number)
    }


    private fun convertToYuan(cents: Long): Long {
        return cents / 10 / 10
    }
}
