package unnamed

/** Reads numbers out of a message body's content (a JSON object parsed as a map). */
object MapValueUtils {
    /** The value under this key as a float; 0 when the map has no number there. */
    fun getFloat(map: Any?, key: String): Float = ((map as? Map<*, *>)?.get(key) as? Number)?.toFloat() ?: 0f
}
