/*
 * Offers static helpers for dp-to-pixel conversion, JSON through one shared Gson instance, and
 * collection checks that treat null as empty.
 */
package unnamed

import com.google.gson.Gson
import com.cyvaza.xuecheng.App
import java.lang.reflect.Type

/**
 * List and JSON helpers, callable as ListUtils.x from Kotlin and Java.
 */
object ListUtils {

@JvmStatic
fun dpToPx(dp: Int): Int {
    // Converts using the application context held by App.
    return DimensionUtils.dipToPx(App.appContext, dp.toFloat())
}

/**
 * Created when the object initializes and shared by every JSON helper here.
 */
private val gson: Gson = com.cyvaza.xuecheng.utils.getGson()

@JvmStatic
fun getGson(): Gson = gson

@JvmStatic
fun toJson(any: Any?): String = gson.toJson(any)

@JvmStatic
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

@JvmStatic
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

@JvmStatic
fun <T> Collection<T>?.isNotNullOrEmpty(): Boolean {
    // A null collection counts as empty, so isEmpty(null) is true and isNotEmpty(null) is false.
    return this != null && !this.isEmpty()
}

@JvmStatic
fun isNotEmpty(list: Collection<*>?): Boolean = list.isNotNullOrEmpty()

@JvmStatic
fun isEmpty(list: Collection<*>?): Boolean = !list.isNotNullOrEmpty()
}
