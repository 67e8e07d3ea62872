package com.cyvaza.xuecheng.data.bo.im;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.imsdk.TIMMessage;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import unnamed.StorageUtils;

@Metadata(d1 = "\0&\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0005\u001a\u0010\u0010\0\u001a\u0004\u0018\u00010\u00012\u0006\u0010\u0002\u001a\u00020\u0003\u001a\u000e\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0003\u001a\u001e\u0010\u0007\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\u00032\u0006\u0010\t\u001a\u00020\n\u001a\u0016\u0010\u000b\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00032\u0006\u0010\f\u001a\u00020\r\u001a \u0010\u000e\u001a\u0004\u0018\u00010\u00012\u0006\u0010\u000f\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\u00032\u0006\u0010\t\u001a\u00020\n\u001a\u0018\u0010\u0010\u001a\u0004\u0018\u00010\u00012\u0006\u0010\u0006\u001a\u00020\u00032\u0006\u0010\f\u001a\u00020\r\u001a\f\u0010\u0011\u001a\u0004\u0018\u00010\u0001*\u00020\u0005\u00a8\u0006\u0012", d2 = {"createChatImageUploadFile",
        "Lcom/cyvaza/xuecheng/data/bo/im/ChatUploadFileBo;", "imagePath", "", "createChatUploadImageTIMMessage",
        "Lcom/tencent/imsdk/TIMMessage;", "path", "createChatUploadVideoTIMMessage", "thumbPath", "durationMs", "",
        "createChatUploadVoiceTIMMessage", "duration", "", "createChatVideoUploadFile", "videoPath",
        "createChatVoiceUploadFile", "parseChatUploadFile", "app_release"}, mv = {1, 1, 15})
public final class ChatUploadFileBoKt {

    public static final ChatUploadFileBo createChatImageUploadFile(String imagePath) {
        Intrinsics.checkParameterIsNotNull(imagePath, "imagePath");
        if (!StorageUtils.isValidFile(imagePath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        long length = new File(imagePath).length();
        if (width > 0 && height > 0 && length > 0L) {
            return new ChatUploadFileBo(2, null, imagePath, null, null, null, null, null, null, null, width, height, new File(imagePath).length(), 0L);
        }
        return null;
    }

    public static final TIMMessage createChatUploadImageTIMMessage(String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        ChatUploadFileBo uploadFile = createChatImageUploadFile(path);
        String json = ChatMessageKt.getGGson().toJson(uploadFile);
        TIMMessage timMessage = new TIMMessage();
        timMessage.setCustomStr(json);
        return timMessage;
    }

    public static final TIMMessage createChatUploadVideoTIMMessage(String path, String thumbPath, int durationMs) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(thumbPath, "thumbPath");
        ChatUploadFileBo uploadFile = createChatVideoUploadFile(path, thumbPath, durationMs);
        String json = ChatMessageKt.getGGson().toJson(uploadFile);
        TIMMessage timMessage = new TIMMessage();
        timMessage.setCustomStr(json);
        return timMessage;
    }

    public static final TIMMessage createChatUploadVoiceTIMMessage(String path, long duration) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        ChatUploadFileBo uploadFile = createChatVoiceUploadFile(path, duration);
        String json = ChatMessageKt.getGGson().toJson(uploadFile);
        TIMMessage timMessage = new TIMMessage();
        timMessage.setCustomStr(json);
        return timMessage;
    }

    public static final ChatUploadFileBo createChatVideoUploadFile(String videoPath, String thumbPath, int durationMs) {
        Intrinsics.checkParameterIsNotNull(videoPath, "videoPath");
        Intrinsics.checkParameterIsNotNull(thumbPath, "thumbPath");
        if (StorageUtils.isValidFile(videoPath) && StorageUtils.isValidFile(thumbPath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(thumbPath, options);
            int width = options.outWidth;
            int height = options.outHeight;
            long length = new File(thumbPath).length();
            if (width > 0 && height > 0 && length > 0L) {
                // duration is stored in seconds
                return new ChatUploadFileBo(3, null, null, videoPath, null, thumbPath, null, null, null, null, width, height, new File(thumbPath).length(), (long) (durationMs / 1000.0F));
            }
        }
        return null;
    }

    public static final ChatUploadFileBo createChatVoiceUploadFile(String path, long duration) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        if (StorageUtils.isValidFile(path)) {
            long length = new File(path).length();
            return new ChatUploadFileBo(4, null, null, null, path, null, null, null, null, null, 0, 0, length, duration);
        }
        return null;
    }

    public static final ChatUploadFileBo parseChatUploadFile(TIMMessage $this$parseChatUploadFile) {
        Intrinsics.checkParameterIsNotNull($this$parseChatUploadFile, "$this$parseChatUploadFile");
        try {
            String customStr = $this$parseChatUploadFile.getCustomStr();
            return TextUtils.isEmpty(customStr) ? null : (ChatUploadFileBo) ChatMessageKt.getGGson().fromJson(customStr, ChatUploadFileBo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
