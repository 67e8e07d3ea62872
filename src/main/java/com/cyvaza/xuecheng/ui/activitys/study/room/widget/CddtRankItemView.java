/*
 * Displays one ranking row: the constructor inflates the row layout into this frame and caches its
 * child views, then showRankData fills them from a CddtRankBo. setAllTextColorWhite recolours the
 * same text fields, so both methods depend on the lookups done at construction.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.room.CddtRankBo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

import com.cyvaza.xuecheng.utils.ImageViewKtExtKt;
import kotlin.jvm.internal.Intrinsics;

public final class CddtRankItemView extends FrameLayout {
    /**
     * Formats the average answer time with exactly two decimals, so 3.456 shows as "3.46" and 5 as
     * "5.00".
     */
    public final DecimalFormat avgTimeFormat;
    public TextView rankIndex;
    public CircleImageView rankUserAvatar;
    public TextView rankUserName;
    public TextView rankUserClass;
    public TextView rankAnswerCount;
    public TextView rankAnswerTime;
    public TextView rankRose;
    /**
     * Applies the white colour resource to all six text fields, leaving the avatar untouched;
     * showRankData changes only text, so this colour stays after later rows are shown.
     */
    public final void setAllTextColorWhite() {
        rankIndex.setTextColor(getResources().getColor(R.color.white));
        rankUserName.setTextColor(getResources().getColor(R.color.white));
        rankUserClass.setTextColor(getResources().getColor(R.color.white));
        rankAnswerCount.setTextColor(getResources().getColor(R.color.white));
        rankAnswerTime.setTextColor(getResources().getColor(R.color.white));
        rankRose.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Fills every cached view from item, which must be non-null, and getUser and getClassInfo must
     * also return non-null values because their results are read directly.
     */
    public final void showRankData(CddtRankBo item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        rankIndex.setText(String.valueOf(item.getRanking()));
        // mask 6: both size arguments use the loader's defaults
        ImageViewKtExtKt.loadUserAvatar(rankUserAvatar, item.getUser());
        rankUserName.setText(item.getUser().getNickname());
        rankUserClass.setText(item.getClassInfo().getShortName());
        // Shows correct answers over total, e.g. 7 right of 10 gives "7/10", replaced below when
        // total is not positive.
        rankAnswerCount.setText(item.getTotalRight() + "/" + item.getTotal());
        // The formatted time gets an "s" suffix, e.g. 12.5 becomes "12.50s".
        rankAnswerTime.setText(avgTimeFormat.format(Float.valueOf(item.getAvgTime())) + "s");
        // An average of exactly zero overwrites the formatted time with a dash, so "0.00s" never
        // stays on screen.
        if (item.getAvgTime() == 0F) {
            rankAnswerTime.setText("-");
        }
        // With a zero or negative total the tally becomes a dash instead of, e.g., "0/0".
        if (item.getTotal() <= 0) {
            rankAnswerCount.setText("-");
        }
        rankRose.setText(String.valueOf(item.getFlower()));
    }

    public CddtRankItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.avgTimeFormat = new DecimalFormat("0.00");
        // Inflation must come before the lookups below, since the child views exist only once the
        // layout is attached to this frame; each check throws at once if its id is missing from
        // the layout.
        inflate(context, R.layout.cddt_rank_item_view, this);
        View findViewById = findViewById(R.id.rankIndex);
        Intrinsics.checkExpressionValueIsNotNull((Object) findViewById, "findViewById(R.id.rankIndex)");
        this.rankIndex = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.rankUserAvatar);
        Intrinsics.checkExpressionValueIsNotNull((Object) findViewById2, "findViewById(R.id.rankUserAvatar)");
        this.rankUserAvatar = (CircleImageView) findViewById2;
        View findViewById3 = findViewById(R.id.rankUserName);
        Intrinsics.checkExpressionValueIsNotNull((Object) findViewById3, "findViewById(R.id.rankUserName)");
        this.rankUserName = (TextView) findViewById3;
        View findViewById4 = findViewById(R.id.rankUserClass);
        Intrinsics.checkExpressionValueIsNotNull((Object) findViewById4, "findViewById(R.id.rankUserClass)");
        this.rankUserClass = (TextView) findViewById4;
        View findViewById5 = findViewById(R.id.rankAnswerCount);
        Intrinsics.checkExpressionValueIsNotNull((Object) findViewById5, "findViewById(R.id.rankAnswerCount)");
        this.rankAnswerCount = (TextView) findViewById5;
        View findViewById6 = findViewById(R.id.rankAnswerTime);
        Intrinsics.checkExpressionValueIsNotNull((Object) findViewById6, "findViewById(R.id.rankAnswerTime)");
        this.rankAnswerTime = (TextView) findViewById6;
        View findViewById7 = findViewById(R.id.rankRose);
        Intrinsics.checkExpressionValueIsNotNull((Object) findViewById7, "findViewById(R.id.rankRose)");
        this.rankRose = (TextView) findViewById7;
    }


}
