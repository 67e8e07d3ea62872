/*
 * A BaseListActivity over HomeworkViewModel. initView binds the adapter, the empty view and the
 * refresh layout, and initData starts the first load.
 */
package com.cyvaza.xuecheng.ui.activitys.study.exercise

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.cyvaza.xuecheng.common.widget.CustomSwipeRefreshLayout
import com.cyvaza.xuecheng.data.bo.study.HomeworkBo

/**
 * 课后练习: all the user's after-class exercises, paged from HomeworkViewModel; a row opens the
 * exercise to answer.
 */
class AfterClassExerciseListActivity : BaseListActivity<HomeworkBo, HomeworkViewModel>() {

    /**
     * Created with the activity, before any view exists, and starts from an empty list.
     */
    private val adapter = AfterClassExerciseListAdapter(0, mutableListOf(), true)

    override fun getContentLayoutId(): Int = R.layout.layout_refresh_list

    override fun initView() {
        setTitle("课后练习")
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(recyclerView)
        // The adapter must be bound first, because the empty view is inflated into that
        // RecyclerView.
        adapter.setEmptyView(R.layout.layout_adapter_empty_view, recyclerView)
        bindListView(recyclerView, adapter, findViewById<CustomSwipeRefreshLayout>(R.id.refreshLayout))
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Starts the first load once the list is bound.
        refreshList(true, null)
    }

    override fun providerVMClass(): Class<HomeworkViewModel> = HomeworkViewModel::class.java
}
