package com.cyvaza.xuecheng.ui.dialog.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import com.cyvaza.xuecheng.data.bo.HttpResult;
import com.cyvaza.xuecheng.data.bo.share.ShareContentBo;
import com.cyvaza.xuecheng.data.bo.share.SharePlatformBo;

import java.util.HashMap;

import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.TuplesKt;
import cn.sharesdk.framework.PlatformActionListener;
import unnamed.ShareHelper;
import unnamed.ToastUtils;

/**
 * 功能描述 :分享测试
 */
@Metadata(
        d1 = {"\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u001a\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\b\u0010\t\u001a\u0004\u0018\u00010\nH\u0016J\u0017\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\r0\fH\u0094@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u000e\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u0006\u000f"},
        d2 = {"Lcom/cyvaza/xuecheng/ui/dialog/share/ShareTestDialog;", "Lcom/cyvaza/xuecheng/ui/dialog/share/BaseSharePlatformDialog;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "doShare", "", "platformName", "", "platfom", "Lcom/cyvaza/xuecheng/data/bo/share/SharePlatformBo;", "getLoader", "Lcom/cyvaza/xuecheng/data/bo/HttpResult;", "Lcom/cyvaza/xuecheng/data/bo/share/ShareContentBo;", "(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "app_release"},
        mv = {1, 1, 15}
)

public final class ShareTestDialog extends BaseSharePlatformDialog {
    public ShareTestDialog(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    @Override
    public Object getLoader(Continuation<? super HttpResult<ShareContentBo>> completion) {
        return this.getMCommonApi().getShareOfferData(this.createParams(TuplesKt.to("productId", Boxing.boxInt(3027))), completion);
    }

    @Override
    public boolean doShare(String platformName, SharePlatformBo platformContent) {
        Intrinsics.checkParameterIsNotNull(platformName, "platformName");
        int shareType = 1;
        ShareHelper.shareByType(this.getMContext(), shareType, platformName, platformContent != null ? platformContent.getTitle() : null, platformContent != null ? platformContent.getText() : null, "https://dev-api.sample.example/apph5/courseDetail/3005", "https://t3.ftcdn.net/jpg/02/01/25/00/240_F_201250053_xMFe9Hax6w01gOiinRLEPX0Wt1zGCzYz.jpg", new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtils.showToast(ShareTestDialog.this.getMContext(), "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.showToast(ShareTestDialog.this.getMContext(), "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.showToast(ShareTestDialog.this.getMContext(), "分享取消");
            }
        });
        return false;
    }
}
