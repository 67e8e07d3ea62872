package com.cyvaza.xuecheng.common.base;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.cyvaza.xuecheng.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
    public static final int REQUEST_CODE_IMAGE_SINGLE = 0x1a2;
    public static final int REQUEST_CODE_CAMERA = 0x1a3;

    /**
     * Whether the image of the pending single pick or photo is cut to a centred square.
     */
    public boolean mCropImage;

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
     * Receives the picked images (the paths of their copies in the cache directory), at most getMaxSelectable of them.
     * A screen that takes one picture in onImageSelected gets the first.
     */
    public void onImageSelectedDatas(List<String> datas)
    {
        if (!datas.isEmpty())
        {
            onImageSelected(datas.get(0));
        }
    }

    /**
     * Opens the system image picker; the result arrives in onImageSelectedDatas (by default, onImageSelected).
     */
    public void openImageAlbum()
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMultiple());
        startActivityForResult(intent, REQUEST_CODE_IMAGE_ALBUM);
    }

    /**
     * Receives the file path (in the cache directory) of the image from openImageAlbum or openCamera.
     */
    public void onImageSelected(String path)
    {
    }

    /**
     * Called when openImageAlbum(boolean) or openCamera gives no image.
     */
    public void onImageCancel()
    {
    }

    /**
     * Opens the system image picker for one image; the result arrives in onImageSelected, or onImageCancel.
     */
    public void openImageAlbum(boolean crop)
    {
        mCropImage = crop;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_IMAGE_SINGLE);
    }

    /**
     * Opens the system camera. With no file provider to write into, the camera hands back its
     * preview bitmap, which is saved to the cache directory and passed to onImageSelected.
     */
    public void openCamera(boolean crop)
    {
        mCropImage = crop;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try
        {
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
        catch (ActivityNotFoundException e)
        {
            // No camera app on the device.
            onImageCancel();
        }
    }

    /**
     * Writes the picked or taken image to a new cache file and returns its path, or null when there is no image.
     */
    public String saveSelectedImage(int requestCode, Intent data)
    {
        File file = new File(getCacheDir(), "image_" + System.nanoTime() + ".jpg");
        try
        {
            Bitmap bitmap;
            if (requestCode == REQUEST_CODE_CAMERA)
            {
                bitmap = data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
            }
            else
            {
                Uri uri = data.getData();
                InputStream in = uri != null ? getContentResolver().openInputStream(uri) : null;
                if (in == null)
                {
                    return null;
                }
                if (!mCropImage)
                {
                    // The picked file is copied as it is.
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; )
                    {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                    return file.getPath();
                }
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
            if (bitmap == null)
            {
                return null;
            }
            if (mCropImage)
            {
                int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
            }
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getPath();
        }
        catch (IOException e)
        {
            Logger.logException(e);
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_IMAGE_SINGLE || requestCode == REQUEST_CODE_CAMERA)
        {
            String path = resultCode == RESULT_OK && data != null ? saveSelectedImage(requestCode, data) : null;
            if (path != null)
            {
                onImageSelected(path);
            }
            else
            {
                onImageCancel();
            }
            return;
        }
        if (requestCode != REQUEST_CODE_IMAGE_ALBUM || resultCode != RESULT_OK || data == null)
        {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null)
        {
            for (int i = 0; i < clipData.getItemCount() && uris.size() < getMaxSelectable(); i++)
            {
                uris.add(clipData.getItemAt(i).getUri());
            }
        }
        else if (data.getData() != null)
        {
            uris.add(data.getData());
        }
        // Each picked image is copied as it is to a cache file, whose path is handed on.
        mCropImage = false;
        List<String> datas = new ArrayList<>();
        for (Uri uri : uris)
        {
            String path = saveSelectedImage(requestCode, new Intent().setData(uri));
            if (path != null)
            {
                datas.add(path);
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
