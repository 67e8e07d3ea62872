package unnamed;

import kotlin.Metadata;

import android.app.Activity;
import android.text.TextPaint;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter;
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo;
import com.cyvaza.xuecheng.ui.activitys.study.teach.TeacherItemRoundAdapter;
import com.cyvaza.xuecheng.ui.widget.UnionStatusLabelTextView;

@Metadata(d1 = {"\u0000*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u001d\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u000e\u0010\u0004\u001a\n\u0012\u0004\u0012\u00020\u0006\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0007J\u001a\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\u0006H\u0016\u00a8\u0006\r"}, d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/fragments/home/convert/CourseConvert;", "Lcom/cyvaza/xuecheng/ui/activitys/fragments/home/convert/BaseConvert;", "activity", "Landroid/app/Activity;", "adapter", "Lcom/cyvaza/xuecheng/common/base/adapter/MultiAdapter;", "Lcom/cyvaza/xuecheng/ui/activitys/fragments/home/HomeSubjectMultiItem;", "(Landroid/app/Activity;Lcom/cyvaza/xuecheng/common/base/adapter/MultiAdapter;)V", "convert", "", "helper", "Lcom/chad/library/adapter/base/BaseViewHolder;", "item", "app_release"}, mv = {1, 1, 15})
public final class CourseConvert extends BaseConvert {

    public CourseConvert(Activity activity, MultiAdapter<HomeSubjectMultiItem> adapter) {
        super(activity, adapter);
    }

    @Override
    public void convert(BaseViewHolder helper, HomeSubjectMultiItem item) {
        if (item != null) {
            CourseInfoBo bo = item.getCourseInfo();
            if (bo != null) {
                LinearLayout gradeLessonLayout = helper.getView(R.id.gradeLessonLayout);
                gradeLessonLayout.setOnClickListener(new CourseClickListener(gradeLessonLayout, 300L, this, bo));
                helper.setText(R.id.lessonTitleTextView, bo.getStatusTitle());
                helper.setText(R.id.lessonLearnDateTextView, bo.getLessonTimeDesc());
                if (bo.isDiscounted()) {
                    helper.setVisible(R.id.promotionTextView, true);
                    helper.setVisible(R.id.costPriceTextView, true);
                } else {
                    helper.setVisible(R.id.promotionTextView, false);
                    helper.setVisible(R.id.costPriceTextView, false);
                }
                helper.setText(R.id.costPriceTextView, bo.getOriginalPriceTextSymbol());
                helper.setText(R.id.lessonRealValueTextView, bo.getCurrentPriceText());
                TextView costPriceTextView = helper.getView(R.id.costPriceTextView);
                TextPaint paint = costPriceTextView.getPaint();
                // strike through the original price
                paint.setFlags(16);
                paint.setAntiAlias(true);
                RecyclerView humanRecyclerView = helper.getView(R.id.humanRecyclerView);
                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                manager.m(0);
                humanRecyclerView.setLayoutManager(manager);
                TeacherItemRoundAdapter teacherAdapter = new TeacherItemRoundAdapter(bo.getTeachers());
                humanRecyclerView.setAdapter(teacherAdapter);
                teacherAdapter.setOnItemClickListener(new TeacherClickListener(teacherAdapter));
                UnionStatusLabelTextView gradeLabelTextView = helper.getView(R.id.gradeLabelTextView);
                gradeLabelTextView.bindCourse(bo);
            }
        }
    }
}
