package com.cyvaza.xuecheng.data.bo.study

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Pattern is minutes:seconds only; durations of an hour or more wrap.
 */
private val DATE_FORMAT = SimpleDateFormat("mm:ss", Locale.CHINESE)
