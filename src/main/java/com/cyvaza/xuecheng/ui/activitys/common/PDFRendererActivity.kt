/*
 * Downloads the file named by the launching intent's URL and then shows it with a viewer picked by
 * file type. Office files and PDFs go to a TbsReaderView when X5 can load, PDFs otherwise go to
 * PdfRenderer pages in a ViewPager2, and images go to Glide. The flow runs from initView (reads
 * extras) and initData (permission check) to startDownload, then PDFDownloadListener3.completed.
 * That callback sets the shared filePath and picks a viewer. filePath stays empty until a download
 * completes, and the toolbar's share/save menu and the error view both depend on it; onDestroy
 * cancels the download, stops the reader and clears rendered bitmaps.
 */
package com.cyvaza.xuecheng.ui.activitys.common

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.FileProvider
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseViewHolder
import com.github.chrisbanes.photoview.PhotoView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseLayoutActivity
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter
import com.cyvaza.xuecheng.common.dialog.CommonListMoreDialog
import com.cyvaza.xuecheng.ui.dialog.share.SharePDFDialog
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsReaderView
import kotlinx.android.synthetic.main.activity_pdf_renderer_layout.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.BitmapContainer
import com.liulishuo.okdownload.core.listener.DownloadListener3
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.exception.ServerCanceledException
import com.cyvaza.xuecheng.utils.Logger
import unnamed.PdfBitmapContainer
import unnamed.PdfRendererParams
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import unnamed.PermissionUtils
import com.cyvaza.xuecheng.common.dialog.ProgressDialogUtil
import com.bumptech.glide.Glide
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import unnamed.StorageUtils
import unnamed.ToastUtils
import unnamed.gone
import unnamed.isGone
import com.cyvaza.xuecheng.utils.onClick
import unnamed.visible
import unnamed.show
import dorvalix.util.ktx.ext.toast
import java.io.File
import java.io.IOException
import java.net.URI

class PDFRendererActivity : BaseLayoutActivity() {

    private var productId = 0L

    /**
     * Selects the PDF branch in completed; without it only the extension of the downloaded path
     * can route a file to the reader.
     */
    private var isPdf = false

    private var materialId = 0L

    private var fileTitle: String? = null

    /**
     * Source of the download, of the local file name, of the extension given to saved copies, and
     * of the suffix test in isImage.
     */
    private var fileUrl: String? = null

    /**
     * Built in initPdfRenderer; the adapter takes a bitmap from it per page index, and onDestroy
     * clears it.
     */
    protected var bitmapContainer: BitmapContainer? = null

    protected var renderer: PdfRenderer? = null

    private var downloadTask: DownloadTask? = null

    /**
     * Stays null unless PdfRenderer opened, and while null showPageIndex does nothing.
     */
    private var pageCount : Int? = null

    private var tbsReaderView : TbsReaderView? = null

    private val fileNotExistMessage = "文件不存在"

    private val downloadFailMessage = "文件下载失败"

    /**
     * Empty until a download completes; showSaveFileDialog treats empty as "still loading", and
     * the error view's tap handler passes it to openWithExternalApp as it stands.
     */
    protected var filePath = ""

    protected var offScreenSize = 1

    /**
     * Multiplier on the first page's size in points, e.g. a 612x792 page at 2.0 gives 1224x1584
     * pixel bitmaps.
     */
    protected var renderQuality : Float = 2.0f

    /**
     * Holds page indices 0 to pageCount-1 and is the adapter's backing list, so it must be filled
     * before the adapter is created.
     */
    protected var pageList : MutableList<Int> = mutableListOf()

    companion object {

        val productIdKey = "productId"

        val isPdfKey = "isPDF"

        val materialIdKey = "materialId"

        val fileTitleKey = "file_title"

        val fileUrlKey = "file_url"

        fun start(
            context: Context,
            isSuccess: Boolean,
            isPdf: Boolean,
            productId: Long?,
            materialId: Long?,
            fileTitle: String?,
            fileUrl: String?
        ) {

            // When the caller reports failure, only a toast is shown and the activity is not
            // started.
            if (!isSuccess) {
                ToastUtils.show(context,"文件不存在无法查看")
                return
            }

            val intent = Intent(context, PDFRendererActivity::class.java)
            intent.putExtra(productIdKey, productId)
            intent.putExtra(isPdfKey,isPdf)
            intent.putExtra(materialIdKey, materialId)
            intent.putExtra(fileTitleKey, fileTitle)
            intent.putExtra(fileUrlKey, fileUrl)
            context.startActivity(intent)
        }

    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_pdf_renderer_layout
    }

