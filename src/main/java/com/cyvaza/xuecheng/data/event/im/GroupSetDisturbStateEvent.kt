/*
 * Data class with a mutable group id and an Int quiet flag.
 */
package com.cyvaza.xuecheng.data.event.im

data class GroupSetDisturbStateEvent(var imGroup: String, var isQuiet:Int) {
}
