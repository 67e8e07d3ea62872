package com.cyvaza.xuecheng.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseBottomDialog;
import com.cyvaza.xuecheng.data.bo.message.SystemDialogBo;

import com.cyvaza.xuecheng.common.utils.textstyle.LinkTouchMovementMethod;
import kotlin.Metadata;
import com.cyvaza.xuecheng.common.utils.AppUtils;
import unnamed.ViewIds;

@Metadata(d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0005\u001a\u00020\u0006H\u0014J\b\u0010\u0007\u001a\u00020\u0006H\u0014J\b\u0010\b\u001a\u00020\u0006H\u0014J\b\u0010\t\u001a\u00020\nH\u0014J\b\u0010\u000b\u001a\u00020\nH\u0014J\u000e\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000f\u00a8\u0006\u0010", d2 = {"Lcom/cyvaza/xuecheng/ui/dialog/StudyAbilityAnalyseDialog;",
        "Lcom/cyvaza/xuecheng/common/base/BaseBottomDialog;", "context", "Landroid/content/Context;",
        "(Landroid/content/Context;)V", "getContentLayout", "", "getGravity", "getRadius", "isCancelable", "",
        "isCanceledOnTouchOutside", "setData", "", "data", "Lcom/cyvaza/xuecheng/data/bo/message/SystemDialogBo;",
        "app_release"}, mv = {1, 1, 15})
public final class StudyAbilityAnalyseDialog extends BaseBottomDialog {
    
    public final void setData(@org.jetbrains.annotations.NotNull()
    SystemDialogBo data) {
        TextView titleView = (TextView) findViewById(ViewIds.titleTv);
        titleView.setText(data.getTitle());
        TextView subTitleView = (TextView) findViewById(ViewIds.subTitleTv);
        subTitleView.setText(data.getSpanSubtitle());
        TextView subTitleLinkView = (TextView) findViewById(ViewIds.subTitleTv);
        subTitleLinkView.setMovementMethod(LinkTouchMovementMethod.getInstance());
        TextView messageView = (TextView) findViewById(ViewIds.messageTv);
        messageView.setText(data.getSpanDesc());
        TextView messageLinkView = (TextView) findViewById(ViewIds.messageTv);
        messageLinkView.setMovementMethod(LinkTouchMovementMethod.getInstance());
        TextView okTextView = (TextView) findViewById(ViewIds.okTv);
        okTextView.setText(data.getConfirmText());
        TextView cancelTextView = (TextView) findViewById(ViewIds.cancleTV);
        cancelTextView.setText(data.getCancelText());
        View okView;
        (okView = (TextView) findViewById(ViewIds.okTv))
                .setOnClickListener(new StudyAbilityAnalyseDialog$ConfirmClickListener(okView, 300L, this, data));
    }
    
    @Override
    public int getGravity() {
        return 17;
    }
    
    @Override
    public int getRadius() {
        return AppUtils.getDimensionPixelSize(R.dimen.size_8);
    }
    
    @Override
    public int getContentLayout() {
        return R.layout.dialog_study_ability_analyse_layout;
    }
    
    @Override
    public boolean isCancelable() {
        return false;
    }
    
    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }
    
    public StudyAbilityAnalyseDialog(@org.jetbrains.annotations.NotNull()
    Context context) {
        super(context);
        View cancelView = (TextView) findViewById(ViewIds.cancleTV);
        cancelView.setOnClickListener(new StudyAbilityAnalyseDialog$CancelClickListener(cancelView, 300L, this));
    }
}
