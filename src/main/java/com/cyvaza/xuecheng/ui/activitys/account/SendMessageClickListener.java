package com.cyvaza.xuecheng.ui.activitys.account;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.sp.LoginSp;
import com.cyvaza.xuecheng.ui.activitys.im.ChatActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;
import kotlin.Unit;

@Metadata(d1 = "\0\u0018\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\b\u0003\n\u0002\b\u0004\u0010\0\u001a\u00020\u0001\"\b\b\0\u0010\u0002*\u00020\u00032\u000e\u0010\u0004\u001a\n \u0005*\u0004\u0018\u00010\u00030\u0003H\n\u00a2\u0006\u0002\b\u0006\u00a8\u0006\u0007", d2 = {"<anonymous>", "", "T", "Landroid/view/View;", "it", "kotlin.jvm.PlatformType", "onClick", "com/cyvaza/xuecheng/utils/ViewKtExtKt$onClick$1"}, mv = {1, 1, 15})
public final class SendMessageClickListener implements View.OnClickListener {
    public final View targetView;
    public final long delayMillis;
    public final UserDetailsActivity activity;

    public SendMessageClickListener(View view, long j, UserDetailsActivity userDetailsActivity) {
        this.targetView = view;
        this.delayMillis = j;
        this.activity = userDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        // The tag holds the time of the last accepted click; faster repeats are ignored
        Object tag = this.targetView.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        if (tag instanceof Long && this.delayMillis <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            this.targetView.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            final class OpenChatAction extends Lambda implements Function0 {
                OpenChatAction() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    UserDetailsActivity userDetailsActivity = SendMessageClickListener.this.activity;
                    ChatActivity.Companion.launchChat(userDetailsActivity, 1,
                            String.valueOf(userDetailsActivity.uid), null);
                    return Unit.INSTANCE;
                }
            }
            final class OpenLoginAction extends Lambda implements Function0 {
                OpenLoginAction() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    FastLoginActivity.Companion.start(SendMessageClickListener.this.activity);
                    return Unit.INSTANCE;
                }
            }
            LoginSp.INSTANCE.isLogin(new OpenChatAction(), new OpenLoginAction());
            return;
        }
        Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.delayMillis + " 毫秒");
    }
}
