/*
 * Builds its list in code as a bare RecyclerView and hands it to MyCourseLessonDetailAdapterV2. It
 * wires the adapter's status-report and study-step clicks to the hosting
 * PurchasedCourseDetailsActivity, which does the reporting and keeps the step state. The tab type
 * and the growth report url arrive as arguments through Companion.newInstance. Later the host
 * pushes fresh lessons through setLessonList and a new url through setGrowReportUrl.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.study.LessonBo;
import com.cyvaza.xuecheng.ui.activitys.study.course.PurchasedCourseDetailsActivity;
import com.cyvaza.xuecheng.ui.activitys.study.course.lesson.LessonProgress;
import com.cyvaza.xuecheng.ui.activitys.study.course.lesson.LessonProgressActivity;
import com.cyvaza.xuecheng.ui.activitys.study.course.lesson.MyCourseLessonDetailAdapterV2;
import com.cyvaza.xuecheng.ui.activitys.study.playback.LessonPlayBackActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * One tab of the bought course page: the lessons not yet taken (type 0) or finished (type 1), as the
 * lesson rows of MyCourseLessonDetailAdapterV2 (study steps, reports, go to class, buy the other
 * lessons). The page hands it the lesson list and the growth report url after each load.
 */
public final class PurchasedCourseFragment extends Fragment {

    public static final Companion companion = new Companion();
    public static final String typeKey = "type";
    public static final String urlKey = "url";

    public String growReportUrl;
    /**
     * Final and refilled in place by setLessonList, so the object handed to the adapter in
     * onCreateView is the same one that later receives new lessons.
     */
    public final List<LessonBo> lessonList = new ArrayList<>();
    public MyCourseLessonDetailAdapterV2 adapter;

    /**
     * Falls back to 0 (not yet taken) when no arguments were set; a missing key also gives 0,
     * since getInt defaults to 0.
     */
    public int getType() {
        return getArguments() != null ? getArguments().getInt(typeKey) : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The host must be PurchasedCourseDetailsActivity; under any other activity this cast
        // throws.
        PurchasedCourseDetailsActivity host = (PurchasedCourseDetailsActivity) requireActivity();
        adapter = new MyCourseLessonDetailAdapterV2(host, recyclerView, lessonList);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_adapter_empty_view, recyclerView);
        // The adapter's listener is a Kotlin function returning Unit, hence return Unit.INSTANCE.
        // The host takes lessonId before url, the reverse of the listener's order.
        adapter.setOnNewStatusReportClick((type, url, lessonId) -> {
            host.reportStatus(type, lessonId, url);
            return Unit.INSTANCE;
        });
        // As the course lesson list does: the fourth step (playback) opens the replay, the others
        // their page, after the host has noted the step's state to compare on return.
        adapter.setOnStudyProgressClickListener((progressAdapter, view, position) -> {
            Object item = progressAdapter.getItem(position);
            if (!(item instanceof LessonProgress)) return;
            LessonProgress lesson = (LessonProgress) item;
            if (!lesson.isClickable()) return;
            host.setLessonProgressStatus(lesson.getProgressStatus());
            host.setLessonProgressFinish(lesson.isFinish());
            if (position == 3) {
                LessonPlayBackActivity.start(host, lesson.getLessonInfo().getProductLesson().getLessonId());
            } else {
                LessonProgressActivity.Companion.startFromActivity(host, lesson.getUrl());
            }
        });
        // A url set through setGrowReportUrl before the view exists wins; the argument is only a
        // fallback when none was set.
        if (growReportUrl == null && getArguments() != null) {
            growReportUrl = getArguments().getString(urlKey);
        }
        return recyclerView;
    }

    /**
     * May run before onCreateView: the list is then filled and only the notify is skipped while
     * the adapter is null. A null list empties the tab.
     */
    public void setLessonList(List<LessonBo> lessons) {
        lessonList.clear();
        if (lessons != null) {
            lessonList.addAll(lessons);
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void setGrowReportUrl(String url) {
        this.growReportUrl = url;
    }

    public static final class Companion {
        /**
         * Both values go into the arguments, which are kept across fragment recreation; getType
         * and onCreateView read them back.
         */
        public PurchasedCourseFragment newInstance(int type, String growReportUrl) {
            PurchasedCourseFragment fragment = new PurchasedCourseFragment();
            Bundle args = new Bundle();
            args.putInt(typeKey, type);
            args.putString(urlKey, growReportUrl);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
