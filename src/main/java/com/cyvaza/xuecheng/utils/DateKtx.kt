/*
 * Day lengths in seconds and milliseconds, plus Calendar date field shortcuts.
 */
package com.cyvaza.xuecheng.utils

import java.util.Calendar

const val ONE_DAY_S = 24 * 60 * 60L
const val ONE_DAY_MS = 24 * 60 * 60_000L

val Calendar.year: Int
    get() = get(Calendar.YEAR)

/**
 * Calendar.MONTH counts from 0, so January becomes 1.
 */
val Calendar.month: Int
    get() = get(Calendar.MONTH) + 1

val Calendar.day: Int
    get() = get(Calendar.DAY_OF_MONTH)
