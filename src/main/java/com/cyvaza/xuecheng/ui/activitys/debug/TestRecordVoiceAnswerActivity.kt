/*
 * Debug screen that loads a config object over HTTP and passes it to a RecordVoiceAnswerLayout so
 * the layout can be tried by hand. initData calls getTencentSeoConfig, which shows the loading
 * state. On success it hands the result to setData and shows the content; on failure it shows the
 * error view, and tapping that view sends the same request again. Two buttons either reset the
 * layout or make it show a recorded result from a fixed audio URL. Each of the three click
 * handlers drops repeat taps using a timestamp kept in the view's tag.
 */
package com.cyvaza.xuecheng.ui.activitys.debug

import android.os.Bundle
import android.util.Log
import android.widget.Button
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseLayoutActivity
import com.cyvaza.xuecheng.data.bo.study.TencentSeoConfigBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.ui.widget.voiceanswer.RecordVoiceAnswerLayout
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.utils.Logger

class TestRecordVoiceAnswerActivity : BaseLayoutActivity() {

    companion object {}

    override fun getContentLayoutId(): Int = R.layout.activity_record_voice_answer_layout

    override fun initView() {
        findViewById<Button>(R.id.resetBtn).run {
            setOnClickListener {
                // Ignore clicks that come less than 300 ms after the previous one
                val clickInterval = 300L
                // With no tag yet, the fallback 0L lets the first tap through. The tag is written
                // only when a tap is accepted, so the 300 ms is counted from the last accepted
                // tap: accepted at 1000, a tap at 1250 is dropped and one at 1300 passes.
                val lastClickTime = getTag(R.id.view_quick_click_tag) ?: 0L
                if (lastClickTime is Long && clickInterval <= System.currentTimeMillis() - lastClickTime) {
                    setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                    findViewById<RecordVoiceAnswerLayout>(R.id.recordVoiceAnswerLayout).reset()
                } else {
                    Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + clickInterval + " 毫秒")
                }
            }
        }
        // If either multiStateView or its errorView is null, no retry listener is attached.
        multiStateView?.errorView?.run {
            setOnClickListener {
                val clickInterval = 300L
                val lastClickTime = getTag(R.id.view_quick_click_tag) ?: 0L
                if (lastClickTime is Long && clickInterval <= System.currentTimeMillis() - lastClickTime) {
                    setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                    getTencentSeoConfig()
                } else {
                    Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + clickInterval + " 毫秒")
                }
            }
        }
        findViewById<Button>(R.id.recoveryBtn).run {
            setOnClickListener {
                val clickInterval = 300L
                val lastClickTime = getTag(R.id.view_quick_click_tag) ?: 0L
                if (lastClickTime is Long && clickInterval <= System.currentTimeMillis() - lastClickTime) {
                    setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                    val audioUrl = "https://audio-storage.example/YOUR_APP_ID/default/20200808/audio/93903f17-b6a8-44f2-95fe-c47070e59fc9.mp3"
                    // The layout is fed a fixed audio URL and two fixed numbers, without first
                    // needing a recording.
                    findViewById<RecordVoiceAnswerLayout>(R.id.recordVoiceAnswerLayout).showRecordResult(audioUrl, 23, 30)
                } else {
                    Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + clickInterval + " 毫秒")
                }
            }
        }
    }

    fun getTencentSeoConfig() {
        // Every path from here ends in a visible state: the content view on success, the error
        // view on failure.
        showLoadingView()
        val request = HttpRequest<HttpResult<TencentSeoConfigBo>>()
        request.loader {
            RetrofitClient.getTencentApi().getTencentSeoConfig()
        }
        request.onSuccess {
            Logger.d("onSuccess() - it = ${it.data}")
            // setData must run before showContentView, so the layout already has its config when
            // it becomes visible.
            setData(it.data)
            showContentView()
        }
        request.onError { i: Int, s: String? ->
            Logger.d("onError() - i = $i, s = $s")
            showErrorView()
        }
        request.request(this, false, R.string.progress_loading, false)
    }

    /**
     * The first load runs here; later loads happen only through the error view's retry tap.
     */
    override fun initData(savedInstanceState: Bundle?) {
        getTencentSeoConfig()
    }

    /**
     * Each call copies the credential fields into the layout again and overwrites any earlier
     * values. It also sets a fixed reference text, live flag, room id and question id.
     */
    fun setData(data: TencentSeoConfigBo) {
        findViewById<RecordVoiceAnswerLayout>(R.id.recordVoiceAnswerLayout).mTencentSeoConfigBo = data
        findViewById<RecordVoiceAnswerLayout>(R.id.recordVoiceAnswerLayout).mAppId = data.appId
        findViewById<RecordVoiceAnswerLayout>(R.id.recordVoiceAnswerLayout).mSecretId = data.tmpSecretId
        findViewById<RecordVoiceAnswerLayout>(R.id.recordVoiceAnswerLayout).mSecretKey = data.tmpSecretKey
        findViewById<RecordVoiceAnswerLayout>(R.id.recordVoiceAnswerLayout).mToken = data.tmpToken
        // Most words are separated by U+2002 en spaces, with a few ordinary spaces mixed in.
        findViewById<RecordVoiceAnswerLayout>(R.id.recordVoiceAnswerLayout).mRefText = "A\u2002young\u2002man\u2002was\u2002getting\u2002ready\u2002to\u2002finish\u2002his\u2002college\u2002study.\u2002He\u2002loved\u2002a\u2002beautiful sports\u2002car\u2002and\u2002he\u2002told\u2002his\u2002father\u2002that\u2002was\u2002all\u2002he\u2002wanted. One\u2002morning,\u2002his\u2002father called\u2002him\u2002into\u2002the\u2002study.\u2002 He\u2002told\u2002his\u2002son how\u2002much\u2002he\u2002loved\u2002him. Then\u2002he\u2002gave\u2002his\u2002son\u2002a\u2002book,\u2002Success\u2002Stories, with\u2002the\u2002young\u2002man\u2019s\u2002name\u2002on\u2002the\u2002cover.\u2002The\u2002young\u2002man\u2002got\u2002very\u2002angry\u2002and\u2002ran\u2002out\u2002of\u2002the\u2002house,\u2002leaving\u2002the\u2002book."
        findViewById<RecordVoiceAnswerLayout>(R.id.recordVoiceAnswerLayout).isLive = true
        findViewById<RecordVoiceAnswerLayout>(R.id.recordVoiceAnswerLayout).mRoomId = 1040L
        findViewById<RecordVoiceAnswerLayout>(R.id.recordVoiceAnswerLayout).mRtQuestionId = 8162L
    }
}
