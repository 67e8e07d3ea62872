/*
 * Wraps a network response as an error code, message, token and typed payload, where success means
 * errcode 0; the companion builds such results locally, including list payloads.
 */
package com.cyvaza.xuecheng.data.bo

/**
 * Description:
 * 网络返回值处理
 */

data class HttpResult<T>(
    var errcode: Int,
    var errmsg: String?,
    var token: String?,
    var data: T
) {
    /**
     * Keeps errcode, errmsg and token but swaps in a new payload, so a response can be mapped to
     * another data type.
     */
    fun <R> convert(data: R): HttpResult<R> = HttpResult(errcode, errmsg, token, data)

    fun isSuccess(): Boolean = errcode == 0

    companion object {
        fun <T> createResult(
            t: T,
            errcode: Int = 0,
            errmsg: String? = null,
            token: String? = null
        ): HttpResult<T> {
            return HttpResult(errcode, errmsg, token, t)
        }

        fun <T> createListResult(
            t: List<T>?,
            errcode: Int = 0,
            errmsg: String? = null,
            token: String? = null,
            next: String? = null
        ): HttpResult<HttpListBo<T>> {
            // A null list stays null; next goes first and the remaining HttpListBo arguments are
            // fixed at 0, 0 and null.
            val data = HttpListBo(next, t?.toMutableList(), 0, 0, null)
            return HttpResult(errcode, errmsg, token, data)
        }
    }
}
