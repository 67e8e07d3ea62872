/*
 * Holds one shared reference: saveList replaces it, saving null clears it, and getList returns it
 * unchanged.
 */
package unnamed

import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo

/**
 * The grades last fetched for the grade dialog, kept for the life of the process.
 */
object GradeDataCache {

    private var mList: List<GradeInfoBo>? = null

    fun getList(): List<GradeInfoBo>? = mList

    fun saveList(list: List<GradeInfoBo>?) {
        mList = list
    }
}
