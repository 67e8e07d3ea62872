/*
 * Shows a grade picker as a mixed list of title rows and content rows, where each content row
 * holds a nested three-column grid of grades drawn by GradeAdapter. A tap in any grid goes to
 * selectGrade. It clears the selected flag on every grade of every row, marks the tapped grade,
 * redraws the whole list and then reports the grade to onItemChoiceListener. The selection lives
 * only in the GradeInfoBo objects, so each rebind reads it back from them.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.home;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo;

import java.util.List;


import com.cyvaza.xuecheng.utils.Logger;

public final class GradeMultiAdapter extends BaseMultiItemQuickAdapter<ChoiceGradeMultiItem, BaseViewHolder>
{
    /**
     * These are the view-type keys. An item is drawn only when getItemType returns one of them,
     * and the constructor registers a layout for each.
     */
    public static final int contentType = 0;
    public static final Companion Companion;
    public static int titleType = 1;

    static
    {
        Companion = new Companion();

        titleType = 1;
    }

    public Context mActivity;//上下文

    public GradeMultiAdapter(List<ChoiceGradeMultiItem> data, Context context)
    {
        super(data);
        mActivity = context;

        addItemType(contentType, R.layout.adpater_multi_item_choice_grade_layout);
        addItemType(titleType, R.layout.adpater_multi_item_title_choice_grade_layout);
    }

    public static final int getContentType()
    {
        return contentType;
    }

    public static final int getTitleType()
    {
        return titleType;
    }

    public static final class Companion
    {
        public Companion() {
        }

        public int getContentType()
        {
            return GradeMultiAdapter.getContentType();
        }

        public int getTitleType()
        {
            return GradeMultiAdapter.getTitleType();
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ChoiceGradeMultiItem item)
    {
        // A null item gives a null type and falls through to the log branch, as does any type
        // other than the two registered ones.
        final Integer itemViewType = item != null ? item.getItemType() : null;
        if (itemViewType != null && itemViewType == getContentType())
        {
            convertGradeData(helper, item);
        }
        else if (itemViewType != null && itemViewType == getTitleType())
        {
            convertGradeTitleData(helper, item);
        }
        else
        {
            Logger.log("缺少此类型");
        }
    }

    //年级展示
    public void convertGradeData(@NonNull BaseViewHolder helper, ChoiceGradeMultiItem item)
    {
        final View gradeRecyclerView = helper.getView(R.id.gradeRecyclerView);
        final RecyclerView recyclerView = (RecyclerView) gradeRecyclerView;

        // A new grid manager and GradeAdapter are built on each bind, so a recycled row never
        // keeps another row's grades. A null item hands the inner adapter a null list.
        final GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        recyclerView.setLayoutManager(layoutManager);

        final List<GradeInfoBo> gradeInfoBos = item != null ? item.getDatas() : null;
        final GradeAdapter adapter = new GradeAdapter(gradeInfoBos);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // position indexes the list captured when this row was bound, the same list handed
                // to the inner adapter.
                final GradeInfoBo itemData = gradeInfoBos != null ? gradeInfoBos.get(position) : null;
                selectGrade(itemData);
            }
        });
    }

    /**
     * Clears the selection across all rows, then sets it on the target. For example, with two rows
     * of three grades, tapping the second grade of row two clears all six flags, sets that one,
     * and rebinds every row so each grid redraws from the flags. A null target only clears the
     * flags, and the listener still receives null.
     */
    public void selectGrade(GradeInfoBo targetGradeInfoBo) {
        if (mData == null)
        {
            throw new NullPointerException();
        }
        // mDataSize is the last index, hence the <= bound. Rows whose list is null or empty are
        // skipped.
        int mDataSize = mData.size() - 1;
        for (int i = 0; i <= mDataSize; i++) {
            final ChoiceGradeMultiItem choiceGradeMultiItem = mData != null ? mData.get(i) : null;
            List<GradeInfoBo> gradeInfoBos = choiceGradeMultiItem != null ? choiceGradeMultiItem.getDatas() : null;
            if (gradeInfoBos == null || gradeInfoBos.size() <= 0)
            {
                continue;
            }

            for (GradeInfoBo gradeInfoBo: gradeInfoBos)
            {
                gradeInfoBo.setSelected(false);
            }//设置全部不选中

        }

        if (targetGradeInfoBo != null)
        {
            targetGradeInfoBo.setSelected(true);
        }//设置目标选中

        // The refresh runs before the callback, so the grids already show the new selection when
        // the listener fires.
        notifyDataSetChanged();

        if (onItemChoiceListener != null)
        {
            onItemChoiceListener.onItemChoice(targetGradeInfoBo);
        }
    }

    //年级分组展示
    public void convertGradeTitleData(@NonNull BaseViewHolder helper, ChoiceGradeMultiItem item)
    {
        final String gradeTitle = item != null ? item.getGrageTitle() : null;
        helper.setText(R.id.gradeTitleTv, gradeTitle);
    }

    //回调
    public ChoiceGradeDialog.OnItemChoiceListener onItemChoiceListener;

    public void setOnItemChoiceListener(ChoiceGradeDialog.OnItemChoiceListener onItemChoiceListener) {
        this.onItemChoiceListener = onItemChoiceListener;
    }
}
