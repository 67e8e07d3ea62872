package com.cyvaza.xuecheng.ui.activitys.common

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseVMActivity
import com.cyvaza.xuecheng.common.widget.HackyViewPager
import com.cyvaza.xuecheng.data.bo.home.MediaDataBo
import com.cyvaza.xuecheng.data.bo.home.ReportFileBo
import com.cyvaza.xuecheng.data.bo.im.ChatMessage
import com.cyvaza.xuecheng.ui.widget.WTDragCloseLayout

import unnamed.ImageUtils
import unnamed.ListUtils
import com.cyvaza.xuecheng.utils.Logger
import unnamed.StatusBarUtils
import unnamed.ViewIds
import unnamed.gone
import unnamed.visible

class ShowMediaActivity : BaseVMActivity<com.cyvaza.xuecheng.common.base.BaseMvpView, ShowImageViewModel>() {

    override fun getContentLayoutId(): Int {
        return R.layout.activity_show_media_layout
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    private val mediaList = mutableListOf<MediaDataBo>()

    private var mediaAdapter: ShowMediaItemViewAdapter? = null

    private var parcelableDatas: Array<Parcelable>? = null

    companion object ShowMediaLauncher {
        private val DATA_EXTRA_KEY = "param_data"

        private val POSITION_EXTRA_KEY = "param_position"

        private val IS_SHOW_DELETE_EXTRA_KEY = "param_is_show_delete"

        /**
         * The start index is counted among type 1 items only, so it lines up with the array built
         * below. For types [2, 1, 1] with the third item clicked, the index is 1. A null clickTag
         * starts at 0.
         */
        fun startReport(context: Context, datas: MutableList<ReportFileBo>, clickTag: ReportFileBo?) {
            val startIndex = run {
                val list = mutableListOf<ReportFileBo>()
                datas.forEach { data ->
                    if (data.type == 1) {
                        list.add(data)
                    }
                }
                if (clickTag != null) list.indexOf(clickTag) else 0
            }
            // Only type 1 items become image entries, in the same order used for startIndex. Keep
            // both filters the same or the start page will point at the wrong image.
            val datas = run {
                val list = mutableListOf<ReportFileBo>()
                datas.forEach { data ->
                    if (data.type == 1) {
                        list.add(data)
                    }
                }

                val list2 = mutableListOf<MediaDataBo>()
                for (bo in list) {
                    if (bo.type == 1) {
                        list2.add(
                            createImageMediaData(
                                bo.path
                            )
                        )
                    }
                }
                val res = list2.toTypedArray()
                res
            }
            this.startCommon(context = context, datas = datas, position = startIndex, isShowDelete = true)
        }

        fun startChat(context: Context, chatMessage: ChatMessage) {
            val datas = arrayOf(createImageMediaData(getImageUrl(chatMessage)))
            this.startCommon(context = context, datas = datas, position = 0, isShowDelete = false)
        }

        fun startImage(context: Context, imagePath: String?) {
            ImageUtils.ifPathValid(path = imagePath, success = {
                val datas = arrayOf(createImageMediaData(imagePath = imagePath.toString()))
                this.startCommon(context = context, datas = datas, position = 0, isShowDelete = false)
            }, fail = {
                Logger.log("图片地址为空")
            })
        }

        fun startCommon(
            context: Context,
            datas: Array<MediaDataBo>,
            position: Int,
            isShowDelete: Boolean
        ) {
            val intent = Intent(context, ShowMediaActivity::class.java)
            intent.putExtra(DATA_EXTRA_KEY, datas)
            intent.putExtra(IS_SHOW_DELETE_EXTRA_KEY, isShowDelete)
            intent.putExtra(POSITION_EXTRA_KEY, position)

            context.startActivity(intent)
        }

        fun startVideo(context: Context, videoPath: String) {
            ShowVideoPlayActivity.launch(context, videoPath)
        }

        private fun createImageMediaData(imagePath: String?): MediaDataBo {
            return MediaDataBo(1, imagePath, null)
        }

        private fun getImageUrl(message: ChatMessage): String {
            var imageUrl = ""
            // A local upload file takes priority over the message body. If both are null, the URL
            // stays an empty string.
            message.uploadFile?.let {
                imageUrl = "file://${it.imagePath}"
            } ?: message.messageBody?.let {
                imageUrl = "http://media.example${it.url}"
            }
            return imageUrl
        }

        fun getParamDataKey(): String {
            return DATA_EXTRA_KEY
        }


        fun getParamPositionKey(): String {
            return POSITION_EXTRA_KEY
        }


        fun getParamIsShowDeleteKey(): String {
            return IS_SHOW_DELETE_EXTRA_KEY
        }

    }

    private var position: Int = 0

    private var isShowDelete: Boolean = false

    override fun initView() {
        // Extras are read first because the delete button visibility, the list and the start page
        // below all depend on them.
        parcelableDatas = intent.getParcelableArrayExtra(DATA_EXTRA_KEY)
        position = intent.getIntExtra(POSITION_EXTRA_KEY, 0);
        isShowDelete = intent.getBooleanExtra(IS_SHOW_DELETE_EXTRA_KEY, false)

        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        if (statusBarHeight > 0) {
            if (statusBarHeight > 0) {
                val lp = findViewById<View>(ViewIds.topSpaceView).layoutParams as ConstraintLayout.LayoutParams
                lp.height = statusBarHeight
                findViewById<View>(ViewIds.topSpaceView).layoutParams = lp
            }
        } else {
            Logger.log("获取状态栏高度为0")
        }

        val backIv = findViewById<ImageView>(ViewIds.backBtn)
        backIv.setOnClickListener {
            (v@{
                // 两次点击间隔小于 300 毫秒时不触发
                var tag = it.getTag(R.id.view_quick_click_tag)
                if (tag == null) {
                    tag = 0L;
                }
                // A tag that is not a Long also blocks the click, so no other code may store a
                // different type under this tag id.
                if (!(tag is Long && (System.currentTimeMillis() - tag) >= 300L)) {
                    Log.d(
                        "View.onClick",
                        "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒"
                    );
                    return@v;
                }
                // The time is stored only for accepted clicks. A rapid series of taps is therefore
                // measured from the last click that went through.
                it.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
                this@ShowMediaActivity.onBackPressed()
            }).invoke()
        }

        val deleteIv = findViewById<ImageView>(ViewIds.deleteBtn)
        if (!isShowDelete) {
            deleteIv.gone()
        } else {
            deleteIv.visible()
        }
        deleteIv.setOnClickListener {
            (v@{
                // 两次点击间隔小于 300 毫秒时不触发
                var tag = it.getTag(R.id.view_quick_click_tag)
                if (tag == null) {
                    tag = 0L;
                }
                if (!(tag is Long && (System.currentTimeMillis() - (tag as Long)) >= 300L)) {
                    Log.d(
                        "View.onClick",
                        "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒"
                    );
                    return@v;
                }
                it.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
                this@ShowMediaActivity.deleteItem()
            }).invoke()
        }

        // The list must be filled before the adapter is created, because the adapter gets this
        // same list and delete changes it in place.
        parcelableDatas?.toList()?.forEach { element ->
            mediaList.add(element as MediaDataBo)
        }

        mediaAdapter = ShowMediaItemViewAdapter(this, mediaList, findViewById(ViewIds.showImagePagerView))
        findViewById<ViewPager>(ViewIds.showImagePagerView).adapter = mediaAdapter
        findViewById<HackyViewPager>(ViewIds.showImagePagerView).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                this@ShowMediaActivity.showIndexText(position = position)
            }

        })
        // The start page is set after the listener is added, so a non-zero position updates the
        // index text through onPageSelected.
        findViewById<ViewPager>(ViewIds.showImagePagerView).currentItem = position

        // 实现图片滑动关闭
        findViewById<WTDragCloseLayout>(ViewIds.wtDragCloseLayout).setBackgroundView(findViewById<RelativeLayout>(ViewIds.wtDetailsImageLayout));
        // 拖拽关闭监听
        findViewById<WTDragCloseLayout>(ViewIds.wtDragCloseLayout).setOnSwipeListener(object : WTDragCloseLayout.OnSwipeListener {
            override fun onSwipeRestore() {
                findViewById<RelativeLayout>(ViewIds.wtDetailsImageLayout).alpha = 1f
                findViewById<ConstraintLayout>(ViewIds.barLayout).visible()
            }

            override fun onSwiping(f: Float) {
                findViewById<ConstraintLayout>(ViewIds.barLayout).gone()
                // Alpha fades with drag distance and is clamped to the range 0.3 to 1. A drag of
                // half the threshold gives 0.5.
                var alpha = 1f - f / WTDragCloseLayout.dragThreshold
                if (alpha < 0.3f) {
                    alpha = 0.3f
                }
                if (alpha > 1f) {
                    alpha = 1f
                }
                findViewById<RelativeLayout>(ViewIds.wtDetailsImageLayout).alpha = alpha
            }

            override fun onSwipeClose() {
                // The layout is made fully transparent before closing, so it does not flash back
                // during the exit animation.
                findViewById<RelativeLayout>(ViewIds.wtDetailsImageLayout).alpha = 0f
                this@ShowMediaActivity.onBackPressed()
            }

        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // This covers page 0, where setting currentItem does not change the page and
        // onPageSelected does not run.
        this.showIndexText(position)
    }

    override fun providerVMClass(): Class<ShowImageViewModel> {
        return ShowImageViewModel::class.java
    }

    override fun getActivityBackground(): Drawable? {
        // A transparent window lets the screen underneath show through while the image is dragged
        // and faded.
        return getDrawable(R.color.transparent)
    }

    /**
     * overridePendingTransition has to be called after super.finish() to replace the default close
     * animation.
     */
    override fun finish() {
        super.finish()
        this.exitAnimation()
    }

    private fun showIndexText(position: Int) {
        // The counter is hidden when there are zero or one items. Positions are shown from 1, so
        // page 0 of 3 reads "1/3".
        if (ListUtils.isNotEmpty(this.mediaList) && this.mediaList.size > 1) {
            findViewById<TextView>(ViewIds.indexTv).text = "${position + 1}/${this.mediaList.size}"
            findViewById<TextView>(ViewIds.indexTv).visible()
        } else {
            findViewById<TextView>(ViewIds.indexTv).gone()
        }
    }

    private fun deleteItem() {
        // Delete always acts on the page currently shown in the pager.
        val position = findViewById<ViewPager>(ViewIds.showImagePagerView).currentItem
        // The item is taken before removal so its path can still be posted after it leaves the
        // list.
        val bo = mediaList[position]
        this.mediaList.removeAt(position)
        this.mediaAdapter?.notifyDataSetChanged()
        // The index is read again from the pager after notifyDataSetChanged, since removing the
        // item may move the current page.
        this@ShowMediaActivity.showIndexText(position = findViewById<ViewPager>(ViewIds.showImagePagerView).currentItem)
        // Listeners on "delete_image" get the removed item's showImagePath, not its index.
        LiveEventBus.get<String>("delete_image").post(bo.showImagePath)
        // The screen closes once the last item is deleted, so it never shows an empty pager.
        if (this@ShowMediaActivity.mediaList.size == 0) {
            this@ShowMediaActivity.onBackPressed()
        }
    }

    private fun enterAnimation() {
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.nothing)
    }

    private fun exitAnimation() {
        overridePendingTransition(R.anim.nothing, R.anim.slide_down)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter transition is set right after super.onCreate so it replaces the default open
        // animation.
        this.enterAnimation()
    }
}
