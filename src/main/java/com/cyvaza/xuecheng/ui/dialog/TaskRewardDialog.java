/*
 * Shows a centred, non-cancelable dialog for a task reward: a title, a subtitle with tappable
 * links, an optional coupon card and an optional horizontal list of reward items. The constructor
 * wires the close and submit buttons and sets the list's layout. setData then fills every view
 * from a SystemDialogBo and replaces the submit listener with one that opens the data's URL. The
 * coupon card switches between an available and a disabled look, and its special label shows only
 * for coupon type 1.
 */
package com.cyvaza.xuecheng.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.message.SystemDialogBo;
import com.cyvaza.xuecheng.data.bo.message.TaskRewardBo;
import com.cyvaza.xuecheng.data.bo.study.CouponBo;
import com.cyvaza.xuecheng.data.bo.study.CouponItemBo;

import java.util.List;

import unnamed.AdapterFactory;
import com.cyvaza.xuecheng.common.utils.textstyle.LinkTouchMovementMethod;
import com.cyvaza.xuecheng.common.utils.AppUtils;
import unnamed.ViewIds;
import unnamed.ViewUtils;

public final class TaskRewardDialog extends BaseTaskRewardDialog {
    public TaskRewardDialog(Context context) {
        super(context);
        // Both buttons get listeners built with a 300 interval. The submit listener set here only
        // lasts until setData replaces it.
        TaskRewardDialog taskRewardDialog = this;
        ((ImageView) taskRewardDialog.findViewById(ViewIds.closeBtn)).setOnClickListener(new CloseClickListener((ImageView) taskRewardDialog.findViewById(ViewIds.closeBtn), 300, this));
        ((TextView) taskRewardDialog.findViewById(ViewIds.sumbitTv)).setOnClickListener(new SubmitClickListener((TextView) taskRewardDialog.findViewById(ViewIds.sumbitTv), 300, this));
        RecyclerView recyclerView = (RecyclerView) taskRewardDialog.findViewById(ViewIds.rewardRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // 0 is LinearLayoutManager.HORIZONTAL, so the reward items sit in one row that scrolls
        // sideways.
        linearLayoutManager.setOrientation(0);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public int getContentLayout() {
        return R.layout.dialog_task_reward_layout;
    }

    @Override
    public int getGravity() {
        // 17 is Gravity.CENTER, which places the dialog in the middle of the window.
        return 17;
    }

    @Override
    public int getRadius() {
        return AppUtils.getDimen(R.dimen.size_8);
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public void setData(SystemDialogBo systemDialogBo) {
        // A null task reward leaves both coupon and rewards null, so the coupon card and the
        // reward list are both hidden below.
        TaskRewardBo taskReward = systemDialogBo.getTaskReward();
        CouponBo couponBo = null;
        List rewards = taskReward != null ? taskReward.getRewards() : null;
        if (taskReward != null) {
            couponBo = taskReward.getCoupon();
        }
        TextView textView = (TextView) findViewById(ViewIds.titleTv);
        textView.setText(systemDialogBo.getTitle());
        TextView textView2 = (TextView) findViewById(ViewIds.subTitleTv);
        textView2.setText(systemDialogBo.getSpanSubtitle());
        // The subtitle's spans only react to taps once this movement method is set. The submit
        // button then gets a fresh URL-opening listener on each setData call, with a 300 ms
        // throttle.
        TextView textView3 = (TextView) findViewById(ViewIds.subTitleTv);
        textView3.setMovementMethod(LinkTouchMovementMethod.getInstance());
        ((TextView) findViewById(ViewIds.sumbitTv)).setOnClickListener(new SubmitOpenUrlClickListener((TextView) findViewById(ViewIds.sumbitTv), 300, this, systemDialogBo));
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(ViewIds.couponContentLayout);
        if (couponBo == null) {
            ViewUtils.hide(relativeLayout);
        } else {
            ViewUtils.show(relativeLayout);
            setCouponData(couponBo);
        }
        // A missing or empty reward list hides the list and returns early, skipping adapter
        // binding; the coupon card has already been handled above this check.
        if (rewards == null || rewards.isEmpty()) {
            RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.rewardRecyclerView);
            ViewUtils.hide(recyclerView);
            return;
        }
        RecyclerView recyclerView2 = (RecyclerView) findViewById(ViewIds.rewardRecyclerView);
        ViewUtils.show(recyclerView2);
        RecyclerView recyclerView3 = (RecyclerView) findViewById(ViewIds.rewardRecyclerView);
        // Rows use the task-reward item layout, and each row is filled by the binder that
        // RewardListConfigurator installs.
        AdapterFactory.bindAdapter(recyclerView3, R.layout.adapter_item_view_task_reward_layout, rewards, RewardListConfigurator.INSTANCE);
    }

    /**
     * Its only caller here is setData, which passes a non-null coupon, so on that path the
     * couponBo null checks below always take their non-null branch.
     */
    public final void setCouponData(CouponBo couponBo) {
        Boolean valueOf = couponBo != null ? Boolean.valueOf(couponBo.isAvailable()) : null;
        // An available coupon gets the coloured background, text colours, label image and tag
        // style. Otherwise the same six settings get their disabled variants, so the two branches
        // must be changed together.
        if (valueOf.booleanValue()) {
            ((RelativeLayout) findViewById(ViewIds.couponValueLayout)).setBackgroundResource(R.drawable.coupons_img_bg_a);
            ((TextView) findViewById(ViewIds.couponInfoTipsTv)).setTextColor(AppUtils.getColor(R.color.color333D4D));
            ((TextView) findViewById(ViewIds.useStateTv)).setTextColor(AppUtils.getColor(R.color.color26A77B));
            ((ImageView) findViewById(ViewIds.specialLabelImageView)).setImageResource(R.drawable.coupons_img_no_threshold);
            ((TextView) findViewById(ViewIds.tagTextView)).setTextColor(AppUtils.getColor(R.color.colorFF7979));
            ((TextView) findViewById(ViewIds.tagTextView)).setBackgroundResource(R.drawable.shape_border_radius_ff7979_round);
        } else {
            ((RelativeLayout) findViewById(ViewIds.couponValueLayout)).setBackgroundResource(R.drawable.coupons_bg_a_dis);
            ((TextView) findViewById(ViewIds.couponInfoTipsTv)).setTextColor(AppUtils.getColor(R.color.color8C96AB));
            ((TextView) findViewById(ViewIds.useStateTv)).setTextColor(AppUtils.getColor(R.color.color9CB2CD));
            ((ImageView) findViewById(ViewIds.specialLabelImageView)).setImageResource(R.drawable.coupons_img_no_threshold_dis);
            ((TextView) findViewById(ViewIds.tagTextView)).setTextColor(AppUtils.getColor(R.color.colorFFBBBB));
            ((TextView) findViewById(ViewIds.tagTextView)).setBackgroundResource(R.drawable.shape_border_radius_ffbbbb_round);
        }
        TextView textView = (TextView) findViewById(ViewIds.useStateTv);
        textView.setText(String.valueOf(couponBo != null ? couponBo.getStatusText() : null));
        TextView textView2 = (TextView) findViewById(ViewIds.availableTimeTv);
        textView2.setText(couponBo.getAvailableDateText());
        CouponItemBo featureItem;
        CharSequence feature = (couponBo == null || (featureItem = couponBo.getCoupon()) == null) ? null : featureItem.getFeature();
        // TextUtils.isEmpty treats null and zero-length text alike. The tag view is hidden when
        // the coupon item or its feature is missing, but its text is still set either way.
        if (TextUtils.isEmpty(feature)) {
            TextView textView3 = (TextView) findViewById(ViewIds.tagTextView);
            ViewUtils.hide(textView3);
        } else {
            TextView textView4 = (TextView) findViewById(ViewIds.tagTextView);
            ViewUtils.show(textView4);
        }
        TextView textView5 = (TextView) findViewById(ViewIds.tagTextView);
        textView5.setText(feature);
        TextView textView6 = (TextView) findViewById(ViewIds.couponInfoTipsTv);
        CouponItemBo nameItem;
        textView6.setText((couponBo == null || (nameItem = couponBo.getCoupon()) == null) ? null : nameItem.getName());
        TextView textView7 = (TextView) findViewById(ViewIds.amountTv);
        textView7.setText(couponBo != null ? couponBo.getCouponMoneyText() : null);
        // type stays null when the coupon item is missing, and that falls through to the hide
        // branch.
        Integer type = null;
        if (couponBo != null) {
            CouponItemBo coupon = couponBo.getCoupon();
            if (coupon != null) {
                type = coupon.getType();
            }
        }
        // Only type 1 shows the special label; type 2 or a null type hides it. The label's image
        // was already chosen above, based on availability.
        if (type != null && type.intValue() == 1) {
            ImageView imageView = (ImageView) findViewById(ViewIds.specialLabelImageView);
            ViewUtils.show(imageView);
            return;
        }
        ImageView imageView2 = (ImageView) findViewById(ViewIds.specialLabelImageView);
        ViewUtils.hide(imageView2);
    }
}
