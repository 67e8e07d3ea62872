/*
 * Needs min <= max < Int.MAX_VALUE; otherwise max + 1 leaves an empty range and nextInt throws.
 */
package com.cyvaza.xuecheng.utils

import kotlin.random.Random

class RandomUtils {
    companion object {
        /** A random number from min to max, both included. */
        fun randomInt(min: Int, max: Int): Int = Random.nextInt(min, max + 1)
    }
}
