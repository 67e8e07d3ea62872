package com.cyvaza.xuecheng.data.bo.im;

import kotlin.Metadata;

@Metadata(d1 = "\0\n\n\0\n\u0002\u0010\b\n\u0002\b\u0002\"\u000e\u0010\0\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0003", d2 = {"CLASS_MEMBER_TYPE_TITLE",
        "", "CLASS_MEMBER_TYPE_USERINFO", "app_release"}, mv = {1, 1, 15})
public final class ClassMemberBoKt {

    public static final int CLASS_MEMBER_TYPE_TITLE = 0;

    public static final int CLASS_MEMBER_TYPE_USERINFO = 1;
}
