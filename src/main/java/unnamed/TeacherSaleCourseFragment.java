/*
 * Fragment showing a user's courses in a recycler view, driven by a TeacherViewModel. newInstance
 * stores a uid in the arguments. initView reads the uid back, builds the list and adapter, and
 * opens course details on item clicks. initData asks the view model to load courses for mUid,
 * which stays -1 until initView has read it. observeData appends each list the view model emits to
 * mList and refreshes the adapter. Looked-up views are cached by id and the cache is emptied in
 * onDestroyView.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView;
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo;
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseDetailActivity;
import com.cyvaza.xuecheng.ui.activitys.study.teach.TeacherSaleCourseAdapter;
import com.cyvaza.xuecheng.ui.activitys.study.teach.TeacherViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TeacherSaleCourseFragment extends BaseTeacherFragment {

    /**
     * Bundle key written by newInstance and read in initView.
     */
    public static String paramUid = "param_uid";

    /**
     * Static holder for newInstance; built with a null marker.
     */
    public static final Companion Companion = new Companion(null);

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_teacher_sale_course_layout;
    }

    public TeacherSaleCourseAdapter mAdapter;

    /**
     * Passed to the adapter in initView and appended to by the observer in observeData.
     */
    public List<CourseInfoBo> mList;

    // Views already looked up, keyed by id.
    public HashMap viewCache;

    @Override
    public void initData() {
        getViewModel().loadData(mUid);
    }

    /**
     * Stays -1 until initView runs.
     */
    public long mUid = -1L;

    public static final String accessParamUid() {
        return paramUid;
    }

    public static final AppCompatActivity getHostActivity(TeacherSaleCourseFragment fragment) {
        return fragment.getAttachedActivity();
    }

    @Override
    public void initView(){
        // Bundle.getLong returns 0 for a missing key, so a missing uid and missing arguments both
        // give 0.
        mUid = getArguments() == null ? 0L : getArguments().getLong(paramUid);
        mList = new ArrayList();
        mAdapter = new TeacherSaleCourseAdapter(getAttachedActivity(),mList);
        ((CustomRecyclerView) findCachedView(ViewIds.recyclerView)).setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(final BaseQuickAdapter<Object, BaseViewHolder> adapter, final View view, final int pos) {
                List<CourseInfoBo> list = TeacherSaleCourseFragment.this.getMList();
                // pos indexes mList directly, so the adapter's positions must match mList.
                final CourseInfoBo bo = list != null ? list.get(pos) : null;
                CourseDetailActivity.Companion.start(getHostActivity(TeacherSaleCourseFragment.this),
                        bo != null ? Long.valueOf(bo.getProductId()) : null,
                        bo != null ? bo.getDetailUrl() : null);
            }
        });
    }

    @Override
    public void observeData() {
        super.observeData();
        ((TeacherViewModel) getViewModel()).getOnLoadData2().observe(this, new Observer() {
            @Override
            public final void onChanged(Object o) {
                // Each emission is appended rather than replacing the list, so repeated loads add
                // further entries.
                List it = (List) o;
                List<CourseInfoBo> list = TeacherSaleCourseFragment.this.getMList();
                if (list != null) {
                    list.addAll(it);
                }

                RecyclerView.Adapter adapter = TeacherSaleCourseFragment.this.getMAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    public final TeacherSaleCourseAdapter getMAdapter() {
        return mAdapter;
    }

    public final List<CourseInfoBo> getMList() {
        return mList;
    }

    @Override
    public void clearViewCache() {
        // Empties the map rather than dropping it, so the next lookup refills the same map.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Keys are the autoboxed ids. A stored null counts as a miss and is looked up again.
        View cached = (View)this.viewCache.get(id);
        View result = cached;
        if (cached == null) {
            View root = this.getView();
            // With no view created yet, or after it is destroyed, nothing is found or cached.
            if (root == null) {
                return null;
            }

            result = root.findViewById(id);
            this.viewCache.put(id, result);
        }

        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is gone stops a recreated view from getting views of the old
        // hierarchy.
        this.clearViewCache();
    }

    public static final class Companion {
        public final String getParamUid() {
            return TeacherSaleCourseFragment.accessParamUid();
        }

        /**
         * newInstance(42) puts 42 under "param_uid", which initView later reads into mUid.
         */
        public final TeacherSaleCourseFragment newInstance(long uid) {
            TeacherSaleCourseFragment fragment = new TeacherSaleCourseFragment();
            Bundle bundle = new Bundle();
            bundle.putLong(getParamUid(), uid);
            fragment.setArguments(bundle);
            return fragment;
        }

        public Companion() {
        }

        /**
         * Only delegates to the no-argument constructor. The marker is unused.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
