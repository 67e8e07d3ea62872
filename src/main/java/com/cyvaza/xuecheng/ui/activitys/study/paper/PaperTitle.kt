/*
 * Supplies the two tab titles: done papers first, then collected papers.
 */
package com.cyvaza.xuecheng.ui.activitys.study.paper

/**
 * Tab titles of MyPapersActivity, in the order of MyPaperListFragment.TYPE_DONE and TYPE_COLLECT.
 */
object PaperTitle {
    fun titles(): List<String> = listOf("已做试卷", "收藏试卷")
}
