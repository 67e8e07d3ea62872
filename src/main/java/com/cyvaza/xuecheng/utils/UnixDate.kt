package com.cyvaza.xuecheng.utils

import java.util.Date

/**
 * Takes Unix seconds; for example 1_500_000_000 becomes Date(1_500_000_000_000) milliseconds.
 */
class UnixDate(val seconds: Long) : Date(seconds * 1000L)
