package com.cyvaza.xuecheng.ui.activitys.account;

import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo;
import com.makeramen.roundedimageview.RoundedImageView;

import kotlin.jvm.functions.Function0;
import com.cyvaza.xuecheng.utils.ImageViewKtExtKt;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;
import kotlin.Unit;
import unnamed.ViewIds;
import unnamed.ViewUtils;

@Metadata(d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "invoke"}, mv = {1, 1, 15})
public final class BindUserInfoAction extends Lambda implements Function0 {
    public final UserDetailsActivity activity;
    public final UserInfoBo userInfoBo;

    public BindUserInfoAction(UserDetailsActivity userDetailsActivity, UserInfoBo userInfoBo) {
        super(0);
        this.activity = userDetailsActivity;
        this.userInfoBo = userInfoBo;
    }

    @Override
    public Object invoke() {
        RoundedImageView roundedImageView = (RoundedImageView) this.activity.findCachedView(ViewIds.avatarIamgeView);
        ImageViewKtExtKt.loadUserAvatar(roundedImageView, this.userInfoBo.getAvatar(), R.drawable.public_headportrait_load, R.drawable.public_headportrait_load);
        TextView textView = (TextView) this.activity.findCachedView(ViewIds.userNameGenderTv);
        UserInfoBo userInfoBo = this.userInfoBo;
        textView.setText(userInfoBo != null ? userInfoBo.getNickname() : null);
        this.activity.setGender(this.userInfoBo.getGender());
        TextView textView2 = (TextView) this.activity.findCachedView(ViewIds.userProvinceGradeTv);
        UserInfoBo userInfoBo2 = this.userInfoBo;
        textView2.setText(userInfoBo2 != null ? userInfoBo2.getAreaGradeText() : null);
        if (this.userInfoBo.isUserTeacher()) {
            TextView textView3 = (TextView) this.activity.findCachedView(ViewIds.lookTeacherTitleTv);
            ViewUtils.show(textView3);
            ImageView imageView = (ImageView) this.activity.findCachedView(ViewIds.lookTeacherRightArrowImageView);
            ViewUtils.show(imageView);
        } else {
            TextView textView4 = (TextView) this.activity.findCachedView(ViewIds.lookTeacherTitleTv);
            ViewUtils.hide(textView4);
            ImageView imageView2 = (ImageView) this.activity.findCachedView(ViewIds.lookTeacherRightArrowImageView);
            ViewUtils.hide(imageView2);
        }
        int uId = this.userInfoBo.getUId();
        TextView textView5 = (TextView) this.activity.findCachedView(ViewIds.lookTeacherTitleTv);
        TextView textView6 = textView5;
        textView6.setOnClickListener(new TeacherDetailClickListener(textView6, 300, this, uId));
        return Unit.INSTANCE;
    }
}
