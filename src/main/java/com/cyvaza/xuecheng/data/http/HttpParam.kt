/*
 * Parameter map that delegates every operation to a mutableMapOf built from the pairs; duplicate
 * keys keep the last value.
 */
package com.cyvaza.xuecheng.data.http

class HttpParam(vararg pairs: Pair<String, Any?> = arrayOf()): MutableMap<String, Any?> by mutableMapOf(*pairs){
    companion object{
        fun create(vararg pairs: Pair<String, Any?> = arrayOf()): HttpParam{
            return HttpParam(*pairs)
        }
    }
}
