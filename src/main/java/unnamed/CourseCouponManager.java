package unnamed;

import kotlin.Metadata;

import android.app.Activity;

import com.cyvaza.xuecheng.AppActivityLifeCallback;
import com.cyvaza.xuecheng.data.bo.room.CourseCouponsBo;
import com.cyvaza.xuecheng.ui.activitys.study.room.dialogs.CouponsRecvDialog;

@Metadata(d1 = {"\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0006R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\n"}, d2 = {"Lcom/cyvaza/xuecheng/helper/RoomCourseCouponsDialogHelper;", "", "()V", "dialog", "Lcom/cyvaza/xuecheng/ui/activitys/study/room/dialogs/CouponsRecvDialog;", "mLastCourseCouponsBo", "Lcom/cyvaza/xuecheng/data/bo/room/CourseCouponsBo;", "showRoomCouponsDialog", "", "courseCouponsBo", "app_release"}, mv = {1, 1, 15})
public final class CourseCouponManager {
    public static CouponsRecvDialog dialog;
    public static com.cyvaza.xuecheng.data.bo.room.CourseCouponsBo lastCourseCouponsBo;
    public static final CourseCouponManager INSTANCE = new CourseCouponManager();

    public static final void accessSetLastCourseCouponsBo(CourseCouponManager manager, CourseCouponsBo courseCouponsBo) {
        CourseCouponManager.lastCourseCouponsBo = courseCouponsBo;
    }

    public static final void accessSetDialog(CourseCouponManager manager, CouponsRecvDialog couponsDialog) {
        CourseCouponManager.dialog = couponsDialog;
    }
    
    public final void showRoomCouponsDialog(@org.jetbrains.annotations.NotNull()
    com.cyvaza.xuecheng.data.bo.room.CourseCouponsBo courseCouponsBo) {
        CourseCouponsBo lastBo = lastCourseCouponsBo;
        // the same coupon batch is shown only once
        if ((lastBo != null ? lastBo.getPublishSeq() : 0L) == courseCouponsBo.getPublishSeq()) {
            return;
        }
        lastCourseCouponsBo = courseCouponsBo;
        CouponsRecvDialog oldDialog = dialog;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        Activity activity = AppActivityLifeCallback.Companion.getTopActivity();
        if (activity == null) {
            return;
        }
        dialog = new CouponsRecvDialog(activity, courseCouponsBo);
        CouponsRecvDialog newDialog = dialog;
        if (newDialog != null) {
            newDialog.setOnDismissListener(CouponsDismissListener.INSTANCE);
        }
        CouponsRecvDialog shownDialog = dialog;
        if (shownDialog != null) {
            shownDialog.show();
        }
    }
    
    public CourseCouponManager() {
        super();
    }
}
