package com.cyvaza.xuecheng.common.base;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


import kotlin.Metadata;

@Metadata(d1 = {"\0\u0018\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b&\u0018\0*\b\b\0\u0010\u0001*\u00020\u0002*\u000e\b\u0001\u0010\u0003*\b\u0012\u0004\u0012\u0002H\u00010\u00042\u000e\u0012\u0004\u0012\u0002H\u0001\u0012\u0004\u0012\u0002H\u00030\u0005B\u0005\u00a2\u0006\u0002\u0010\u0006\u00a8\u0006\u0007"}, d2 = {"Lcom/cyvaza/xuecheng/common/base/BaseImageSelectActivity;", "MvpView", "Lcom/cyvaza/xuecheng/common/base/BaseMvpView;", "VM", "Lcom/cyvaza/xuecheng/common/base/BaseViewModel;", "Lcom/cyvaza/xuecheng/common/base/BaseVMActivity;", "()V", "app_release"}, mv = {1, 1, 15})
public abstract class BaseImageSelectActivity<MvpView extends BaseMvpView, VM extends BaseViewModel<MvpView>> extends BaseVMActivity<MvpView, VM>
{
    public HashMap _$_findViewCache;

    public BaseImageSelectActivity()
    {
        super();
    }

    public static final int REQUEST_CODE_IMAGE_ALBUM = 0x1a1;

    /**
     * How many images one pick may return.
     */
    public int getMaxSelectable()
    {
        return 1;
    }

    /**
     * Whether the album lets the user pick more than one image.
     */
    public boolean isMultiple()
    {
        return false;
    }

    /**
     * Receives the picked images (their content uris as text), at most getMaxSelectable of them.
     */
    public void onImageSelectedDatas(List<String> datas)
    {
    }

    /**
     * Opens the system image picker; the result arrives in onImageSelectedDatas.
     */
    public void openImageAlbum()
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMultiple());
        startActivityForResult(intent, REQUEST_CODE_IMAGE_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_IMAGE_ALBUM || resultCode != RESULT_OK || data == null)
        {
            return;
        }
        List<String> datas = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null)
        {
            for (int i = 0; i < clipData.getItemCount() && datas.size() < getMaxSelectable(); i++)
            {
                datas.add(clipData.getItemAt(i).getUri().toString());
            }
        }
        else
        {
            Uri uri = data.getData();
            if (uri != null)
            {
                datas.add(uri.toString());
            }
        }
        onImageSelectedDatas(datas);
    }

    public View findCachedView(int id)
    {
        if (_$_findViewCache==null)
        {
            _$_findViewCache=new HashMap<>();
        }
        HashMap viewCache=_$_findViewCache;
        View view=(View) viewCache.get(id);
        if (view==null)
        {
            view=findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
