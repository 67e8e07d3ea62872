/*
 * Binds each section of the discovery list to its row views, choosing the layout by the item's
 * type code. Sections with a nested list reuse the RecyclerView's adapter when one of the right
 * class is already attached; otherwise they create it and set its layout manager and spacing once.
 * Each bind then pushes the section's data and replaces the click listeners. Header "more" taps
 * pass a 300 ms debounce kept in the view's tag. Most navigation then goes through
 * LoginSp.isLogin: the first lambda opens the target page, and the second shows a toast and starts
 * login.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.found

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.widget.SpacingDecoration
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp
import com.cyvaza.xuecheng.data.sp.LoginSp
import com.cyvaza.xuecheng.ui.activitys.fragments.FoundFragment
import com.cyvaza.xuecheng.ui.activitys.fragments.MultiListItemConvert
import com.cyvaza.xuecheng.ui.activitys.fragments.study.setCourseItemData
import com.cyvaza.xuecheng.ui.activitys.study.exercise.ExerciseSelectActivity
import com.cyvaza.xuecheng.ui.activitys.account.AccountActivity
import com.cyvaza.xuecheng.ui.activitys.study.paper.PaperDetailActivity
import com.cyvaza.xuecheng.ui.activitys.study.paper.PaperListActivity
import dorvalix.util.ktx.ext.invisible
import dorvalix.util.ktx.ext.visible
import timber.log.Timber

/**发现 界面 的 Adapter 数据转化类
 *
 */
class FoundItemConvert(val foundFragment: FoundFragment) :MultiListItemConvert<FoundSectionMultiItem>() {

    /**
     * Read once when the converter is built. Every nested list uses this pixel value for its
     * spacing decoration.
     */
    private val mSize = App.appContext.resources.getDimensionPixelSize(R.dimen.spacing_8)

    override fun convert(helper: BaseViewHolder, item: FoundSectionMultiItem) {
        super.convert(helper, item)

        // Codes 0 to 3 select hot papers, free public classes, exercise subjects and popular
        // courses. Any other code only logs an error and adds no section binding.
        when (item.itemType) {
            0 -> {
                convertHotPaper(helper, item)
            }
            1 -> {
                convertFreePublicClass(helper, item)
            }
            2 -> {
                convertExercisesSubject(helper, item)
            }
            3 -> {
                convertPopularClass(helper, item)
            }
            else -> {
                Timber.e("没有 itemType ${item.itemType}")
            }
        }
    }

