/*
 * Rebuilds a JSON tree into lists, ordered maps and plain values while keeping whole numbers
 * integral. deserialize hands the element to read, which calls itself for every array item and
 * object value.
 */
package com.cyvaza.xuecheng.common.utils.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.internal.LinkedTreeMap
import java.lang.reflect.Type

/**
 * Reads a JSON object into Map<String?, Any?> the way Gson does, except that whole numbers stay
 * Int (or Long when they don't fit) instead of turning into Double; nested objects and arrays too.
 */
class MapDeserializerDoubleAsIntFix : JsonDeserializer<Map<String?, Any?>> {

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Map<String?, Any?>? {
        // A top-level array or primitive is not a map, so the safe cast returns null.
        return read(json) as? Map<String?, Any?>
    }

    private fun read(json: JsonElement): Any? {
        return when {
            json.isJsonArray -> json.asJsonArray.map { read(it) }
            json.isJsonObject -> {
                val map = LinkedTreeMap<String?, Any?>()
                for ((key, value) in json.asJsonObject.entrySet()) {
                    map[key] = read(value)
                }
                map
            }
            json.isJsonPrimitive -> {
                val prim = json.asJsonPrimitive
                when {
                    prim.isBoolean -> prim.asBoolean
                    prim.isString -> prim.asString
                    prim.isNumber -> {
                        val num = prim.asNumber.toDouble()
                        // A value equal to its ceiling is whole, so 3.0 passes and 3.5 stays a
                        // Double. Infinity is excluded because it would also pass.
                        if (Math.ceil(num) == num && !num.isInfinite()) {
                            // Parsing the text first keeps large values exact; 9007199254740993
                            // would be rounded as a double. The double is the fallback for text
                            // such as "1e3", which gives 1000.
                            val l = prim.asString.toLongOrNull() ?: num.toLong()
                            // For example, 5 becomes Int 5, while 3000000000 stays a Long.
                            if (l in Int.MIN_VALUE..Int.MAX_VALUE) l.toInt() else l
                        } else {
                            num
                        }
                    }
                    else -> null
                }
            }
            else -> null
        }
    }
}
