/*
 * Adds lenient numeric getters to string-keyed maps. A Double or Float value is truncated to Int
 * and an Int is widened to Float. A missing key falls back to defValue.
 */
package com.cyvaza.xuecheng.utils

fun MutableMap<String, Any>.getIntValue(key: String, defValue: Int = 0): Int {
    return this[key]?.let {
        when (it) {
            is Double -> it.toInt()
            is Float -> it.toInt()
            else -> {
                // Any other type fails the cast and falls back, so a Long or a String yields
                // defValue.
                try {
                    it as Int
                } catch (e: Exception) {
                    defValue
                }
            }
        }
    } ?: defValue
}

fun MutableMap<String, Any>.getFloatValue(key: String, defValue: Float = 0f): Float {
    return this[key]?.let {
        when (it) {
            is Double -> it.toFloat()
            is Int -> it.toFloat()
            else -> {
                try {
                    it as Float
                } catch (e: Exception) {
                    defValue
                }
            }
        }
    } ?: defValue
}
