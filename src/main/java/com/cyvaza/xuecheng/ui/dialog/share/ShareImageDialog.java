package com.cyvaza.xuecheng.ui.dialog.share;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;

import com.cyvaza.xuecheng.data.bo.HttpResult;
import com.cyvaza.xuecheng.data.bo.share.ShareContentBo;
import com.cyvaza.xuecheng.data.bo.share.ShareExtDataBo;
import com.cyvaza.xuecheng.data.bo.share.SharePlatformBo;

import java.util.HashMap;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.TuplesKt;
import cn.sharesdk.framework.PlatformActionListener;
import unnamed.ShareHelper;
import com.cyvaza.xuecheng.utils.MergeSharePictureUtilsKt;
import unnamed.StorageUtils;
import unnamed.ToastUtils;
import unnamed.TimeFormatUtil;

/**
 * 功能描述 :生成图片分享
 */
@Metadata(
        d1 = {"\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u001a\u0010\u0018\u001a\u00020\u00192\u0006\u0010\u001a\u001a\u00020\u00132\b\u0010\u001b\u001a\u0004\u0018\u00010\u001cH\u0016J\u0017\u0010\u001d\u001a\b\u0012\u0004\u0012\u00020\u001f0\u001eH\u0094@\u00f8\u0001\0\u00a2\u0006\u0002\u0010 J\u0012\u0010!\u001a\u00020\u00132\b\u0010\u001b\u001a\u0004\u0018\u00010\u001cH\u0002R\u001e\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0086\u000e\u00a2\u0006\u0010\n\u0002\u0010\u000b\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001c\u0010\f\u001a\u0004\u0018\u00010\rX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011R\u001a\u0010\u0012\u001a\u00020\u0013X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u0006\""}, d2 = {"Lcom/cyvaza/xuecheng/ui/dialog/share/ShareImageDialog;", "Lcom/cyvaza/xuecheng/ui/dialog/share/BaseSharePlatformDialog;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "mProductId", "", "getMProductId", "()Ljava/lang/Long;", "setMProductId", "(Ljava/lang/Long;)V", "Ljava/lang/Long;", "mShareDataBitmap", "Landroid/graphics/Bitmap;", "getMShareDataBitmap", "()Landroid/graphics/Bitmap;", "setMShareDataBitmap", "(Landroid/graphics/Bitmap;)V", "mShareDataPath", "", "getMShareDataPath", "()Ljava/lang/String;", "setMShareDataPath", "(Ljava/lang/String;)V", "doShare", "", "platformName", "platfom", "Lcom/cyvaza/xuecheng/data/bo/share/SharePlatformBo;", "getLoader", "Lcom/cyvaza/xuecheng/data/bo/HttpResult;", "Lcom/cyvaza/xuecheng/data/bo/share/ShareContentBo;", "(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "saveImage", "app_release"},
        mv = {1, 1, 15}
)

public final class ShareImageDialog extends BaseSharePlatformDialog {
    public ShareImageDialog(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public final String saveImage(SharePlatformBo platform) {
        ShareExtDataBo data;
        String title;
        if (platform != null && (data = platform.getData()) != null) {
            title = data.getTitle();
        } else {
            title = null;
        }
        String titleText = String.valueOf(title);
        ShareExtDataBo productData;
        String productTitle;
        if (platform != null && (productData = platform.getData()) != null) {
            productTitle = productData.getProductTitle();
        } else {
            productTitle = null;
        }
        String productTitleText = String.valueOf(productTitle);
        if (platform == null || platform.getData() == null) {
            return null;
        }
        ShareExtDataBo timeData = platform.getData();
        this.mShareDataBitmap = MergeSharePictureUtilsKt.createAdmissionLetterBitmap(titleText, productTitleText, String.valueOf(TimeFormatUtil.formatTime(timeData.getProductTime())));
        String path = StorageUtils.getPictureSaveDir() + "/" + System.currentTimeMillis() + ".jpg";
        StorageUtils.saveJpegToFile(this.mShareDataBitmap, path, 100);
        return path;
    }

    public String mShareDataPath = "";
    public Bitmap mShareDataBitmap;
    public Long mProductId;

    public final void setMProductId(Long productId) {
        this.mProductId = productId;
    }

    @Override
    public Object getLoader(Continuation<? super HttpResult<ShareContentBo>> completion) {
        return this.getMCommonApi().getShareOfferData(this.createParams(TuplesKt.to("productId", this.mProductId)), completion);
    }

    @Override
    public boolean doShare(String platformName, SharePlatformBo platformContent) {
        Intrinsics.checkParameterIsNotNull(platformName, "platformName");
        String savedPath = this.saveImage(platformContent);
        if (savedPath == null) {
            return false;
        }
        this.mShareDataPath = savedPath;
        Bitmap bitmap = this.mShareDataBitmap;
        if (bitmap == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        ShareHelper.shareImage(bitmap, platformName, this.mShareDataPath, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtils.showToast(ShareImageDialog.this.getMContext(), "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.showToast(ShareImageDialog.this.getMContext(), "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.showToast(ShareImageDialog.this.getMContext(), "分享取消");
            }
        }, "");
        return false;
    }
}
