/*
 * Runs a report screen where the user writes a description and attaches up to nine images, then
 * sends them through ReportViewModel.report. Picked images come back from the base class's album
 * flow into onImageSelectedDatas and are appended to mList. mList also holds a placeholder "add"
 * tile, which addBtn keeps at index 0 while fewer than nine images are attached. The grid adapter
 * draws type-1 items as images and every other item as the upload icon. Images deleted on the
 * preview screen are removed when their path arrives on the "delete_image" event, and a successful
 * report shows a toast and closes the screen.
 */
package com.cyvaza.xuecheng.ui.activitys.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.common.base.BaseImageSelectActivity
import com.cyvaza.xuecheng.common.widget.CustomKeyboardLayout
import com.cyvaza.xuecheng.data.bo.home.ReportFileBo
import com.makeramen.roundedimageview.RoundedImageView
import com.cyvaza.xuecheng.dsl.HttpResultException
import com.cyvaza.xuecheng.common.utils.AppUtils
import unnamed.ViewUtils
import com.cyvaza.xuecheng.utils.onClick
import com.cyvaza.xuecheng.utils.loadImage
import com.cyvaza.xuecheng.common.utils.ScreenUtils
import dorvalix.util.ktx.ext.notNull

class ReportActivity : BaseImageSelectActivity<BaseMvpView, ReportViewModel>() {

    private var mType = 0
    private var mId = ""

    private val mList = ArrayList<ReportFileBo>()
    /**
     * Placeholder entry for the add tile; type -1 separates it from picked images, which use type
     * 1, and it is found and removed from mList with contains/remove.
     */
    private val mAddReportFileBo = ReportFileBo(-1, "")

    private var mItemSize = 100
    private var mItemSpace = 12
    /**
     * Number of grid columns; also used to work out the tile size.
     */
    private val MAX_COUNT: Int = 4
    private val MAX_IMAGE_COUNT: Int = 9
    private val MAX_TEXT_COUNT: Int = 300

    companion object {
        fun start(context: Context, type: Int, id: String) {
            context.startActivity(Intent(context, ReportActivity::class.java).putExtra("type", type).putExtra("id", id))
        }
    }

    override fun getMaxSelectable(): Int {
        // Leaves room up to nine images. For example, the add tile plus three images gives a size
        // of 4, so 9 + 1 - 4 = 6; with nine images there is no add tile, so 9 - 9 = 0.
        return if (mList.contains(mAddReportFileBo)) MAX_IMAGE_COUNT + 1 - mList.size else MAX_IMAGE_COUNT - mList.size
    }

