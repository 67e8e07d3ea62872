@file:JvmName("ListUtils")

package unnamed

import com.google.gson.Gson
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.data.bo.im.getGGson
import java.lang.reflect.Type

fun dpToPx(dp: Int): Int {
    return DimensionUtils.dipToPx(App.appContext, dp)
}

val gson: Gson = getGGson()

fun Any?.toJson(): String = gson.toJson(this)

/**
 * Returns null for null input or for any parse error instead of throwing.
 */
fun <T> String?.fromJsonList(typeOfT: Type): List<T>? {
    if (this == null) {
        return null
    }
    return try {
        gson.fromJson<List<T>>(this, typeOfT)
    } catch (e: Throwable) {
        null
    }
}

/**
 * Behaves the same as fromJsonList.
 */
fun <T> String?.fromJsonListOrNull(typeOfT: Type): List<T>? {
    if (this == null) {
        return null
    }
    return try {
        gson.fromJson<List<T>>(this, typeOfT)
    } catch (e: Throwable) {
        null
    }
}

/**
 * A null collection counts as empty.
 */
fun <T> Collection<T>?.isNotNullOrEmpty(): Boolean {
    return this != null && !this.isEmpty()
}
