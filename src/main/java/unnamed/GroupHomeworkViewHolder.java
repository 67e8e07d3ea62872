package unnamed;

import kotlin.Metadata;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.im.ChatMessage;

@Metadata(d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u000e\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u0014R\u0011\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0013\u0010\t\u001a\u0004\u0018\u00010\n\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u0013\u0010\r\u001a\u0004\u0018\u00010\n\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\fR\u0013\u0010\u000f\u001a\u0004\u0018\u00010\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\b\u00a8\u0006\u0015", d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/im/adapter/GroupHomeworkViewHolder;",
        "Lcom/cyvaza/xuecheng/ui/activitys/im/adapter/ChatContentViewHolder;", "itemView", "Landroid/view/View;",
        "(Landroid/view/View;)V", "groupNoticeContentView", "Landroid/widget/TextView;", "getGroupNoticeContentView",
        "()Landroid/widget/TextView;", "groupNoticeIconView", "Landroid/widget/ImageView;", "getGroupNoticeIconView",
        "()Landroid/widget/ImageView;", "groupNoticeNewsView", "getGroupNoticeNewsView", "groupNoticeTitleView",
        "getGroupNoticeTitleView", "bindData", "", "item", "Lcom/cyvaza/xuecheng/data/bo/im/ChatMessage;",
        "app_release"}, mv = {1, 1, 15})
public final class GroupHomeworkViewHolder extends ChatContentViewHolder {

    public final TextView groupNoticeContentView;

    public GroupHomeworkViewHolder(View itemView) {
        super(itemView);

        ImageView groupNoticeIconView = (ImageView) getView(R.id.groupNoticeIconView);
        TextView groupNoticeTitleView = (TextView) getView(R.id.groupNoticeTitleView);
        ImageView groupNoticeNewsView = (ImageView) getView(R.id.groupNoticeNewsView);
        View view = getView(R.id.groupNoticeContentView);
        this.groupNoticeContentView = (TextView) view;
    }

    public final void bindData(final ChatMessage item) {
        groupNoticeContentView.setText(item.getShowText());
        View view = this.itemView;
        view.setOnClickListener(new UrlClickListener(view, 300L, item));
    }
}
