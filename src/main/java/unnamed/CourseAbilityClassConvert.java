package unnamed;

import kotlin.Metadata;

import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeSubjectMultiItem;
import com.cyvaza.xuecheng.ui.activitys.fragments.home.convert.BaseConvert;

import com.cyvaza.xuecheng.common.utils.AppUtils;

import android.app.Activity;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter;
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo;
import com.cyvaza.xuecheng.ui.activitys.study.course.TeacherHeadImageHorizontalAdapterSmall;

@Metadata(d1 = {"\u0000*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u0001B\u001d\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u000e\u0010\u0004\u001a\n\u0012\u0004\u0012\u00020\u0006\u0018\u00010\u0005¢\u0006\u0002\u0010\u0007J\u001a\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\u0006H\u0016J\u001a\u0010\r\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\u0006H\u0002¨\u0006\u000e"}, d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/fragments/home/convert/CourseAbilityClassConvert;", "Lcom/cyvaza/xuecheng/ui/activitys/fragments/home/convert/BaseConvert;", "activity", "Landroid/app/Activity;", "adapter", "Lcom/cyvaza/xuecheng/common/base/adapter/MultiAdapter;", "Lcom/cyvaza/xuecheng/ui/activitys/fragments/home/HomeSubjectMultiItem;", "(Landroid/app/Activity;Lcom/cyvaza/xuecheng/common/base/adapter/MultiAdapter;)V", "convert", "", "helper", "Lcom/chad/library/adapter/base/BaseViewHolder;", "item", "setCourseMask", "app_release"}, mv = {1, 1, 15})
public final class CourseAbilityClassConvert extends BaseConvert {
    public CourseAbilityClassConvert(Activity activity, MultiAdapter<HomeSubjectMultiItem> adapter) {
        super(activity, adapter);
    }

    @Override
    public void convert(BaseViewHolder helper, HomeSubjectMultiItem item) {
        if (item != null) {
            CourseInfoBo courseInfo = item.getCourseInfo();
            if (courseInfo != null) {
                setCourseMask(helper, item);
                View view = helper.getView(R.id.costPriceTv);
                TextView textView = (TextView) view;
                TextPaint paint = textView.getPaint();
                // 16: strike-through for the original price
                paint.setFlags(16);
                paint.setAntiAlias(true);
                if (courseInfo.isDiscount_2()) {
                    ViewUtils.show(textView);

                } else {
                    ViewUtils.hide(textView);
                }
                textView.setText(courseInfo.getOriginalPriceTextSymbol());
                helper.setText(R.id.priceTv, courseInfo.getCurrentPriceText());
                helper.setText(R.id.courseNameTv, courseInfo.getStatusTitle());
                RecyclerView headRecyclerView = (RecyclerView) helper.getView(R.id.headRecyclerView);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(0);
                headRecyclerView.setLayoutManager(linearLayoutManager);
                TeacherHeadImageHorizontalAdapterSmall teacherHeadImageHorizontalAdapterSmall = new TeacherHeadImageHorizontalAdapterSmall(courseInfo.getTeachers());
                headRecyclerView.setAdapter(teacherHeadImageHorizontalAdapterSmall);
                teacherHeadImageHorizontalAdapterSmall.setOnItemClickListener(new TeacherItemClickListener(teacherHeadImageHorizontalAdapterSmall));
                RatingBar ratingBar = (RatingBar) helper.getView(R.id.ratingBar);
                ratingBar.setRating(courseInfo.getDifficultyFloat());
                TextView detailsTextView = (TextView) helper.getView(R.id.courseDetailsTv);
                detailsTextView.setText(courseInfo.getIconText());
               final LinearLayout itemLayout = (LinearLayout) helper.getView(R.id.itemLayout);

                // Taps closer than 300 ms to the previous one are ignored
                itemLayout.setOnClickListener(new CourseAbilityThrottledClickListener(itemLayout, 300L, this, courseInfo));
            }
        }
    }

    public final void setCourseMask(BaseViewHolder holder, HomeSubjectMultiItem item) {
        if (item != null) {
            CourseInfoBo courseInfo = item.getCourseInfo();
            if (courseInfo != null) {
                View view = holder.getView(R.id.courseMaskIv);
                ImageView imageView = (ImageView) view;
                View detailsView = holder.getView(R.id.courseDetailsTv);
                TextView textView = (TextView) detailsView;
                RelativeLayout priceLayout = (RelativeLayout) holder.getView(R.id.priceLayout);
                TextView makeRrderTv = (TextView) holder.getView(R.id.makeRrderTv);
                if (courseInfo.isShowFreeBuyBtn()) {
                    ViewUtils.hide(priceLayout);
                    ViewUtils.show(makeRrderTv);
                } else {
                    ViewUtils.show(priceLayout);
                    ViewUtils.hide(makeRrderTv);
                }
                int index = getItemPosition(item) % 3;
                Log.d("Dell", "index = " + index);
                Integer num = null;
                Integer textColorRes;
                switch (index) {
                    case 0:
                        num = Integer.valueOf((int) R.drawable.h_course_ability_class_bg_1);
                        textColorRes = R.color.color4B6FB7;
                        break;
                    case 1:
                        num = Integer.valueOf((int) R.drawable.h_course_ability_class_bg_2);
                        textColorRes = R.color.color26A77B;
                        break;
                    case 2:
                        num = Integer.valueOf((int) R.drawable.h_course_ability_class_bg_3);
                        textColorRes = R.color.colorBE7645;
                        break;
                    default:
                        textColorRes = null;
                        break;
                }
                if (num == null || textColorRes == null) {
                    return;
                }
                imageView.setBackgroundResource(num.intValue());
                textView.setTextColor(AppUtils.getColor(textColorRes.intValue()));
            }
        }
    }
}
