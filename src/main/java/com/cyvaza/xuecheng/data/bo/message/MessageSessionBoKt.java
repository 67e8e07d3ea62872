package com.cyvaza.xuecheng.data.bo.message;

import kotlin.Metadata;

@Metadata(d1 = "\0\n\n\0\n\u0002\u0010\b\n\u0002\b\u0003\"\u000e\u0010\0\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0003\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0004", d2 = {"CHAT_SESSTION_C2C",
        "", "CHAT_SESSTION_GROUP", "CHAT_SESSTION_SYSTEM", "app_release"}, mv = {1, 1, 15})
public final class MessageSessionBoKt {
    /**
     * 单聊
     */
    public static final int CHAT_SESSTION_C2C = 1;
    /**
     * 群聊
     */
    public static final int CHAT_SESSTION_GROUP = 2;
    /**
     * 系统消息
     */
    public static final int CHAT_SESSTION_SYSTEM = 3;
}
