/*
 * Binds one live-room chat message into a list row: a single TextView gets its alignment, color
 * and text from the message type, and a title badge may be shown as a colored label or as an
 * image. Type 2 is centered, types 3 and 1 are colored plain text, and any other type shows a
 * withdrawal notice, a teacher line, or a nickname-and-class prefix followed by the message cut to
 * a length read from app settings when the binder is created. Teacher and title lookups go through
 * the StudyLiveRoomManager singleton by sender id.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.im.RtTitleBo;
import com.cyvaza.xuecheng.data.bo.im.TitleInRoomBo;
import com.cyvaza.xuecheng.data.bo.study.CourseClass;
import com.cyvaza.xuecheng.data.bo.study.LiveRoomMessageBo;
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo;
import com.cyvaza.xuecheng.data.sp.AppSettingSp;

public final class LiveRoomMessageProvider implements ItemViewBinder<LiveRoomMessageBo> {

    //聊天文字长度
    public int roomChatMaxLength = AppSettingSp.INSTANCE.getRoomChatMaxLength();

    {
        // A limit of 0 or less logged here disables truncation in truncateText.
        Logger.log("roomChatMaxLength: " + roomChatMaxLength);
    }

    /**
     * Returns "" for null, the text unchanged when the limit is 0 or less or not exceeded, and
     * otherwise the first roomChatMaxLength characters plus "..."; with a limit of 5, "abcdefgh"
     * becomes "abcde...".
     */
    public String truncateText(String text) {
        if (text == null) {
            return "";
        }
        if (roomChatMaxLength <= 0) {
            return text;
        }
        if (text.length() <= roomChatMaxLength) {
            return text;
        }
        return text.substring(0, roomChatMaxLength) + "...";
    }

    public LiveRoomMessageProvider() {

    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        // Delegates to the interface's default body, which Kotlin exposes to Java through
        // DefaultImpls.
        ItemViewBinder.DefaultImpls.onViewHolderCreated(this, holder);
    }

    @Override
    public void convert(BaseViewHolder helper, LiveRoomMessageBo item) {

        TextView textView = helper.getView(R.id.discussText);
        View userTitleLabelLayout = helper.getView(R.id.userTitleLabelLayout);
        ImageView userTitleImageView = helper.getView(R.id.userTitleImageView);
        Resources resources = textView.getResources();
        // Both badge views start hidden on every bind so a badge from a previously bound message
        // does not stay on a reused row; only the user branch shows one again.
        ViewUtils.hide(userTitleLabelLayout);
        ViewUtils.hide(userTitleImageView);

        if (item.getMessageType() == 2) {

            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextColor(resources.getColor(R.color.color9CB2CD));
            textView.setText(item.getText());

        } else {

            // Gravity is reset to LEFT here since a reused view may still be centered from a type
            // 2 message.
            textView.setGravity(Gravity.LEFT);

            if (item.getMessageType() == 3) {

                textView.setTextColor(resources.getColor(R.color.colorEE415A));
                textView.setText(item.getText());

            } else if (item.getMessageType() == 1) {

                textView.setTextColor(resources.getColor(R.color.color538FFF));
                textView.setText(item.getText());

            } else {

                if (item.isWidthdraw()) {

                    textView.setTextColor(resources.getColor(R.color.color538FFF));
                    // A withdrawn message shows only a fixed notice in place of its text.
                    textView.setText("撤回一条消息");

                } else {
                    StudyLiveRoomManager studyLiveRoomManager = StudyLiveRoomManager.INSTANCE;

                    //老师标签
                    TeacherInfoBo teacher = studyLiveRoomManager.getTeacher(item.getSender().getUId());
                    // Teacher messages use one color for the whole line and are not passed through
                    // truncateText.
                    if (teacher != null) {
                        textView.setTextColor(resources.getColor(R.color.color26A77B));
                        textView.setText(teacher.getTypeName() + teacher.getName() + ": " + item.getText());
                    } else {

                        View userTitleBg = helper.getView(R.id.userTitleBg);
                        TextView userTitleLabel = helper.getView(R.id.userTitleLabel);

                        //用户标签
                        TitleInRoomBo titleInRoom = studyLiveRoomManager.getTitleInRoom(item.getSender().getUId());
                        // With no image URL, the label layout is shown with background and text
                        // colors parsed from the values prefixed with "#"; otherwise the image
                        // view loads the URL with transparent placeholders. A null RtTitleBo
                        // leaves both hidden.
                        if (titleInRoom != null) {
                            try {
                                RtTitleBo rtTitleBo = titleInRoom.getRtTitle();
                                if (rtTitleBo != null) {
                                    if (TextUtils.isEmpty(rtTitleBo.getImgUrl())) {
                                        ViewUtils.show(userTitleLabelLayout);
                                        userTitleBg.setBackgroundColor(Color.parseColor("#" + rtTitleBo.getBgColor()));
                                        userTitleLabel.setTextColor(Color.parseColor("#" + rtTitleBo.getColor()));
                                        userTitleLabel.setText(rtTitleBo.getTitle());
                                    } else {
                                        ViewUtils.show(userTitleImageView);
                                        ImageViewKtExtKt.loadImage(userTitleImageView, rtTitleBo.getImgUrl(), R.color.transparent, R.color.transparent);
                                    }
                                }
                            } catch (Throwable e) {
                                // Any failure, such as a color string parseColor rejects, hides
                                // the label layout again and is logged; the message text is still
                                // set below.
                                e.printStackTrace();
                                //隐藏标签
                                ViewUtils.hide(userTitleLabelLayout);
                                Logger.log("error: " + e.getMessage());
                            }
                        }

                        //设置空文字
                        textView.setText("");

                        //获取班级信息
                        CourseClass courseClass = item.getCourseClass();
                        // A missing course class or an empty short name leaves out the
                        // parenthesized class part.
                        String courseClassName = courseClass != null ? courseClass.getShortName() : null;

                        //角色 (班级名) :
                        String roleAndClassInfo = item.getSender().getNickname() + (!TextUtils.isEmpty(courseClassName) ? "(" + courseClassName + ")" : "") + ": ";

                        //加载消息
                        String text = String.valueOf(truncateText(item.getText()));
                        // Nickname Amy, class A1 and text hello give "Amy(A1): hello", whose
                        // prefix "Amy(A1): " is 9 characters long.
                        String showText = roleAndClassInfo + text;
                        Logger.log("showText: " + showText);

                        //设置文字格式
                        SpannableStringBuilder builder = new SpannableStringBuilder(showText);
                        ForegroundColorSpan greenSpan = new ForegroundColorSpan(resources.getColor(R.color.color8C96AB));
                        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(resources.getColor(R.color.color363B50));
                        // In that example the prefix color covers [0, 9) and the message color
                        // covers [9, 14), matching the two parts of the string built above.
                        builder.setSpan(greenSpan, 0, roleAndClassInfo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        builder.setSpan(whiteSpan, roleAndClassInfo.length(), roleAndClassInfo.length() + text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        //显示文字
                        textView.setText(builder);

                    }
                }
            }
        }

    }

}
