/*
 * The reified fromJson lets callers parse generic types such as List<T> without building a
 * TypeToken themselves.
 */
@file:JvmName("GsonKtExtKt")

package com.cyvaza.xuecheng.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

inline fun <reified T> Gson.fromJson(json: String): T {
    return this.fromJson(json, object : TypeToken<T>() {}.type)
}
