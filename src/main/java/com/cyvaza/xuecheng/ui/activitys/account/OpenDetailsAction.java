package com.cyvaza.xuecheng.ui.activitys.account;

import android.content.Context;
import android.content.Intent;

import com.cyvaza.xuecheng.data.bo.account.UserInfoBo;
import com.cyvaza.xuecheng.data.sp.UserInfoSp;

import unnamed.DimensionUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.cyvaza.xuecheng.utils.Logger;
import kotlin.Metadata;
import unnamed.ToastUtils;
import kotlin.Unit;

@Metadata(d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "invoke"}, mv = {1, 1, 15})
public final class OpenDetailsAction extends Lambda implements Function0 {
    public final UserInfoBo userInfoBo;
    public final Integer uid;
    public final Context context;

    public OpenDetailsAction(UserInfoBo userInfoBo, Integer num, Context context) {
        super(0);
        this.userInfoBo = userInfoBo;
        this.uid = num;
        this.context = context;
    }

    @Override
    public Object invoke() {
        if (this.userInfoBo == null && this.uid == null) {
            Logger.log("用户信息为空", new Object[0]);
            return Unit.INSTANCE;
        }
        UserInfoBo userInfo = UserInfoSp.INSTANCE.getUserInfo();
        Integer currentUid = userInfo != null ? Integer.valueOf(userInfo.getUId()) : null;
        UserInfoBo userInfoBo = this.userInfoBo;
        // Opening one's own profile is not allowed
        if (Intrinsics.areEqual(currentUid, userInfoBo != null ? Integer.valueOf(userInfoBo.getUId()) : null)
                || Intrinsics.areEqual(currentUid, this.uid)) {
            ToastUtils.showToast(this.context, "点到自己了哦");
            return Unit.INSTANCE;
        }
        Intent intent = new Intent(this.context, UserDetailsActivity.class);
        intent.putExtra(UserDetailsActivity.launcher.getParamData(), this.userInfoBo);
        DimensionUtils.ifNotNullElse(this.uid, new PutUidAction(intent, this), new PutUserIdAction(intent, this));
        this.context.startActivity(intent);
        return Unit.INSTANCE;
    }
}
