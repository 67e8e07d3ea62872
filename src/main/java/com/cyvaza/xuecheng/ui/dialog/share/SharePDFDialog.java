package com.cyvaza.xuecheng.ui.dialog.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import com.cyvaza.xuecheng.data.bo.HttpResult;
import com.cyvaza.xuecheng.data.bo.share.ShareContentBo;
import com.cyvaza.xuecheng.data.bo.share.SharePlatformBo;

import java.util.HashMap;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.TuplesKt;
import cn.sharesdk.framework.PlatformActionListener;
import unnamed.ShareHelper;
import unnamed.ToastUtils;

/**
 * 功能描述 :PDF分享
 */
@Metadata(
        d1 = {"\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0006\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u001a\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000f2\b\u0010\u0010\u001a\u0004\u0018\u00010\u0011H\u0016J\u0017\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u00140\u0013H\u0094@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0015R\u001e\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0086\u000e\u00a2\u0006\u0010\n\u0002\u0010\u000b\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\n\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u0006\u0016"},
        d2 = {"Lcom/cyvaza/xuecheng/ui/dialog/share/SharePDFDialog;", "Lcom/cyvaza/xuecheng/ui/dialog/share/BaseSharePlatformDialog;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "materialId", "", "getMaterialId", "()Ljava/lang/Long;", "setMaterialId", "(Ljava/lang/Long;)V", "Ljava/lang/Long;", "doShare", "", "platformName", "", "platfom", "Lcom/cyvaza/xuecheng/data/bo/share/SharePlatformBo;", "getLoader", "Lcom/cyvaza/xuecheng/data/bo/HttpResult;", "Lcom/cyvaza/xuecheng/data/bo/share/ShareContentBo;", "(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "app_release"},
        mv = {1, 1, 15}
)

public final class SharePDFDialog extends BaseSharePlatformDialog {
    public SharePDFDialog(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public Long materialId;

    public final void setMaterialId(Long materialId) {
        this.materialId = materialId;
    }

    @Override
    public Object getLoader(Continuation<? super HttpResult<ShareContentBo>> completion) {
        return this.getMCommonApi().getShareStudyMaterialData(this.createParams(TuplesKt.to("materialId", this.materialId)), completion);
    }

    @Override
    public boolean doShare(String platformName, SharePlatformBo platformContent) {
        Intrinsics.checkParameterIsNotNull(platformName, "platformName");
        Context context = this.getMContext();
        String title;
        if (platformContent != null) {
            title = platformContent.getTitle();
        } else {
            title = null;
        }
        if (title == null) {
            return false;
        }
        String text = platformContent != null ? platformContent.getText() : null;
        String url;
        if (platformContent != null) {
            url = platformContent.getUrl();
        } else {
            url = null;
        }
        if (url == null) {
            return false;
        }
        ShareHelper.shareWebpage(context, platformName, title, text, url, platformContent != null ? platformContent.getImageUrl() : null, new PlatformActionListener() {
            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.showToast(SharePDFDialog.this.getMContext(), "分享取消");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.showToast(SharePDFDialog.this.getMContext(), "分享失败" + (throwable != null ? throwable.getMessage() : null));
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtils.showToast(SharePDFDialog.this.getMContext(), "分享成功");
            }
        });
        return false;
    }
}