    @SuppressLint("InflateParams")
    override fun initView() {
        // Missing extras fall back to 0, false or null.
        productId = intent.getLongExtra(productIdKey, 0)
        isPdf = intent.getBooleanExtra(isPdfKey,false)
        materialId = intent.getLongExtra(materialIdKey, 0)
        fileTitle = intent.getStringExtra(fileTitleKey)
        fileUrl = intent.getStringExtra(fileUrlKey)

        if (fileTitle.isNullOrEmpty()) {
            // The title is also the file name used by doSave, so a URL hash keeps it from being
            // empty when the caller gave none.
            fileTitle = StorageUtils.md5(fileUrl)
        }
        toolbar?.title = "载入中..."

        // The inflated view becomes the empty state; tapping it tries an external app on the
        // downloaded file.
        multiStateView?.emptyView = layoutInflater.inflate(R.layout.msv_error_view_pdf, multiStateView, false)
        multiStateView?.emptyView?.onClick { v ->
            openWithExternalApp(filePath)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        checkPermissions()
    }

    private fun checkPermissions() {
        if (PermissionUtils.hasReadAndWriteStorage(this)) {
            startSaveDownload()
        } else {
            // Request code 1387 must match the @AfterPermissionGranted value so that
            // onGetPermission starts the download once both permissions are granted.
            EasyPermissions.requestPermissions(this, "需要读写文件的权限", 1387, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    @AfterPermissionGranted(1387)
    fun onGetPermission() {
        startSaveDownload()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions calls the method annotated with the request's code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Inner class so its callbacks can reach this activity's views and fields directly.
     */
    inner class PDFDownloadListener3 : DownloadListener3() {

        override fun started(task: DownloadTask) {
        }

        /**
         * Order of choice: PDFs and office files try X5 first, then PdfRenderer for PDFs only;
         * images are detected by the URL suffix. Any case that does not return ends in
         * showContentView. For example, a "docx" download with X5 unavailable is logged and falls
         * through to showContentView. A task with no file shows the loading view instead.
         */
        override fun completed(task: DownloadTask) {
            Logger.debug("taskEnd() - task = ${task.file}")

            toolbar?.title = fileTitle
            showRightIconMenu()

            progressView.gone()
            task.file?.also {

                // Setting filePath here enables the save menu and is what isOfficeFile and every
                // viewer read.
                filePath = it.path

                // PDF文件或者OFFICE文件
                if (isPdf || isOfficeFile()) {
                    if (canLoadX5()) {
                        Logger.debug("使用x5内核解析文件")
                        showReaderLayout()
                        return
                    } else if (isPdf) {
                        Logger.debug("使用系统API解析PDF文件")
                        initPdfRenderer() // 使用系统API解析PDF文件
                        return
                    } else {
                        Logger.debug("不是PDF文件，无法解析该文件")
                    }
                }
                else if (isImage()) {
                    showImageData()
                    return
                } else {
                    Logger.debug("未知文件类型，无法解析该文件")
                }

                showContentView()

            } ?: showLoadingView()

        }

        override fun canceled(task: DownloadTask) {

        }

        override fun warn(task: DownloadTask) {

        }

        override fun error(task: DownloadTask, e: Exception) {
            Logger.error("error() - e = $e")

            showLoadingView()

            // Only a server-cancel with HTTP 404 gets the not-exist text; every other failure gets
            // the generic download-failed text, shown both as a toast and as the toolbar title.
            val message = if (e is ServerCanceledException && e.responseCode == 404) fileNotExistMessage else downloadFailMessage
            toast(message)
            toolbar?.title = message

        }

        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {

        }

        override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
            Logger.debug("currentOffset = $currentOffset, totalLength = $totalLength")
            // The bar's max is set to the total length in connected, so the offset fills it
            // proportionally; updates come at most every 500 ms per the builder.
            progressView.progress = currentOffset.toFloat()

        }

        override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
            progressView.max = totalLength.toFloat()
        }

    }

    private fun startDownload(fileName: String, file: File) {
        // With no URL the method returns before the progress bar is shown, and nothing further
        // happens on screen.
        if (fileUrl.isNullOrEmpty()) {
            return
        }

        progressView.visible()

        val builder = DownloadTask.Builder(fileUrl!!, file)
        builder.setFilename(fileName)
        builder.setMinIntervalMillisCallbackProcess(500)
        // If the target file is already fully downloaded the task completes without fetching
        // again, so reopening the same URL reuses the local copy.
        builder.setPassIfAlreadyCompleted(true)
        downloadTask = builder.build()
        downloadTask?.enqueue(PDFDownloadListener3())
    }

    /**
     * The same name is rebuilt in doSave to locate the downloaded file, so both must derive from
     * fileUrl the same way.
     */
    private fun getFileName() = StorageUtils.getFileName(fileUrl).toString()

    /**
     * 检查自带 PDF阅读器功能是否可以使用
     */
    private fun canLoadX5() : Boolean {
        val canUse = QbSdk.canLoadX5(this)
        Logger.debug("canLoadX5 = $canUse")
        return canUse
    }

    /**
     * 判断下载下来的是否为文档文件
     */
    private fun isOfficeFile() : Boolean {
        // Compares the extension of the local path exactly, so an upper-case "DOCX" does not count
        // as an office file.
        val extension = StorageUtils.getExtensionWithoutDot(filePath)

        return TextUtils.equals(extension, "docx")
                || TextUtils.equals(extension, "doc")
                || TextUtils.equals(extension, "xlsx")
                || TextUtils.equals(extension, "xls")
                || TextUtils.equals(extension, "pptx")
                || TextUtils.equals(extension, "ppt")
    }

    /**
     * PDF文件显示页面(使用X5内核解析PDF文件)
     */
    private fun showReaderLayout() {
        contentLayout.visible()
        pagerView.gone()
        showImageView.gone()

        // Clearing first keeps a single reader in the container if this runs again.
        contentLayout.removeAllViews()
        // 初始化TbsReaderView

        val tbsReaderView = TbsReaderView(this, object : TbsReaderView.ReaderCallback {
            override fun onCallBackAction(integer: Int?, p1: Any?, p2: Any?) {
                Logger.debug("integer = $integer, p1 = $p1, p2 = $p2")
            }
        })
        this.tbsReaderView = tbsReaderView

        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        tbsReaderView.layoutParams = params
        contentLayout.addView(tbsReaderView)

        val file = File(filePath)
        val bundle = Bundle()
        Logger.debug("$file")
        bundle.putString("filePath", "$file")
        bundle.putString("tempPath", Environment.getExternalStorageDirectory().toString() + "/" + "TbsReaderTemp")

        // preOpen checks the extension; when it returns false the file is not opened and the
        // content view is shown instead.
        val preOpen = tbsReaderView.preOpen(StorageUtils.getExtensionWithoutDot(file.toString()), false)

        if (preOpen) {
            tbsReaderView.openFile(bundle)
        } else {
            Logger.debug("文档解析插件初始化失败，无法浏览")
            showContentView()
        }

    }

    /**
     * 图片显示页面
     */
    private fun showImageData() {
        contentLayout.visible()
        pagerView.gone()
        showImageView.visible()

        Glide.with(this).load(filePath)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(showImageView)
    }

    /**
     * PDF文件显示页面
     */
    @SuppressLint("SetTextI18n")
    private fun initPdfRenderer() {
        pagerView.visible()
        contentLayout.gone()
        showImageView.gone()

        // An IOException leaves renderer null, so pageCount stays null, pageList stays empty and
        // the pager gets an empty adapter.
        try {
            val descriptor = getParcelFileDescriptor(filePath)
            renderer = PdfRenderer(descriptor!!)
            with(renderer!!) {
                bitmapContainer = PdfBitmapContainer(buildRenderParams(this, renderQuality))
            }
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            Logger.info("size = ${renderer?.pageCount}")
        } catch (e: IOException) {
            e.printStackTrace()
        }

        pageCount = renderer?.pageCount
        if (pageCount != null) {
            // A 3-page PDF yields pageList [0, 1, 2].
            for (index in 0..(pageCount!!-1)) {
                pageList.add(index)
            }
        }

        pagerView.adapter = PagerViewAdapter()
        // 监听当前位置
        pagerView.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // ViewPager2 positions start at 0, so the label shows "1/3" for the first of three
                // pages.
                showPageIndex(position + 1)
            }
        })

    }

