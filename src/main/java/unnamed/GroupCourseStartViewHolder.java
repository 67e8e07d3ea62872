package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.im.ChatCustomMessageBody;
import com.cyvaza.xuecheng.data.bo.im.ChatMessage;
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivity;

import kotlin.Metadata;

@Metadata(d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u000e\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u0014R\u0011\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0013\u0010\t\u001a\u0004\u0018\u00010\n\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u0013\u0010\r\u001a\u0004\u0018\u00010\n\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\fR\u0013\u0010\u000f\u001a\u0004\u0018\u00010\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\b\u00a8\u0006\u0015", d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/im/adapter/GroupCourseStartViewHolder;", "Lcom/cyvaza/xuecheng/ui/activitys/im/adapter/ChatContentViewHolder;", "itemView", "Landroid/view/View;", "(Landroid/view/View;)V", "groupNoticeContentView", "Landroid/widget/TextView;", "getGroupNoticeContentView", "()Landroid/widget/TextView;", "groupNoticeIconView", "Landroid/widget/ImageView;", "getGroupNoticeIconView", "()Landroid/widget/ImageView;", "groupNoticeNewsView", "getGroupNoticeNewsView", "groupNoticeTitleView", "getGroupNoticeTitleView", "bindData", "", "item", "Lcom/cyvaza/xuecheng/data/bo/im/ChatMessage;", "app_release"}, mv = {1, 1, 15})
public final class GroupCourseStartViewHolder extends ChatContentViewHolder {
    public final TextView groupNoticeTitleView;
    public final TextView groupNoticeContentView;
    
    public final void bindData(ChatMessage item) {
        groupNoticeContentView.setText("\u5f00\u8bfe\u5566\uff0c\u70b9\u51fb\u8fdb\u5165\u8bfe\u5802");
        TextView titleView = this.groupNoticeTitleView;
        if (titleView != null) {
            titleView.setText(item.getShowText());
        }
        View itemView = this.itemView;
        itemView.setOnClickListener(new CourseStartClickListener(itemView, 300L, item));
    }
    
    public GroupCourseStartViewHolder(View itemView) {
        super(itemView);
        ImageView groupNoticeIconView = (ImageView) getView(R.id.groupNoticeIconView);
        groupNoticeTitleView = (TextView) getView(R.id.groupNoticeTitleView);
        ImageView groupNoticeNewsView = (ImageView) getView(R.id.groupNoticeNewsView);
        View contentView = getView(R.id.groupNoticeContentView);
        if (contentView == null) {
            throw new NullPointerException();
        }
        groupNoticeContentView = (TextView) contentView;
    }
    
    // Ignores clicks on the same view that come within the given interval.
    public static final class CourseStartClickListener implements View.OnClickListener {
        public final View view;
        public final long interval;
        public final ChatMessage message;
        
        public CourseStartClickListener(View view, long interval, ChatMessage message) {
            this.view = view;
            this.interval = interval;
            this.message = message;
        }
        
        @Override
        public final void onClick(View clicked) {
            Object tag = view.getTag(R.id.view_quick_click_tag);
            if (tag == null) {
                tag = 0L;
            }
            if (tag instanceof Long && interval <= System.currentTimeMillis() - ((Number) tag).longValue()) {
                view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
                View it = view;
                ChatCustomMessageBody messageBody = message.getMessageBody();
                long id;
                if (messageBody != null) {
                    id = messageBody.getId();
                } else {
                    id = 0L;
                }
                LogUtil.d("lessonId: " + id, new Object[0]);
                if (id > 0L) {
                    StudyLiveRoomActivity.Companion roomCompanion = StudyLiveRoomActivity.Companion;
                    Context context = it.getContext();
                    roomCompanion.start(context, id);
                }
            } else {
                Log.d("View.onClick",
                        "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                        + interval + " \u6beb\u79d2");
            }
        }
    }
}
