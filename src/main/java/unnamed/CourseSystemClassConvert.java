/*
 * Binds one course entry from a home-subject item into a list row. It fills the price and title
 * texts and switches between the price block and the order button. It also fills a horizontal list
 * of teacher avatars, sets the difficulty rating and grade name, and attaches the click handlers.
 * Taps on a teacher avatar go to TeacherHeadClickListener. Taps on the whole row go to
 * ThrottledClickListener, which opens the course detail page through this converter's activity.
 */
package unnamed;

import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeSubjectMultiItem;
import com.cyvaza.xuecheng.ui.activitys.fragments.home.convert.BaseConvert;

import android.app.Activity;
import android.text.TextPaint;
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

public final class CourseSystemClassConvert extends BaseConvert {
    public CourseSystemClassConvert(Activity activity, MultiAdapter<HomeSubjectMultiItem> adapter) {
        super(activity, adapter);
    }

    public void convert(BaseViewHolder helper, HomeSubjectMultiItem item) {
        // When the item or its course info is null, nothing is bound, so the row's views keep
        // whatever they showed before.
        if (item != null) {
            CourseInfoBo bo = item.getCourseInfo();
            if (bo != null) {
                RelativeLayout coursePriceLayout = (RelativeLayout) helper.getView(R.id.coursePriceLayout);
                TextView makeOrderTv = (TextView) helper.getView(R.id.makeRrderTv);
                TextView costPriceTv = (TextView) helper.getView(R.id.costPriceTv);
                TextPaint paint = costPriceTv.getPaint();
                // 16 = strike-through text flag
                paint.setFlags(16);
                // setFlags(16) replaces every paint flag, including anti-aliasing, so
                // anti-aliasing has to be switched back on afterwards.
                paint.setAntiAlias(true);
                paint.setAntiAlias(true);
                boolean discount = bo.isDiscount_2();
                // The struck-through original price is visible only for discounted courses.
                if (discount) {
                    ViewUtils.show(costPriceTv);
                } else {
                    ViewUtils.hide(costPriceTv);
                }
                boolean showFreeBuyBtn = bo.isShowFreeBuyBtn();
                // Exactly one of the two is visible: the free-buy order button replaces the price
                // layout, and otherwise the price layout shows and the button hides.
                if (showFreeBuyBtn) {
                    ViewUtils.hide(coursePriceLayout);
                    ViewUtils.show(makeOrderTv);
                } else {
                    ViewUtils.show(coursePriceLayout);
                    ViewUtils.hide(makeOrderTv);
                }
                costPriceTv.setText(bo.getOriginalPriceTextSymbol());
                helper.setText(R.id.priceTv, bo.getCurrentPriceText());
                helper.setText(R.id.courseNameTv, bo.getStatusTitle());
                RecyclerView headRecyclerView = (RecyclerView) helper.getView(R.id.headRecyclerView);
                // A new horizontal layout manager and teacher adapter are made on each bind, so a
                // reused row never keeps the teacher list of an earlier course.
                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                headRecyclerView.setLayoutManager(manager);
                TeacherHeadImageHorizontalAdapterSmall teacherAdapter = new TeacherHeadImageHorizontalAdapterSmall(bo.getTeachers());
                headRecyclerView.setAdapter(teacherAdapter);
                // The listener keeps this adapter so it can look up the tapped teacher by
                // position.
                teacherAdapter.setOnItemClickListener(new TeacherHeadClickListener(teacherAdapter));
                RatingBar ratingBar = (RatingBar) helper.getView(R.id.ratingBar);
                ratingBar.setRating(bo.getDifficultyFloat());
                TextView gradeNameTv = (TextView) helper.getView(R.id.gradeNameTv);
                gradeNameTv.setText(item.getGradeName());
                LinearLayout itemLayout = (LinearLayout) helper.getView(R.id.itemLayout);
                // The listener captures this row's bo, so a tap opens this course; a tap within
                // 300 ms of the last accepted tap is dropped.
                itemLayout.setOnClickListener(new ThrottledClickListener(itemLayout, 300L, this, bo));
            }
        }
    }
}
