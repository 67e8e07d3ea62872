/*
 * Shares one Gson instance for converting objects to and from JSON, including reified and list
 * targets. Also offers null-or-empty collection checks, in a callback form and a Boolean form.
 */
package com.cyvaza.xuecheng.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

private val gson = GsonBuilder().create()

fun getGson(): Gson {
    return gson
}

fun Any?.toJson(): String {
    return gson.toJson(this)
}

inline fun <reified T> String.toObj(): T {
    val gson = getGson()
    return gson.fromJson(this, T::class.java)
}

fun <T> String?.toList(): List<T> {
    // A null string yields an empty list without calling Gson.
    if (this == null) {
        return listOf()
    }
    return getGson().fromJson<List<T>>(this, object : TypeToken<List<T>>() {}.type)
}

fun <T> Collection<T>?.isNotNullOrEmpty(f: () -> Unit, t: () -> Unit = {}) {
    // Runs f when the collection is non-null and has elements, and otherwise runs t, which does
    // nothing by default.
    if (this != null && this.isNotEmpty()) {
        f.invoke()
    } else t.invoke()
}

fun <T> Collection<T>?.isNotNullOrEmpty(): Boolean {
    return !this.isNullOrEmpty()
}
