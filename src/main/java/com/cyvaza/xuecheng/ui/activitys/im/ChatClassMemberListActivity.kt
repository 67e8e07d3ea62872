/*
 * Shows the members of one group as a paged list: teachers and students are split into sections on
 * the first page, and later pages are appended. initData reads the group id from the intent and
 * requests the first page. The `next` cursor that each reply returns decides whether the adapter
 * asks for more. Both loaders fill the MultiAdapter built in initView, which draws type 0 rows as
 * section titles and type 1 rows as members with a role badge.
 */
package com.cyvaza.xuecheng.ui.activitys.im

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseLayoutActivity
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.im.ClassMemberBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.ui.activitys.account.UserDetailsActivity
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_chat_class_member_list.*
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.common.base.adapter.setupMulti
import com.cyvaza.xuecheng.utils.loadUserAvatar
import com.cyvaza.xuecheng.utils.onClick

//班级成员列表
class ChatClassMemberListActivity : BaseLayoutActivity() {

    //群组
    private lateinit var groupPeer: String

    /**
     * Paging cursor taken from the last reply; null or empty means there are no more pages, so
     * load-more is ended.
     */
    private var next: String? = ""

    /**
     * Built in initView, which must run before any load result arrives.
     */
    private lateinit var adapter: MultiAdapter<ClassMemberBo>

    companion object {
        // The group id is passed under the "group" key, which initData reads back.
        fun start(context: Context, groupPeer: String) {
            var bundle = Bundle()
            bundle.putString("group", groupPeer)
            var intent = Intent(context, ChatClassMemberListActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_chat_class_member_list

    override fun initView() {
        // Tapping the error view runs the full first-page load again.
        multiStateView?.errorView?.onClick(event = {
            doLoadClassMemberList()
        })
        // Starts empty; rows only arrive through setNewData or addData.
        adapter = recyclerView.setupMulti(getItems()) {
            addItemType(0, R.layout.list_item_chat_class_member_list_title_item)
            addItemType(1, R.layout.list_item_chat_class_member_list_user_item)
            onConvert { helper, item ->
                when (item.itemType) {
                    0 -> {
                        helper.setText(R.id.title, item.title)
                    }
                    1 -> {
                        var avatarView = helper.getView<CircleImageView>(R.id.avatar)
                        var labelView = helper.getView<TextView>(R.id.label)
                        avatarView.loadUserAvatar(item.user)
                        helper.setText(R.id.nickname, item.user?.nickname)
                        var label: String
                        // The badge follows `role`: 1 and 2 share the teacher background, and any
                        // other value, including unset, is shown as a student.
                        when (item.role) {
                            1 -> {
                                label = "主讲老师"
                                labelView.setBackgroundResource(R.drawable.chat_teacher_label_bg)
                            }
                            2 -> {
                                label = "班主任"
                                labelView.setBackgroundResource(R.drawable.chat_teacher_label_bg)
                            }
                            else -> {
                                label = "学生"
                                labelView.setBackgroundResource(R.drawable.chat_student_label_bg)
                            }
                        }
                        labelView.text = label
                        // Tapping the member block opens that member's details.
                        var v = helper.getView<FrameLayout>(R.id.userInfoLayout)
                        v.onClick(event = {
                            UserDetailsActivity.launcher.start(this@ChatClassMemberListActivity, item.user)
                        })
                    }
                }
            }
            // Fired by the adapter when scrolling nears the end; whether it fetches is decided by
            // `next`.
            setLoadMoreFun({
                doLoadMoreClassMemberList()
            })
        }
    }

    //查询接口
    private fun doLoadClassMemberList() {
        showLoadingView()
        var httpRequest = HttpRequest<HttpResult<HttpListBo<ClassMemberBo>>>()
        httpRequest.loader {
            // The first page always sends an empty cursor, so a retry restarts from the beginning.
            RetrofitClient.getGroupApi().getGroupMemberList(HttpParam("imGroup" to groupPeer, "next" to ""))
        }
        httpRequest.onSuccess { httpResult ->
            //解析远程数据
            httpResult.data.run {
                // Saved before the list is checked, so an empty first page still leaves the cursor
                // set.
                this@ChatClassMemberListActivity.next = next
                if (list?.isNotEmpty() == true) {
                    showContentView()
                    list?.run {
                        var originList = mutableListOf<ClassMemberBo>()
                        var teachers = mutableListOf<ClassMemberBo>()
                        var students = mutableListOf<ClassMemberBo>()
                        // Every member is marked type 1 so it uses the member layout; grouping
                        // uses isStudent, not role.
                        forEach {
                            it.type = 1
                            if (it.isStudent) {
                                students.add(it)
                            } else {
                                teachers.add(it)
                            }
                        }
                        // A section header is added only when its group has members. For example,
                        // 2 teachers and 0 students give 3 rows: one header and two members.
                        if (teachers.size > 0) {
                            originList.add(ClassMemberBo(0, "主讲，班主任"))
                            originList.addAll(teachers)
                        }
                        if (students.size > 0) {
                            originList.add(ClassMemberBo(0, "学生"))
                            originList.addAll(students)
                        }
                        // Replaces all rows, so a reload does not stack onto old data.
                        adapter.setNewData(originList)
                    }
                } else {
                    showEmptyView()
                }
            }
            // Runs for empty pages too, so the load-more state matches the new cursor.
            setLoadMoreStatus()
        }
        httpRequest.onError { code, msg ->
            showErrorView()
        }
        httpRequest.request(this, false, R.string.progress_loading, false)
    }

    //加载更多
    private fun doLoadMoreClassMemberList() {
        // With no cursor, no request is made and the footer shows the end.
        if (TextUtils.isEmpty(next)) {
            adapter.loadMoreEnd()
        } else {
            var httpRequest = HttpRequest<HttpResult<HttpListBo<ClassMemberBo>>>()
            httpRequest.loader {
                RetrofitClient.getGroupApi().getGroupMemberList(HttpParam("imGroup" to groupPeer, "next" to next))
            }
            httpRequest.onSuccess { httpResult ->
                //解析远程数据
                httpResult.data.run {
                    this@ChatClassMemberListActivity.next = next
                    if (list?.isNotEmpty() == true) {
                        list?.run {
                            var originList = mutableListOf<ClassMemberBo>()
                            // Later pages get no section headers and no teacher/student split;
                            // they are appended after the current rows in server order.
                            forEach {
                                it.type = 1
                                originList.add(it)
                            }
                            // Appends rather than replaces, so earlier pages are kept.
                            adapter.addData(originList)
                        }
                    }
                }
                setLoadMoreStatus()
            }
            httpRequest.onError { code, msg ->
                showErrorView()
                // Resets the footer from the unchanged cursor, so a later scroll can try the same
                // page again.
                setLoadMoreStatus()
            }
            httpRequest.request(this, false, R.string.progress_loading, false)
        }
    }

    private fun getItems(): MutableList<ClassMemberBo> {
        var items: MutableList<ClassMemberBo> = mutableListOf()

        return items
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Must be set before doLoadClassMemberList, because the request reads this lateinit field.
        groupPeer = intent.getStringExtra("group")
        doLoadClassMemberList()
    }

    /**
     * Uses the latest cursor: empty ends paging, anything else lets the adapter ask for another
     * page.
     */
    private fun setLoadMoreStatus() {
        if (TextUtils.isEmpty(next)) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
    }
}
