package com.cyvaza.xuecheng.data.db.entities;

import com.google.gson.Gson;
import com.cyvaza.xuecheng.data.bo.im.ChatMessageKt;

import kotlin.Metadata;

@Metadata(
   mv = {1, 1, 15},
   d1 = "\0\b\n\0\n\u0002\u0018\u0002\n\0\"\u000e\u0010\0\u001a\u00020\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0002",
   d2 = {"GSON", "Lcom/google/gson/Gson;", "app_release"}
)
public final class PlaybackCacheEntityKt {
   public static final Gson GSON = ChatMessageKt.getGGson();

}
