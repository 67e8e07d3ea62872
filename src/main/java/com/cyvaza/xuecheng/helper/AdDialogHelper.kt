/*
 * Fetches an advertised course for the user's chosen grade and shows it in a room ad dialog.
 * show() is the entry point: it stops unless the user is logged in and a grade is chosen, then
 * getAdCourseData sends the grade and stored advert id. On success, newAdDialog drops courses
 * already bought or empty, saves the returned advert id, and passes the data to
 * RoomCourseAdDialogHelper. Errors are only logged.
 */
package com.cyvaza.xuecheng.helper

import android.content.Context

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.study.AdCourseDataBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.sp.AdSp
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp
import com.cyvaza.xuecheng.data.sp.LoginSp
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.dsl.HttpRequest

import timber.log.Timber

class AdDialogHelper(val mContext: Context, isForeverZero: Boolean = false)  {

    /**
     * Both values are read once, at construction, so a grade chosen later is not sent, even though
     * show() checks the grade again at call time.
     */
    val mGrade = GradeAreaChoiceSp.getGradeInfoBo()?.grade
    val mAdvertId = AdSp.INSTANCE.getAdvertId()

    private fun getAdCourseData(){
        val params = createParams("grade" to mGrade, "advertId" to mAdvertId)
        val request = HttpRequest<HttpResult<AdCourseDataBo>>()
        request.loader { RetrofitClient.getCommonApi().getAdCourseData(params) }
        request.start { Timber.d("start()") }
        request.onSuccess {
            Timber.d("onSuccess() - it = ${it.data}")
            newAdDialog(it.data)
        }
        request.onComplete { Timber.d("onComplete()") }
        request.onError { i, s ->
            Timber.d("onError() - i = $i, s = $s")
        }
        request.request(null, false, R.string.progress_loading, false)
    }

    private fun newAdDialog(data: AdCourseDataBo){
        if(data.isAlreadyBuy()){
            Timber.d("已经购买过了")
            return
        }

        if(data.isNull()){
            Timber.d("课程信息为空")
            return
        }

        // The id is stored through AdSp before the dialog opens, and AdSp's getAdvertId supplies
        // advertId when a helper is constructed.
        AdSp.INSTANCE.putAdvertId(data.getAdvertId())
        RoomCourseAdDialogHelper.showRoomAdDialog(data);
    }

    fun show(){

        if(!LoginSp.isLogin()){
            Timber.d("未登录")
            return
        }

        if(GradeAreaChoiceSp.getGradeInfoBo() == null){
            Timber.d("当前未选择年级，不加载数据")
            return
        }

        getAdCourseData()
    }

    protected fun createParams(vararg pairs: Pair<String, Any?>): HttpParam = HttpParam.create(*pairs)

}
