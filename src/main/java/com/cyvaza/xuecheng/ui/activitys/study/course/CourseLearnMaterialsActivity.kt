/*
 * Shows a course's learning materials as a refreshable list and opens each item in a video player
 * or a document viewer. start puts the all-materials flag and the product id into the Intent.
 * initView reads them back, styles the toolbar and builds the adapter. initData starts the first
 * refresh through the base list activity, with CourseLearnMaterialsViewModel as the view model
 * class. The activity answers the flag and the id through CourseLearnMaterialsMvpView.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.cyvaza.xuecheng.data.bo.study.StudyMaterialBo
import com.cyvaza.xuecheng.ui.activitys.common.PDFRendererActivity
import com.cyvaza.xuecheng.ui.activitys.common.ShowVideoPlayActivity
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.android.synthetic.main.activity_course_learn_materials_layout.*
import com.cyvaza.xuecheng.common.utils.FileUtils
import com.cyvaza.xuecheng.common.base.adapter.setup
import com.cyvaza.xuecheng.utils.loadImage
import com.cyvaza.xuecheng.common.utils.AppUtils

/**
 * Des:课堂学习，学习资料
 */
class CourseLearnMaterialsActivity : BaseListActivity<StudyMaterialBo, CourseLearnMaterialsViewModel>(),
        CourseLearnMaterialsMvpView {
    private var mProductId: Long? = null
    // 判断是否为全部
    private var mIsAll = false

    override fun getContentLayoutId(): Int = R.layout.activity_course_learn_materials_layout

    override fun initView() {
        // A missing or null product id extra makes getLongExtra return 0, so mProductId ends up as
        // 0 rather than null.
        mProductId = intent.getLongExtra(paramProductIdKey, 0L)
        mIsAll = intent.getBooleanExtra(paramIsAllKey,false)
        getToolbar()?.bottomLineColor = AppUtils.getColor(R.color.colorCDD8E6)
        getToolbar()?.setDrawBottomLine(true)
        val list = ArrayList<StudyMaterialBo>()
        // The adapter starts with an empty list and receives rows from list loading. The
        // empty-materials layout shows whenever there are no rows.
        val adapter = recyclerView.setup(
                R.layout.adpater_item_course_learn_materials_layout,
                list,
                block = {
                    setEmptyView(R.layout.msv_empty_view_learn_mater, this@CourseLearnMaterialsActivity.recyclerView)
                    onConvert { helper, item ->
                        val headIcon = helper.getView<RoundedImageView>(R.id.fileIconIv)
                        // The placeholder and the error drawable are the same image, so a failed
                        // load still shows the placeholder.
                        headIcon.loadImage(
                                item.icon,
                                placeHolderId = R.drawable.public_headportrait_load,
                                errorId = R.drawable.public_headportrait_load
                        )
                        helper.setText(R.id.fileTitleTv, item.fileName)
                        helper.setText(R.id.fileUploadDateTv, item.teacherUploadDateText)
                        helper.setText(R.id.fileSizeTv, FileUtils.getFormatSize(item.size))
                    }
                })
        // Only an item flagged as video opens the player. Every other item goes to the PDF
        // renderer, which receives the download permission and the PDF flag of that item.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as StudyMaterialBo
            if (item?.isVideo == true) {
                ShowVideoPlayActivity.launchWithMaterial(this@CourseLearnMaterialsActivity, item.materialId,item.saveNameText,item.fileUrl)
            } else {
                PDFRendererActivity.start(
                        this@CourseLearnMaterialsActivity,
                        item.isCanDownFile,
                        item.isPDF,
                        productId =  mProductId,
                        materialId = item.materialId,
                        fileTitle = item?.saveNameText,
                        fileUrl = item?.fileUrl)
            }

        }
        // Hands the recycler, adapter and swipe layout to the base list activity, which drives
        // loading and pull-to-refresh.
        bindListView(recyclerView, adapter, swipeRefreshLayout)
    }

    override fun initData(savedInstanceState: Bundle?) {
        refreshList(true)
    }

    override fun providerVMClass(): Class<CourseLearnMaterialsViewModel> {
        return CourseLearnMaterialsViewModel::class.java
    }

    /**
     * Both overrides return the values initView read from the Intent.
     */
    override fun isAll() = mIsAll

    override val productId get() = mProductId

    companion object {
        /**
         * start writes and initView reads these same keys, so renaming one breaks the handoff.
         */
        private var paramProductIdKey = "param_productId"
        // 是否是学习资料全部页面
        private var paramIsAllKey = "param_is_all"
        fun start(
                context: Context,
                isAll:Boolean = false,
                productId: Long? = null
        ) {
            // The product id is put as a nullable Long. Passing null leads initView to read back
            // 0.
            with(Intent(context, CourseLearnMaterialsActivity::class.java)) {
                putExtra(paramIsAllKey,isAll)
                putExtra(paramProductIdKey, productId)
                context.startActivity(this)
            }
        }
    }
}
