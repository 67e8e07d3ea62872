/*
 * Null-safe String helpers: one runs one of two lambdas depending on emptiness, the other cuts out
 * text between the last occurrences of two markers.
 */
package com.cyvaza.xuecheng.utils

import android.text.TextUtils

internal inline fun String?.notNullOrEmpty(f: () -> Unit, t: () -> Unit = {}) {
    val string = this

    if (!TextUtils.isEmpty(string)) {
        f()
    } else {
        t()
    }
}

fun String?.subStringLastBetween(start: String, end: String): String {
    if (this == null) {
        return ""
    }
    var result = this
    val startIndex = lastIndexOf(start)
    val endIndex = lastIndexOf(end)
    // "a[b]c[d]" with "[" and "]" gives "d"; a missing or misordered marker returns the whole
    // string.
    if (startIndex != -1 && endIndex != -1 && startIndex + start.length <= endIndex) {
        // 如果start 和 end 都存在,才会删选
        result = substring(startIndex + start.length, endIndex)
    }
    return result
}
