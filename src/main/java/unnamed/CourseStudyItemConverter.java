/*
 * Binds one course row in a study list. From the item's CourseInfoBo it fills the tag, time, title
 * and progress texts, sets a progress bar to lessons used out of the lesson total, feeds the
 * teacher list into a horizontal adapter, and sets the seal label icon. Two click listeners, one
 * opening a chat with the course's IM group and one opening the purchased course details, each
 * ignore clicks closer than 300 ms by keeping the last accepted click time in their own view's
 * tag.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter;
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo;
import com.cyvaza.xuecheng.data.bo.study.StudyMultiDataBo;
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo;
import com.cyvaza.xuecheng.ui.activitys.fragments.study.BaseStudyConvert;
import com.cyvaza.xuecheng.ui.activitys.im.ChatActivity;
import com.cyvaza.xuecheng.ui.activitys.study.course.PurchasedCourseDetailsActivity;
import com.cyvaza.xuecheng.ui.activitys.study.course.TeacherHeadImageHorizontalAdapter;
import com.cyvaza.xuecheng.ui.widget.OrderSealLabelImageview;
import com.skydoves.progressview.ProgressView;

import java.util.List;

public final class CourseStudyItemConverter extends BaseStudyConvert {
    public CourseStudyItemConverter(Activity activity, MultiAdapter<StudyMultiDataBo> adapter) {
        super(activity,adapter);
    }

    public void convert(BaseViewHolder helper, StudyMultiDataBo dataBo) {
        var mCourseInfoBo = dataBo !=null ?dataBo.getMCourseInfoBo():(CourseInfoBo)null;
        // A row with no data or no course info returns before touching any view.
        if(mCourseInfoBo ==null ){
            return;
        }
        helper.setText(R.id.tvGradeSubject, mCourseInfoBo.getTagText());
        helper.setText(R.id.tvTime, mCourseInfoBo.getLessonTimeDesc());
        helper.setText(R.id.tvTitle, mCourseInfoBo.getTitle());
        helper.setText(R.id.tvContent, mCourseInfoBo.getLessonProgressText());
        var progressBar = helper.<ProgressView>getView(R.id.progressView);
        // With a range of 0 to lessonTotal, 5 used of 20 lessons fills a quarter of the bar.
        progressBar.setMin(0f);
        progressBar.setMax((float) mCourseInfoBo.getLessonTotal());
        progressBar.setProgress((float) mCourseInfoBo.getLessonUsed());
        var applyView = helper.<View>getView(R.id.ivApply);
        applyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                var key = R.id.view_quick_click_tag;
                Object lastClickTime = applyView.getTag(key);
                if (lastClickTime == null) {
                    // A missing tag counts as 0, so the first click always passes, because the
                    // current time minus 0 is far above 300.
                    lastClickTime = 0L;
                }
                // For example, with the last accepted click at 10,000 ms, a click at 10,250 is
                // ignored and logged because 250 < 300, while one at 10,300 passes.
                if (lastClickTime instanceof Long && 300L <= (System.currentTimeMillis() - (Long) lastClickTime)){
                    // The time is stored only when a click is accepted, so the 300 ms window
                    // counts from the last accepted click, not the last attempt.
                    applyView.setTag(key, System.currentTimeMillis());
                    var it = applyView;
                    ChatActivity.Companion.launchChat(it.getContext(),2, mCourseInfoBo.getImGroup(), null);
                }else{
                    Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + 300L + " 毫秒");
                }
            }
        });
        RecyclerView rvHeads = helper.<RecyclerView>getView(R.id.rvHeads);
        List<TeacherInfoBo> data = mCourseInfoBo.getTeachers();
        RecyclerView.Adapter adapter = rvHeads.getAdapter();
        // An adapter of any other type counts as absent and gets replaced below.
        if (!(adapter instanceof TeacherHeadImageHorizontalAdapter)) {
            adapter = null;
        }
        if (adapter == null) {
            // A new adapter is bound only when none fits; a recycled row instead swaps in the new
            // teacher list through setNewData.
            new TeacherHeadImageHorizontalAdapter(data).bindToRecyclerView(rvHeads);
        } else {
            ((TeacherHeadImageHorizontalAdapter)adapter).setNewData(data);
        }
        helper.setText(R.id.tvNextLessonTime, mCourseInfoBo.getNextLessonStartTimeText());
        var orderSealLabel = helper.<OrderSealLabelImageview>getView(R.id.orderSealLabelImageview);
        orderSealLabel.setCourseDataSmallIcon(mCourseInfoBo);
        var courseLayout = helper.<FrameLayout>getView(R.id.studyMyCourseLayout);
        courseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                var key = R.id.view_quick_click_tag;
                // This tag sits on the course layout, not the apply view, so the two listeners
                // debounce separately.
                var lastClickTime = (Object) courseLayout.getTag(key);
                if (lastClickTime == null) {
                    lastClickTime = 0L;
                }
                if (lastClickTime instanceof Long && 300L <= (System.currentTimeMillis() - (Long) lastClickTime)) {
                    courseLayout.setTag(key, System.currentTimeMillis());
                    var it = (FrameLayout) courseLayout;
                    // The details screen starts from the converter's activity, not from the
                    // clicked view's context.
                    PurchasedCourseDetailsActivity.launcher.launch(
                            getMActivity(),mCourseInfoBo.getProductId());
                }else{
                    Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + 300L + " 毫秒");
                }
            }
        });

    }
}
