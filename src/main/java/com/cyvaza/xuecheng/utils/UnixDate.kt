package com.cyvaza.xuecheng.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Takes Unix seconds; for example 1_500_000_000 becomes Date(1_500_000_000_000) milliseconds.
 */
class UnixDate(val seconds: Long) : Date(seconds * 1000L)

/** The day of a time, as list headers show it (e.g. 2020-03-05). */
val TIME_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
