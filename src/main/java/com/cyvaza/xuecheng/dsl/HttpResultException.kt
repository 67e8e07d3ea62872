package com.cyvaza.xuecheng.dsl

/**
 * Exception message combines code and msg, e.g. "404 null".
 */
open class HttpResultException(var code: Int, var msg: String?): RuntimeException("$code $msg") {
    val errorMessage: String? get() = msg
}
