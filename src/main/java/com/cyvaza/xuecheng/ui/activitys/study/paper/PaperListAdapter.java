/*
 * Binds MyPaperBo rows to item_paper_list for a paged list of papers. convert fills each row from
 * the nested PaperBo. It switches between a reviewed state showing score and time and an
 * unreviewed state showing how many people answered. bindToRecyclerView adds item spacing once,
 * before the list is attached.
 */
package com.cyvaza.xuecheng.ui.activitys.study.paper;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter;
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo;
import com.cyvaza.xuecheng.data.bo.study.MyPaperBo;
import com.cyvaza.xuecheng.data.bo.study.PaperBo;

import kotlin.jvm.internal.Intrinsics;
import com.cyvaza.xuecheng.common.widget.SpacingDecoration;
import unnamed.ViewUtils;

public final class PaperListAdapter extends BaseSimpleAdapter<MyPaperBo> {

    public PaperListAdapter(){
        super(R.layout.item_paper_list, null, null, 6, null);
        // Lets the adapter request further pages when the list is scrolled to its end.
        setEnableLoadMore(true);
    }

    @Override
    public void convert(BaseViewHolder helper, MyPaperBo item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");

        PaperBo paper = item.getPaper();

        TextView tvCount = helper.getView(R.id.tvCount);
        TextView tvCountText = helper.getView(R.id.tvCountText);
        TextView tvContent = helper.getView(R.id.tvTime);

        GradeInfoBo grade = paper.getGrade();
        // A missing grade or grade name becomes an empty string, so an unreviewed row with 12
        // answers reads as the year, then "学年", then two spaces, then "12人做过".
        String gradeName = grade == null || grade.getName() == null ? "" : grade.getName();

        // Both branches set visibility explicitly because row views are recycled and may still
        // carry the other state.
        if (item.isReview_2()) {
            double reviewScore = item.getReviewScore();
            ViewUtils.show(tvCount);
            ViewUtils.show(tvCountText);
            // String.valueOf on a double always shows a decimal part, so a score of 85 displays as
            // "85.0".
            tvCount.setText(String.valueOf(reviewScore));
            tvCountText.setText("得分");
            tvContent.setText(paper.getYear()+"学年 " + gradeName
                    + " 用时 " + item.getAnswerTime_2());
        } else {
            ViewUtils.hide(tvCount);
            ViewUtils.hide(tvCountText);
            int answerNum = paper.getAnswerNum();
            tvContent.setText(paper.getYear()+"学年 " + gradeName
                    + " " + answerNum + "人做过");
        }
        helper.setText(R.id.tvSubject, paper.getSubject().getName());
        // The title is indented by one ideographic space (U+3000) and two ordinary spaces.
        helper.setText(R.id.tvTitle, "\u3000  "+paper.getName());
    }

    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        // This is checked before super records the RecyclerView, so the decoration is added only
        // on the first bind and spacing does not stack on repeated binds.
        if (getRecyclerView() == null) {
            Context context = recyclerView.getContext();
            Intrinsics.checkExpressionValueIsNotNull((Object) context, "recyclerView.context");
            recyclerView.addItemDecoration(new SpacingDecoration(context, R.dimen.spacing_12, R.dimen.spacing_8, true));
        }
        super.bindToRecyclerView(recyclerView);
    }

}
