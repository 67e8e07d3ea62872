/*
 * Keeps grade and area lists in a two-level cache: an in-memory field, backed by JSON rows stored
 * through JsonDataDao under the current user id and a data type (1 for grades, 2 for areas). The
 * save methods ignore null or empty lists, set the memory field, then write the serialized list.
 * The get methods return the memory field when it is non-empty; otherwise they read the current
 * user's row, parse it with Gson and store the result in the field.
 */
package com.cyvaza.xuecheng.manager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyvaza.xuecheng.data.bo.AreaInfoBo
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo
import com.cyvaza.xuecheng.data.db.dao.JsonDataDao
import com.cyvaza.xuecheng.data.db.entities.JsonDataEntity
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import com.cyvaza.xuecheng.utils.getGson

object JsonDataManager {
    var mMemoryCacheGradeList: List<GradeInfoBo>? = null

    var mMemoryCacheAreaList: MutableList<AreaInfoBo>? = null

    fun saveGradeData(list: List<GradeInfoBo>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        mMemoryCacheGradeList = list
        // The row is written with data_type 1, the same type that getCacheGradeList reads back.
        JsonDataDao.INSTANCE.saveGradeJsonData(JsonDataEntity(
            id = 0,
            uId = getUId(),
            data_text = getGson().toJson(list),
            data_type = 1))
    }

    fun getCacheGradeList(): List<GradeInfoBo>? {
        if (mMemoryCacheGradeList?.isNotEmpty() == true) {
            return mMemoryCacheGradeList
        }
        // Returns null when no row exists for this user and type, leaving the memory field
        // unchanged.
        val dbGradeJsonDataText = getDBGradeJsonDataText(1)
                ?: return null
        val type = object : TypeToken<List<GradeInfoBo>>() {}.type
        mMemoryCacheGradeList = Gson().fromJson(dbGradeJsonDataText.data_text, type)
        return mMemoryCacheGradeList
    }

    fun saveAreaData(list: MutableList<AreaInfoBo>?) {
        if (list.isNullOrEmpty()) {
            return
        }

        val uId = getUId()
        mMemoryCacheAreaList = list
        // Area data goes through the same DAO save method as grades and is told apart only by
        // data_type 2.
        JsonDataDao.INSTANCE.saveGradeJsonData(JsonDataEntity(id = 0,
            uId = uId,
            data_text = getGson().toJson(list),
            data_type = 2))
    }

    fun getCacheAreaList(): List<AreaInfoBo>? {
        val mutableList = getCacheAreaList_IML()
        // Drops a leading entry whose code is 0L. The removal acts on the cached list itself, so
        // the memory cache loses that entry too.
        if (mutableList?.isNotEmpty() == true && mutableList[0].code == 0L) {
            mutableList.removeAt(0)
        }
        return mutableList
    }

    private fun getCacheAreaList_IML(): MutableList<AreaInfoBo>? {
        if (mMemoryCacheAreaList?.isNotEmpty() == true) {
            return mMemoryCacheAreaList
        }
        val dbGradeJsonDataText = getDBGradeJsonDataText(2) ?: return null
        val type = object : TypeToken<List<AreaInfoBo>>() {}.type
        mMemoryCacheAreaList = Gson().fromJson(dbGradeJsonDataText.data_text, type)
        return mMemoryCacheAreaList
    }

    /**
     * 按类型获取缓存的 json 数据
     */
    private fun getDBGradeJsonDataText(type: Int) = JsonDataDao.INSTANCE.getJsonData(getUId(), type)


    /**
     * Falls back to -1 when no user info is stored, so saves and lookups while logged out all use
     * uId -1.
     */
    private fun getUId(): Int = if (UserInfoSp.INSTANCE.userInfo != null) UserInfoSp.INSTANCE.userInfo?.uId!! else -1

}