    /**
     * Only the "more" link's visibility depends on hasMore. contentType 0 opens the paper list and
     * 2 opens exercise selection. Any other contentType still stamps the debounce time but opens
     * nothing.
     */
    private fun convertTitle(helper: BaseViewHolder, item: FoundSectionMultiItem) {
        helper.setText(R.id.tv_header_title, item.title)
        var moreView = helper.getView<TextView>(R.id.tv_header_more_txt)
        if (item.hasMore) {
            moreView.visible()
            moreView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // 300 毫秒内的重复点击不响应
                    val lastClickTime = moreView.getTag(R.id.view_quick_click_tag) ?: 0L
                    // Worked example: on the first tap the tag is null, so 0L is used and the gap
                    // is the whole epoch time, so the tap passes. A tap 120 ms later is skipped
                    // and leaves the stamp unchanged, so a tap 350 ms after the first passes
                    // again. A tag that is not a Long blocks every tap.
                    if (lastClickTime is Long && 300L <= System.currentTimeMillis() - lastClickTime) {
                        moreView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())

                        when(item.contentType) {
                            0 -> {
                                if (foundFragment.activity != null) {
                                    foundFragment.startActivity(Intent(foundFragment.activity, PaperListActivity::class.java))
                                }
                            }
                            2 -> {
                                if (foundFragment.activity != null) {
                                    foundFragment.startActivity(Intent(foundFragment.activity, ExerciseSelectActivity::class.java))
                                }
                            }
                        }
                    } else {
                        Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
                    }
                }
            })
        } else {
            moreView.invisible()
        }
    }

    /*热门试卷 Layout*/
    private fun convertHotPaper(helper: BaseViewHolder, item: FoundSectionMultiItem) {
        helper.setText(R.id.tv_header_title, item.title)
        var moreView = helper.getView<TextView>(R.id.tv_header_more_txt)
        val recyclerView = helper.getView<RecyclerView>(R.id.rv_item_list)

        // The listener is set on every bind, so a recycled header always carries the latest one.
        // The debounce stamp stays on the view across binds.
        moreView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 300 毫秒内的重复点击不响应
                val lastClickTime = moreView.getTag(R.id.view_quick_click_tag) ?: 0L
                if (lastClickTime is Long && 300L <= System.currentTimeMillis() - lastClickTime) {
                    moreView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                    LoginSp.isLogin({
                        if (foundFragment.activity != null) {
                            foundFragment.startActivity(Intent(foundFragment.activity, PaperListActivity::class.java))
                        }
                    }, {
                        foundFragment.showToast("请先登录")
                        AccountActivity.startLogin(foundFragment.activity!!)
                    })
                } else {
                    Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
                }
            }
        })

        var adapter = recyclerView.adapter
        // Creation and setup run only when no HotPaperAdapter is attached. Re-binding a recycled
        // row therefore keeps one decoration and one layout manager instead of stacking them.
        if (adapter !is HotPaperAdapter) {
            adapter = HotPaperAdapter()
            recyclerView.setHasFixedSize(true)
            // Two-column grid, with mSize passed for both spacing values.
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
            recyclerView.addItemDecoration(SpacingDecoration(mSize, mSize))
            adapter.bindToRecyclerView(recyclerView)
        }
        // Data is replaced on every bind, even when the adapter is reused.
        adapter.setNewData(item.hotPapers)
        // Assigned anew on each bind. The cast is needed because the local var adapter is captured
        // by the closure, so Kotlin will not smart-cast it there.
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                LoginSp.isLogin({
                    val paper = (adapter as HotPaperAdapter).getItem(position)
                    // A null from getItem means the position has no item, and the tap does
                    // nothing.
                    if (paper != null) {
                        PaperDetailActivity.Companion.start(foundFragment.activity!!, paper.paperId, paper.paperUrl)
                    }
                }, {
                    foundFragment.showToast("请先登录")
                    AccountActivity.startLogin(foundFragment.activity!!)
                })
            }
        }
    }

    /*免费公开课 layout*/
    private fun convertFreePublicClass(helper: BaseViewHolder, item: FoundSectionMultiItem) {
        val recyclerView = helper.getView<RecyclerView>(R.id.rv_item_list)
        val moreView = helper.getView<TextView>(R.id.tv_header_more_txt)
        // This section never shows a "more" link, whatever hasMore holds.
        moreView.invisible()
        helper.setText(R.id.tv_header_title, item.title)

        var adapter = recyclerView.adapter
        if (adapter !is FreePublicClassAdapter) {
            adapter = FreePublicClassAdapter()
            recyclerView.setHasFixedSize(true)
            // Single horizontal row, so its decoration gets just one spacing value.
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.addItemDecoration(SpacingDecoration(mSize))
            adapter.bindToRecyclerView(recyclerView)
        }
        adapter.setNewData(item.freePublicClasses)
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The tap is not login-gated. It only shows a toast when an item exists at that
                // position.
                if ((adapter as FreePublicClassAdapter).getItem(position) != null) {
                    foundFragment.showToast("免费公开课TODO")
                }
            }
        }
    }

    private fun convertExercisesSubject(helper: BaseViewHolder, item: FoundSectionMultiItem) {
        val recyclerView = helper.getView<RecyclerView>(R.id.rv_item_list)
        var moreView = helper.getView<TextView>(R.id.tv_header_more_txt)
        helper.setText(R.id.tv_header_title, item.title)

        moreView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 300 毫秒内的重复点击不响应
                val lastClickTime = moreView.getTag(R.id.view_quick_click_tag) ?: 0L
                if (lastClickTime is Long && 300L <= System.currentTimeMillis() - lastClickTime) {
                    moreView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                    LoginSp.isLogin({
                        // The header link opens exercise selection with no grade and no subject.
                        ExerciseSelectActivity.start(foundFragment.context!!, null, null)
                    }, {
                        foundFragment.showToast("请先登录")
                        AccountActivity.startLogin(foundFragment.activity!!)
                    })
                } else {
                    Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
                }
            }
        })

        var adapter = recyclerView.adapter
        if (adapter !is ExerciseSubjectAdapter) {
            adapter = ExerciseSubjectAdapter()
            recyclerView.setHasFixedSize(true)
            // Five-column grid. The rounded white background and the decoration are applied only
            // when the adapter is first created.
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 5)
            recyclerView.setBackgroundResource(R.drawable.shape_border_radius_white_8)
            recyclerView.addItemDecoration(SpacingDecoration(mSize, mSize, true))
            adapter.bindToRecyclerView(recyclerView)
        }
        // Data is replaced on every bind, even when the adapter is reused.
        adapter.setNewData(item.exercisesSubject)
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val subject = (adapter as ExerciseSubjectAdapter).getItem(position)
                if (subject != null) {
                    // Unlike the header link, a subject tap passes the stored grade info and the
                    // tapped subject, and skips the login check.
                    ExerciseSelectActivity.start(foundFragment.context!!, GradeAreaChoiceSp.gradeInfoBo, subject)
                }
            }
        }
    }

    /**
     * This section has no nested adapter, header title or "more" listener here. All row binding
     * comes from setCourseItemData.
     */
    private fun convertPopularClass(helper: BaseViewHolder, item: FoundSectionMultiItem) {
        // Popular courses reuse the study page's course row binding (fragments/study/CourseItemData.kt).
        setCourseItemData(helper, item.popularCourse)
    }
}
