/*
 * Shows a teacher's introduction as a multi-type list. The data comes from a
 * TeacherDetailsInfoViewModel shared at activity scope. On each emission, createData rebuilds
 * mList in a fixed order: an experience title, one row per experience, an achievement title, then
 * the achievement row. setAdapter then installs the adapter, with a header showing the certificate
 * number.
 */
package com.cyvaza.xuecheng.ui.activitys.study.teach

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.setupMulti
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo
import kotlinx.android.synthetic.main.fragment_teacher_introduce_layout.*
import timber.log.Timber

class TeacherIntroduceFragment: BaseTeacherFragment() {

    override val uId: Long
        get() = 3

    companion object {

        val PARAM_UID = "param_uid"

        fun newInstance(uId: Long) = TeacherIntroduceFragment().apply {
            val bundle = Bundle()
            bundle.putLong(PARAM_UID, uId)
            arguments = bundle
        }

    }

    val mList = mutableListOf<TeacherIntroduceMultiItem>()

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_teacher_introduce_layout
    }

    override fun initView() {
        // Scoped to mActivity rather than this fragment, so this fragment receives data that
        // another component of the same activity loads into the shared view model.
        val viewModel = ViewModelProvider(mActivity, defaultViewModelProviderFactory).get(TeacherDetailsInfoViewModel::class.java)
        viewModel.teacherInfoComplete.observe(this, Observer {
            createData(it)
        })
    }

    private fun createData(data: TeacherInfoBo) {
        mList.clear()
        val item = TeacherIntroduceMultiItem(TeacherIntroduceMultiItem.TYPE_0)
        item.mTitle = "教学经历"
        // mList is cleared first, so a second emission from the observer rebuilds the rows.
        mList.add(item)

        val lastItemIndex = data.lastItemIndex()
        // experience must be non-null, or this throws. An empty list yields only the two titles
        // and the achievement row.
        data.experience!!.forEach {
            val item = TeacherIntroduceMultiItem(TeacherIntroduceMultiItem.TYPE_1)
            item.mTeacherInfoExperienceBo = it
            // indexOf returns the first equal element's position. With three entries, for example,
            // only index 0 is first, and the entry whose index equals lastItemIndex() is last.
            val isFirst = data.experience?.indexOf(it) == 0
            val isLast = data.experience?.indexOf(it) == lastItemIndex
            item.isFirst = isFirst
            item.isLast = isLast
            Timber.d("isFirst = $isFirst, isLast = $isLast")
            mList.add(item)
        }
        val item2 = TeacherIntroduceMultiItem(TeacherIntroduceMultiItem.TYPE_0)
        item2.mTitle = "教学成果"
        mList.add(item2)

        val item3 = TeacherIntroduceMultiItem(TeacherIntroduceMultiItem.TYPE_2)
        item3.mAchievement = data.achievement
        mList.add(item3)

        setAdapter(data)
    }

    override fun initData() {
    }

    /**
     * Called once per data emission, so each emission inflates a new header and sets up the
     * adapter over the current mList.
     */
    private fun setAdapter(teacherInfoBo: TeacherInfoBo) {
        recyclerView.setupMulti(mList) {
            val headerView = layoutInflater.inflate(R.layout.header_view_teacher_info_cert_no_layout,null)
            val certTv = headerView.findViewById<TextView>(R.id.teacherQualifiedNumberTv)
            certTv.text = teacherInfoBo.certNo
            setHeaderView(headerView)

            addItemType(TeacherIntroduceMultiItem.TYPE_0, R.layout.adapter_multi_item_teacher_info_title_layout)
            addItemType(TeacherIntroduceMultiItem.TYPE_1, R.layout.adapter_multi_item_teacher_info_experience_layout)
            addItemType(TeacherIntroduceMultiItem.TYPE_2, R.layout.adapter_multi_item_teacher_info_text_layout)
            setItemConvert(TeacherInfoAdapterItemConvert())
        }.loadMoreEnd(false)
    }

}
