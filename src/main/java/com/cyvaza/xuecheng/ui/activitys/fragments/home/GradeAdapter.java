/*
 * Binds one grade option per cell: each GradeInfoBo's name goes into a single TextView, whose text
 * colour and rounded background show whether that grade is selected. The selected flag is read
 * from the bo on every bind, so changing the flag and refreshing the adapter is how a selection
 * appears on screen.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter;
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo;

import java.util.List;

import com.cyvaza.xuecheng.common.utils.AppUtils;

public final class GradeAdapter extends BaseSimpleAdapter<GradeInfoBo>
{

    public GradeAdapter(List<GradeInfoBo> data)
    {
        // third argument left at its default value
        super(R.layout.adpater_item_choice_grade_layout, data, null, 4, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GradeInfoBo bo)
    {
        final View gradeNameTv = helper.getView(R.id.gradeNameTv);
        final TextView gradeNameAttv = (TextView) gradeNameTv;
        gradeNameAttv.setText(bo != null ? bo.getName() : null);

        // A null bo leaves isSelected null, so binding a null entry fails with the exception below
        // rather than drawing an unstyled cell.
        final Boolean isSelected = bo != null ? bo.isSelected() : null;
        if (isSelected == null)
        {
            throw new NullPointerException();
        }
        // Both branches set the colour and the background because recycled views keep the styling
        // of their last binding.
        if (isSelected)
        {
            final @ColorInt int textColor = AppUtils.getColor(R.color.white);
            gradeNameAttv.setTextColor(textColor);
            gradeNameAttv.setBackgroundResource(R.drawable.shape_border_radius_gradient_grade_18);
        }
        else
        {
            final @ColorInt int textColor = AppUtils.getColor(R.color.color9CB2CD);
            gradeNameAttv.setTextColor(textColor);
            gradeNameAttv.setBackgroundResource(R.drawable.shape_border_radius_f3f8ff_18);
        }
    }
}
