package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.data.bo.study.LessonBo;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the bought course page: the lessons not yet taken (type 0) or finished (type 1).
 * The page hands it the lesson list and the growth report url after each load.
 */
public final class PurchasedCourseFragment extends Fragment {

    public static final Companion companion = new Companion();
    public static final String typeKey = "type";
    public static final String urlKey = "url";

    public String growReportUrl;
    public final List<LessonBo> lessonList = new ArrayList<>();
    public final BaseQuickAdapter<LessonBo, BaseViewHolder> adapter =
            new BaseQuickAdapter<LessonBo, BaseViewHolder>(android.R.layout.simple_list_item_2, lessonList) {
                @Override
                protected void convert(BaseViewHolder helper, LessonBo item) {
                    helper.setText(android.R.id.text1, item.getTitle() != null ? item.getTitle() : item.getName());
                    helper.setText(android.R.id.text2, TimeFormatUtil.formatTime(item.getLessonTime()));
                }
            };

    public int getType() {
        return getArguments() != null ? getArguments().getInt(typeKey) : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        if (growReportUrl == null && getArguments() != null) {
            growReportUrl = getArguments().getString(urlKey);
        }
        return recyclerView;
    }

    public void setLessonList(List<LessonBo> lessons) {
        lessonList.clear();
        if (lessons != null) {
            lessonList.addAll(lessons);
        }
        adapter.notifyDataSetChanged();
    }

    public void setGrowReportUrl(String url) {
        this.growReportUrl = url;
    }

    public static final class Companion {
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
