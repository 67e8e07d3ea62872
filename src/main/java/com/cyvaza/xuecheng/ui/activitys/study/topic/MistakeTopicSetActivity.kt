/*
 * Asks TopicViewModel for the subject titles when data is first initialised. When they arrive, it
 * builds one MistakeTopicFragment per title inside a ViewPager joined to a SmartTabLayout. The
 * fragments list is shared by the pager adapter, the page listener and a posted first load. The
 * adapter puts into that list the fragment the manager actually hosts. The listener and the posted
 * call then use the list to tell the page on screen to reload.
 */
package com.cyvaza.xuecheng.ui.activitys.study.topic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.common.base.BaseVMActivity
import com.cyvaza.xuecheng.common.dialog.FilterSelectItem
import com.ogaclejapan.smarttablayout.SmartTabLayout

/**
 * 错题本: the user's wrong questions, one tab (MistakeTopicFragment) per subject; each tab filters by
 * source and question type from the lists here (value 0 = all).
 */
class MistakeTopicSetActivity : BaseVMActivity<BaseMvpView, TopicViewModel>() {

    companion object {
        /**
         * This is the only entry point, and the activity takes no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MistakeTopicSetActivity::class.java))
        }
    }

    val sourceList = listOf(
        FilterSelectItem("全部来源", "source", 0),
        FilterSelectItem("课后练习", "source", 1),
        FilterSelectItem("试卷", "source", 2)
    )

    val typeList = listOf(
        FilterSelectItem("全部题型", "type", 0),
        FilterSelectItem("选择题", "type", 1),
        FilterSelectItem("非选择题", "type", 2)
    )

    override fun getContentLayoutId(): Int = R.layout.activity_mistake_topic_set_layout

    override fun initView() {
        setTitle("错题本")
    }

    override fun initData(savedInstanceState: Bundle?) {
        getViewModel().loadSubjectTitles()
    }

    override fun observeData() {
        super.observeData()
        getViewModel().subjectTitleList.observe(this, Observer { list ->
            val fragments = list.map { MistakeTopicFragment.newInstance(it) }.toMutableList()
            val pager = findViewById<ViewPager>(R.id.pagerView)
            // With this behaviour only the page on screen is resumed; the other pages are held at
            // a lower lifecycle state.
            pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int): Fragment = fragments[position]
                // A page restored by the fragment manager replaces the new instance in the list.
                override fun instantiateItem(container: ViewGroup, position: Int): Any =
                    super.instantiateItem(container, position).also { fragments[position] = it as MistakeTopicFragment }
                override fun getCount(): Int = fragments.size
                // Titles come from the same list the fragments were built from, so position i
                // names fragment i.
                override fun getPageTitle(position: Int): CharSequence? = list[position].name
            }
            // The subject pages don't load themselves: the page shown is loaded when it is selected.
            pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // The selected page is reloaded every time it is selected, not only the first
                    // time, so returning to a tab refreshes it.
                    fragments[position].refreshList(true, null)
                }
            })
            findViewById<SmartTabLayout>(R.id.smartTabLayout).setViewPager(pager)
            // Setting an adapter does not fire onPageSelected for the first page shown, so that
            // page is loaded here. The call is posted so it runs after the current message, once
            // the pager has had the chance to create its pages. An empty subject list shows no
            // pages and loads nothing.
            if (fragments.isNotEmpty()) pager.post { fragments[pager.currentItem].refreshList(true, null) }
        })
    }

    override fun providerVMClass(): Class<TopicViewModel> = TopicViewModel::class.java
}