    private fun showPageIndex(index: Int) {
        val size = pageCount ?: return
        pageIndexTv.text = "$index/$size"

    }

    /**
     * 跳转到其它APP打开
     */
    fun openWithExternalApp(path: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_DEFAULT)

            // API 24 and up needs a content URI from FileProvider; the authority string must match
            // the provider declared for this package.
            val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(this, applicationContext.packageName + ".fileprovider", File(path))
            } else {
                Uri.fromFile(File(path))
            }

            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            // Extensions not listed, such as "pdf", get no MIME type, and then no data URI is set
            // on the intent either.
            when (StorageUtils.getExtensionWithoutDot(path)) {
                "doc", "docx" -> "application/msword"
                "gif", "jpg", "png", "jpeg" -> "image/*"
                "ppt", "pptx" -> "application/vnd.ms-powerpoint"
                "xls", "xlsx" -> "application/vnd.ms-excel"
                else -> null
            }?.also {
                intent.setDataAndType(uri, it)
            }
            startActivity(intent)
        } catch (e: Exception) {
            Logger.debug("打开失败")
            toast("打开失败")
        }
    }

    /**
     * Three cases: an existing file opens read-only, a relative path such as "doc.pdf" resolves
     * under cacheDir, and anything else goes through the content resolver as a file URI.
     */
    protected fun getParcelFileDescriptor(path: String): ParcelFileDescriptor? {
        val file = File(path)
        return if (file.exists()) {
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        } else if (isCacheFile(path)) {
            ParcelFileDescriptor.open(File(cacheDir, path), ParcelFileDescriptor.MODE_READ_ONLY)
        } else {
            val uri = URI.create(String.format("file://%s", path))
            contentResolver.openFileDescriptor(Uri.parse(uri.toString()), "rw")
        }
    }

    protected fun isCacheFile(path: String): Boolean {
        // A path is treated as relative, and so looked up in the cache directory, whenever it
        // lacks a leading slash.
        return !path.startsWith("/")
    }

    fun isImage() : Boolean {
        val url = fileUrl
        // The suffix test is case-sensitive and runs on the URL, so "a.JPG" or "a.jpg?x=1" is not
        // treated as an image.
        return if (url.isNullOrEmpty()) false else
            listOf(".jpeg", ".jpg", ".png", ".gif", ".bmp", ".tiff", ".webp").any { url.endsWith(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Order matters only in that all three are null-tolerant: whichever viewer or download
        // never started is skipped.
        downloadTask?.cancel()
        tbsReaderView?.onStop()
        releaseAllBitmaps()
    }

    inner class PagerViewAdapter
        : BaseSimpleAdapter<Int>(R.layout.adapter_pdf_item_layout, pageList, null) {

        override fun convert(holder: BaseViewHolder, item: Int) {
            bindPage(holder, item)
        }

        private fun bindPage(helper: BaseViewHolder, item: Int) {
            // Since pageList holds 0 to n-1 in order, indexOf returns the item itself, which is
            // the page number.
            val index = pageList.indexOf(item)
            // PdfRenderer allows one open page at a time, so each page is closed right after
            // rendering.
            val page = openPage(renderer!!, index)
            val bitmap = bitmapContainer?.get(index)!!
            // Null clip and matrix render the whole page scaled to the bitmap; mode 1 is
            // RENDER_MODE_FOR_DISPLAY.
            page.render(bitmap, null, null, 1)
            page.close()

            helper.getView<PhotoView>(R.id.pdfImageView).apply {
                setImageBitmap(bitmap)
                // 点击切换页码的显示
                onClick { v ->
                    if (pageIndexTv.isGone()) {
                        pageIndexTv.visible()
                    } else {
                        pageIndexTv.gone()
                    }
                }
            }

            Logger.info("onConvert()")
        }

    }

    protected fun buildRenderParams(renderer: PdfRenderer, quality: Float) : PdfRendererParams {
        // Only the first page is measured, so every page is rendered into bitmaps of the first
        // page's size.
        var page = openPage(renderer, 0)

        return PdfRendererParams().also {
            it.renderQuality = quality
            // 预加载
            it.offScreenSize = offScreenSize
            it.width = (page.width * quality).toInt()
            it.height = (page.height * quality).toInt()
        }.also {
            // The measured page is closed before any page is rendered, keeping the
            // single-open-page rule.
            page.close()
        }

    }

    protected fun openPage(render: PdfRenderer, index: Int): PdfRenderer.Page {
        return render.openPage(index)
    }

    /**
     * 释放bitmap的引用
     */
    protected fun releaseAllBitmaps() {
        bitmapContainer?.clear()
    }

    private fun showSharePDFDialog() {
        SharePDFDialog(this).also {
            it.setMaterialId(materialId)
        }.show()
    }

    private fun showSaveFileDialog() {
        // Blocks the menu until completed has set filePath.
        if (filePath.isEmpty()) {
            toast("正在加载请稍后")
            return
        }
        // Two entries: share opens SharePDFDialog with materialId, and save goes through
        // handleSaveAction.
        val datas = mutableListOf<CommonListMoreDialog.ReportItem>()
        datas.add(CommonListMoreDialog.ReportItem("分享", R.color.color007AFF, object : CommonListMoreDialog.ItemSelectListener{
            override fun onSelect(dialog: CommonListMoreDialog) {
                dialog.dismiss()
                showSharePDFDialog()
            }
        }))
        datas.add(CommonListMoreDialog.ReportItem("保存到本地", R.color.color007AFF, object : CommonListMoreDialog.ItemSelectListener{
            override fun onSelect(dialog: CommonListMoreDialog) {
                dialog.dismiss()
                handleSaveAction()
            }
        }))
        CommonListMoreDialog(this, datas).show()
    }

    private fun handleSaveAction() {
        if (TextUtils.isEmpty(fileTitle)) {
            showSavePathTv()
            showToast()
        } else {
            doSave()
        }
    }

    private fun startSaveDownload() {
        // Downloads into the download directory under the URL-derived name that doSave later
        // copies from.
        val filePath = StorageUtils.getDownloadDir()
        val fileName = getFileName()
        startDownload(fileName, filePath)
    }

    @SuppressLint("SetTextI18n")
    private fun showSavePathTv() {
        savePathTv.apply {
            text = "保存路径：/xuecheng/save/file/$fileTitle.${StorageUtils.getExtensionWithoutDot(fileUrl)}"
            show()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showToast() {
        toast("保存成功")
    }

    private fun doSave() {

        ProgressDialogUtil.show("正在保存")

        // The copy runs on the IO dispatcher, and the dialog and result UI are updated back on
        // Main. For example, title "notes" with a URL ending in ".pdf" is saved as notes.pdf in
        // the save directory.
        GlobalScope.launch(Dispatchers.IO) {
            val filePath = StorageUtils.getDownloadDir()
            val fileTempPath = "$filePath/${getFileName()}"
            val destinationPath = StorageUtils.getFileSaveDir()
            val savePathName = "$destinationPath/$fileTitle.${StorageUtils.getExtensionWithoutDot(fileUrl)}"
            val result = StorageUtils.copyFile(File(fileTempPath), savePathName)
            launch(context = Dispatchers.Main) {
                ProgressDialogUtil.dismiss()
                if (result) {
                    showSavePathTv()
                    showToast()
                } else {
                    toast("保存失败")
                }
            }
        }

    }

    private fun showRightIconMenu() {
        // Clearing first keeps repeated completions from stacking duplicate menu icons.
        toolbar?.clearRightMenu()

        toolbar?.addRightIconItem(
            R.drawable.navbar_msg_ic_more,
            View.OnClickListener {
                showSaveFileDialog()
            }
        )
    }

}
