/*
 * Holds one page of a list result, where a non-empty next cursor means more pages exist. create
 * copies a read-only list into a mutable one, and convert swaps in a different item list while
 * keeping the paging fields.
 */
package com.cyvaza.xuecheng.data.bo

data class HttpListBo<T>(
    var next: String?,
    var list: MutableList<T>?,
    var totalNum: Int,
    var total: Int,
    var curr: String?,
) {

    // 是否还有更多数据
    fun hasMore(): Boolean {
        return !next.isNullOrEmpty()
    }

    companion object {
        fun <T> create(list: List<T>? = null, next: String? = null, totalNum: Int = 0, total: Int = 0, curr: String? = null): HttpListBo<T> {
            return HttpListBo(next = next, list = list?.toMutableList(), totalNum = totalNum, total = total, curr = curr)
        }
    }

    fun <R> convert(list: List<R>?): HttpListBo<R> {
        return HttpListBo(next = next, list = list?.toMutableList(), totalNum = totalNum, total = total, curr = curr)
    }
}
