package com.cyvaza.xuecheng.common.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.gcssloop.widget.RCImageView;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.sp.AppSettingSp;

import java.util.Arrays;

import com.cyvaza.xuecheng.data.http.HttpParam;
import com.cyvaza.xuecheng.common.utils.AppUtils;
import unnamed.ViewUtils;
import kotlin.Metadata;
import kotlin.Pair;

@Metadata(d1 = {"\0V\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0011\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\t\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\b&\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\t\u001a\u00020\nH\u0002J?\u0010\u000b\u001a\u00020\f20\b\u0002\u0010\r\u001a\u0018\u0012\u0014\b\u0001\u0012\u0010\u0012\u0004\u0012\u00020\u0010\u0012\u0006\u0012\u0004\u0018\u00010\u00110\u000f0\u000e\"\u0010\u0012\u0004\u0012\u00020\u0010\u0012\u0006\u0012\u0004\u0018\u00010\u00110\u000fH\u0004\u00a2\u0006\u0002\u0010\u0012J\b\u0010\u0013\u001a\u00020\u0014H\u0014J\b\u0010\u0015\u001a\u00020\u0014H\u0014J\b\u0010\u0016\u001a\u00020\u0014H%J\b\u0010\u0017\u001a\u00020\u0014H\u0014J\b\u0010\u0018\u001a\u00020\u0014H\u0014J\b\u0010\u0019\u001a\u00020\u0014H\u0014J\b\u0010\u001a\u001a\u00020\u0014H\u0014J\b\u0010\u001b\u001a\u00020\u0014H\u0014J\b\u0010\u001c\u001a\u00020\u0014H\u0014J\b\u0010\u001d\u001a\u00020\u001eH\u0014J\b\u0010\u001f\u001a\u00020\u001eH\u0014J\b\u0010 \u001a\u00020\u001eH\u0014J\u0012\u0010!\u001a\u00020\n2\b\u0010\"\u001a\u0004\u0018\u00010#H\u0014J\b\u0010$\u001a\u00020\nH\u0016R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006%"}, d2 = {"Lcom/cyvaza/xuecheng/common/base/BaseBottomDialog;", "Lcom/cyvaza/xuecheng/common/base/XcBaseDialog;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "rootLayout", "Landroid/widget/FrameLayout;", "safeView", "Lcom/gcssloop/widget/RCImageView;", "addSafeView", "", "createParams", "Lcom/cyvaza/xuecheng/data/http/HttpParam;", "pairs", "", "Lkotlin/Pair;", "", "", "([Lkotlin/Pair;)Lcom/cyvaza/xuecheng/data/http/HttpParam;", "getBottomLeftRadius", "", "getBottomRightRadius", "getContentLayout", "getGravity", "getLeftMargin", "getRadius", "getRightMargin", "getTopLeftRadius", "getTopRightRadius", "isCancelable", "", "isCanceledOnTouchOutside", "isSafeModel", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "show", "app_release"}, mv = {1, 1, 15})
public abstract class BaseBottomDialog extends XcBaseDialog
{
    public final FrameLayout rootLayout;
    public RCImageView safeView;

    /**
     * @param context The context the dialog is to run in.
     */
    public BaseBottomDialog(Context context)
    {
        super(context);
        requestWindowFeature(1);
        rootLayout=new FrameLayout(context);
        FrameLayout frameLayout=rootLayout;
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        View view=LayoutInflater.from(context).inflate(getContentLayout(), null);
        frameLayout.addView(view);
        setContentView(rootLayout);
        setCancelable(this.isCancelable());
        setCanceledOnTouchOutside(this.isCanceledOnTouchOutside());
        Window window=getWindow();
        window.setGravity(this.getGravity());
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(-1, -2);
        window.getAttributes().windowAnimations=R.style.BottomDialogAnimation;
        this.addSafeView();
    }

    public int getGravity()
    {
        return 80;
    }

    public abstract int getContentLayout();

    public boolean isCancelable()
    {
        return true;
    }

    public boolean isCanceledOnTouchOutside()
    {
        return true;
    }

    public int getRadius()
    {
        return 0;
    }

    public int getTopLeftRadius()
    {
        return 0;
    }

    public int getTopRightRadius()
    {
        return 0;
    }

    public int getBottomLeftRadius()
    {
        return 0;
    }

    public int getBottomRightRadius()
    {
        return 0;
    }

    public int getLeftMargin()
    {
        return 0;
    }

    public int getRightMargin()
    {
        return 0;
    }

    public boolean isSafeModel()
    {
        return AppSettingSp.INSTANCE.isProtectEye();
    }

    public final void addSafeView()
    {
        if (this.isSafeModel())
        {
            this.safeView=new RCImageView(this.getContext());
            RCImageView safeView=this.safeView;
            if (safeView!=null)
            {
                safeView.setClipBackground(true);
            }
            if (this.getRadius()>0)
            {
                RCImageView safeView1=this.safeView;
                if (safeView1!=null)
                {
                    safeView1.setRadius(this.getRadius());
                }
            }
            else
            {
                RCImageView safeView1=this.safeView;
                if (safeView1!=null)
                {
                    safeView1.setTopLeftRadius(this.getTopLeftRadius());
                }
                safeView1=this.safeView;
                if (safeView1!=null)
                {
                    safeView1.setTopRightRadius(this.getTopRightRadius());
                }
                safeView1=this.safeView;
                if (safeView1!=null)
                {
                    safeView1.setBottomLeftRadius(this.getBottomLeftRadius());
                }
                safeView1=this.safeView;
                if (safeView1!=null)
                {
                    safeView1.setBottomRightRadius(this.getBottomRightRadius());
                }
            }
            FrameLayout.LayoutParams safeParams=new FrameLayout.LayoutParams(-1, -1);
            safeParams.leftMargin=this.getLeftMargin();
            safeParams.rightMargin=this.getRightMargin();
            RCImageView safeView1=this.safeView;
            if (safeView1!=null)
            {
                safeView1.setBackgroundColor(AppUtils.getColor(R.color.color4c967F48));
            }
            FrameLayout frameLayout=rootLayout;
            frameLayout.addView(this.safeView, safeParams);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show()
    {
        super.show();
        if (this.isSafeModel())
        {
            if (this.safeView==null)
            {
                this.addSafeView();
            }
            RCImageView safeView=this.safeView;
            if (safeView!=null)
            {
                ViewUtils.visible(safeView);
            }
        }
        else
        {
            RCImageView safeView=this.safeView;
            if (safeView!=null) {
                ViewUtils.gone(safeView);
            }
        }
    }


    public final HttpParam createParams(Pair<String, ? extends Object>... pairs) {
        return HttpParam.Companion.create(Arrays.copyOf(pairs, pairs.length));
    }
}
