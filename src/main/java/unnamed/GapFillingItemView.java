package unnamed;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.room.ChooseItemBo;
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.GapFillingTextView;

@Metadata(d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0019\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0006J\u0006\u0010\r\u001a\u00020\u000eJ\u000e\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u000eJ\u000e\u0010\u0012\u001a\u00020\u00102\u0006\u0010\u0013\u001a\u00020\fJ\b\u0010\u0014\u001a\u00020\u0010H\u0002J\u0016\u0010\u0015\u001a\u00020\u00102\u0006\u0010\u0016\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u0019R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001a", d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/GapFillingItemView;", "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "attributeSet", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "gapIndexView", "Landroid/widget/TextView;", "gapTextView", "Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/GapFillingTextView;", "isCanAnswer", "", "getGapFillingText", "", "setGapFillingText", "", "text", "setIsAnswerCorrect", "isCorrect", "showGapFillingInputDialog", "showGapFillingItemView", "index", "", "itemBo", "Lcom/cyvaza/xuecheng/data/bo/room/ChooseItemBo;", "app_release"}, mv = {1, 1, 15})
public final class GapFillingItemView extends FrameLayout {
    public final TextView gapIndexView;
    public final GapFillingTextView gapTextView;
    public boolean canAnswer = true;

    public static final boolean isCanAnswer(GapFillingItemView view) {
        return view.canAnswer;
    }

    public static final void showInputDialogIfCanAnswer(GapFillingItemView view) {
        view.showGapFillingInputDialog();
    }

    public final void showGapFillingInputDialog() {
        Context context = getContext();
        new GapFillingInputDialog(context, this).show();
    }

    public final void showGapFillingItemView(int index, ChooseItemBo itemBo) {
        gapIndexView.setText(index + ".");
        gapTextView.setText("");
        gapTextView.setHint("\u8f93\u5165\u7b54\u6848");
        View textView = gapTextView;
        textView.setOnClickListener(new GapFillingItemClickListener(textView, 300L, this));
    }

    public final String getGapFillingText() {
        return gapTextView.getText().toString();
    }

    public final void setGapFillingText(String text) {
        gapTextView.setText(text);
    }

    public final void setIsAnswerCorrect(boolean isCorrect) {
        canAnswer = false;
        TextView textView;
        Resources resources;
        int colorRes;
        if (isCorrect) {
            textView = gapTextView;
            resources = getResources();
            colorRes = R.color.color26A77B;
        } else {
            textView = gapTextView;
            resources = getResources();
            colorRes = R.color.colorFF8784;
        }
        textView.setTextColor(resources.getColor(colorRes));
    }

    public GapFillingItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        View.inflate(context, R.layout.study_live_room_gap_filling_item_view, this);
        View indexView = findViewById(R.id.gapIndexView);
        gapIndexView = (TextView) indexView;
        View textView = findViewById(R.id.gapTextView);
        gapTextView = (GapFillingTextView) textView;
    }

    // Called for Kotlin default arguments; bit 2 of the mask drops the attribute set.
    public GapFillingItemView(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }
}