    override fun isMultiple(): Boolean {
        return true
    }

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        setTextNumberData(0)
        setImageNumberData(0)
    }

    @SuppressLint("SetTextI18n")
    private fun setTextNumberData(textNumber: Int?) {
        // A null length from afterTextChanged takes the second branch, which shows a count of 0
        // and disables submit.
        textNumber.notNull(
                become@{
                    findViewById<TextView>(R.id.textNumberTv).text = "$textNumber/${MAX_TEXT_COUNT}"
                    var enabled = false
                    // Submit is enabled only once the description has at least one character; for
                    // example, 12 characters show "12/300" and enable the button.
                    if (textNumber != null && textNumber > 0) {
                        enabled = true
                    }
                    findViewById<TextView>(R.id.submitBtn).isEnabled = enabled

                },
                failure@{
                    findViewById<TextView>(R.id.textNumberTv).text = "0/${MAX_TEXT_COUNT}"
                    findViewById<TextView>(R.id.submitBtn).isEnabled = false

                })
    }

    override fun observeData() {
        super.observeData()
        viewModel.reportSuccess.observe(this, Observer {
            showToast("举报成功~")
            finish()
        })
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mType = intent.getIntExtra("type", 0)
        mId = intent.getStringExtra("id")
        // Without a non-zero type and a non-blank id the screen closes before any view is wired
        // up.
        if (mType == 0 || mId.isBlank()) {
            finish()
            return
        }
        mItemSpace = AppUtils.getDimensionPixelSize(R.dimen.space_12)
        // Five gaps cover the edges and the spaces between four columns. For example, a width of
        // 1080 and a space of 36 gives (1080 - 180) / 4 = 225 pixels per tile.
        mItemSize = (ScreenUtils.getScreenWidth() - ((MAX_COUNT + 1) * mItemSpace)) / MAX_COUNT

        findViewById<RecyclerView>(R.id.imageRecyclerView).layoutManager = GridLayoutManager(this, MAX_COUNT)
        findViewById<EditText>(R.id.descContentTv).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                setTextNumberData(editable?.length)
            }
        })
        findViewById<TextView>(R.id.submitBtn).onClick(300) {
            val imageArray = ArrayList<String>()
            // Only type-1 entries are sent, so the add tile is never uploaded.
            mAdapter?.data?.forEach {
                if (it.type == 1) {
                    imageArray.add(it.path!!)
                }
            }
            viewModel.report(mType, mId, findViewById<EditText>(R.id.descContentTv).text.toString(), imageArray)
        }
        findViewById<CustomKeyboardLayout>(R.id.keyboardLayout).setKeyboardListener(object : CustomKeyboardLayout.KeyboardListener{
            override fun onKeyboardChanged(isVisible: Boolean, keyboardHeight: Int) {
                findViewById<TextView>(R.id.submitBtn).run {
                    if (isVisible) {
                        ViewUtils.hide(this)
                    } else {
                        // The button reappears 500 ms after the keyboard hides.
                        postDelayed({
                            ViewUtils.show(this)
                        }, 500)
                    }
                }
            }
        })
        addBtn()
        mAdapter = ReportImageAdapter(mList)
        findViewById<RecyclerView>(R.id.imageRecyclerView).adapter = mAdapter

        // The observer is bound to this activity's lifecycle.
        LiveEventBus.get("delete_image", String::class.java).observe(this, mObserver)
    }

    // Removes the image whose path was deleted on the preview screen
    private val mObserver = Observer<String>{
        // The first item whose path matches is removed. The add tile is removed as well, so the
        // counter shows only images, and addBtn then puts the tile back at the front.
        mList.find { p ->
            TextUtils.equals(p.path, it)
        }?.let {
            mList.remove(it)
            mList.remove(mAddReportFileBo)
            setImageNumberData(mList.size)
            addBtn()
            mAdapter?.notifyDataSetChanged()
        }
    }
    @SuppressLint("SetTextI18n")
    private fun setImageNumberData(imageNumber: Int) {
        findViewById<TextView>(R.id.imageNumberTv).text = "$imageNumber/${MAX_IMAGE_COUNT}"
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_report_layout
    }

    override fun onRequestError(e: HttpResultException) {
        super.onRequestError(e)
        showToast(e.message)
    }

    override fun onImageSelectedDatas(datas: List<String>) {
        if (datas.isEmpty()) {
            return
        }
        // The add tile comes out before new paths are appended, so mList.size equals the image
        // count when the counter is set.
        mList.remove(mAddReportFileBo)
        datas.forEach {
            mList.add(ReportFileBo(1, it))
        }
        setImageNumberData(mList.size)
        addBtn()
        mAdapter?.notifyDataSetChanged()
    }

    override fun providerVMClass(): Class<ReportViewModel>? {
        return ReportViewModel::class.java
    }

    // Keeps the add button as the first item while more images can be picked
    private fun addBtn() {
        // Removing and then re-inserting leaves at most one add tile, always at index 0. Once nine
        // images are attached, no tile is shown.
        if (mList.contains(mAddReportFileBo)) {
            mList.remove(mAddReportFileBo)
        }
        if (mList.size < MAX_IMAGE_COUNT) {
            mList.add(0, mAddReportFileBo)
        }
    }

    /**
     * Assigned in initView, so it is null until the views are set up.
     */
    private var mAdapter: ReportImageAdapter? = null

    inner class ReportImageAdapter(list: MutableList<ReportFileBo>?) : BaseQuickAdapter<ReportFileBo, BaseViewHolder>(R.layout.adapter_item_report_layout, list) {

        override fun convert(helper: BaseViewHolder, bo: ReportFileBo?) {
            val itemImageView = helper.getView<RoundedImageView>(R.id.itemImageView)
            itemImageView.run {
                // This cast expects the image view's parent in the item layout to be a
                // FrameLayout.
                val params = layoutParams as FrameLayout.LayoutParams
                params.topMargin = mItemSpace
                params.width = mItemSize
                params.height = mItemSize
                layoutParams = params

                // A null or non-image item falls through to the upload-icon branch, and tapping it
                // opens the album.
                if (bo?.type == 1) {
                    itemImageView.loadImage(bo.path, R.color.transparent, R.color.transparent)
                    onClick(300) {
                        val data = this@ReportImageAdapter.data
                        // The full adapter list, including the add tile, is passed to the preview
                        // together with the tapped item.
                        ShowMediaActivity.startReport(this@ReportActivity, data, bo)
                    }
                } else {
                    setImageResource(R.drawable.report_ic_upload_pictures)
                    onClick(300) {
                        openImageAlbum()
                    }
                }
            }
        }
    }
}
