/*
 * Copies a collection's elements into an array by walking its iterator instead of trusting its
 * reported size. Each function starts from that size, grows the array when the iterator yields
 * more, and trims or null-terminates it when it yields fewer. toArray returns a new Object array,
 * or the shared empty one. toTypedArray reuses the caller's array when it is large enough, and
 * otherwise allocates one of the same component type.
 */
package unnamed

import java.util.Arrays

/**
 * This one zero-length array is returned for every empty result, so callers must not expect a
 * distinct array each time.
 */
internal val EMPTY_ARRAY = arrayOfNulls<Any>(0)

fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            // Trace with size 3: if the iterator yields 3 elements, the third write gives count 3
            // and result is returned as is. If it yields only 2, count 2 with no next element
            // returns a trimmed copy of length 2.
            var result = arrayOfNulls<Any?>(size)
            var index = 0
            while (true) {
                val count = index + 1
                result[index] = iterator.next()
                if (count >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // More elements than expected: grow by about half, capped near Int.MAX_VALUE
                    var newSize = (count * 3 + 1) ushr 1
                    // For count 4 the new size is 13 ushr 1 = 6. For very large counts, count * 3
                    // overflows and the shifted value can land at or below count, so the size
                    // jumps to the cap. An array already at the cap throws OutOfMemoryError.
                    if (newSize <= count) {
                        if (count >= Int.MAX_VALUE - 2) {
                            throw OutOfMemoryError()
                        }
                        newSize = Int.MAX_VALUE - 2
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    return Arrays.copyOf(result, count)
                }
                index = count
            }
        }
    }
    // This is also reached when size was nonzero but the iterator yielded nothing.
    return EMPTY_ARRAY
}

fun toTypedArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) {
        throw NullPointerException()
    }
    val size = collection.size
    if (size == 0) {
        // An empty collection is marked by nulling slot 0 of the caller's array, which is
        // otherwise returned untouched.
        if (array.size > 0) {
            array[0] = null
        }
    } else {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            // If the array is large enough to hold all elements, put them in front of the array and null-terminate it
            // Otherwise, allocate a new array of the same runtime type, but not copying its elements
            var result: Array<Any?> = if (size <= array.size) {
                array
            } else {
                java.lang.reflect.Array.newInstance(
                    array.javaClass.componentType,
                    size
                ) as Array<Any?>
            }
            var index = 0
            while (true) {
                val count = index + 1
                result[index] = iterator.next()
                if (count >= result.size) {
                    if (!iterator.hasNext()) {
                        // When the elements exactly fill the caller's array, no terminating null
                        // is written.
                        return result
                    }
                    // More elements than expected: grow by about half, capped near Int.MAX_VALUE
                    var newSize = (count * 3 + 1) ushr 1
                    if (newSize <= count) {
                        if (count >= Int.MAX_VALUE - 2) {
                            throw OutOfMemoryError()
                        }
                        newSize = Int.MAX_VALUE - 2
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // A null is written after the last element only when the caller's array is
                    // still in use. It stays in bounds because count is below result.size on this
                    // path. A grown or newly allocated array is trimmed instead.
                    if (result === array) {
                        array[count] = null
                        return array
                    }
                    return Arrays.copyOf(result, count)
                }
                index = count
            }
        }
        // The reported size was nonzero but the iterator was empty, so this is treated like an
        // empty collection.
        if (array.size > 0) {
            array[0] = null
        }
    }
    return array
}
