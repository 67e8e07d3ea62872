package com.cyvaza.xuecheng;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.danikula.videocache.HttpProxyCacheServer;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.cyvaza.xuecheng.data.db.ObjectBox;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.jni.CertificationProvider;
import com.mob.MobSDK;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.List;

import dorvalix.util.ktx.Ktx;


import com.cyvaza.xuecheng.data.http.OkHttpUtils;
import com.cyvaza.xuecheng.helper.AppCheckUpdateHelper;
import com.cyvaza.xuecheng.helper.JPushHelper;
import com.cyvaza.xuecheng.utils.CrashReportUtil;
import com.cyvaza.xuecheng.manager.IMManager;
import timber.log.Timber;
import kotlin.Metadata;

@Metadata(
    d1 = {"\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u000b\u0018\0 \u00192\u00020\u00012\u00020\u0002:\u0001\u0019B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0010\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\rH\u0014J\u0010\u0010\u000e\u001a\u00020\u000f2\b\u0010\u0010\u001a\u0004\u0018\u00010\rJ\b\u0010\u0011\u001a\u0004\u0018\u00010\tJ\b\u0010\u0012\u001a\u00020\u000bH\u0002J\b\u0010\u0013\u001a\u00020\u000bH\u0002J\u0006\u0010\u0006\u001a\u00020\u0007J\b\u0010\u0014\u001a\u00020\tH\u0002J\b\u0010\u0015\u001a\u00020\u000bH\u0007J\b\u0010\u0016\u001a\u00020\u000bH\u0016J\b\u0010\u0017\u001a\u00020\u000bH\u0007J\b\u0010\u0018\u001a\u00020\u000bH\u0002R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\b\u001a\u0004\u0018\u00010\tX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001a"},
    d2 = {"Lcom/cyvaza/xuecheng/App;",
          "Landroid/app/Application;",
          "Landroidx/lifecycle/LifecycleObserver;",
          "()V",
          "appActivityLifeCallback",
          "Lcom/cyvaza/xuecheng/AppActivityLifeCallback;",
          "isAppBackground",
          "",
          "proxy",
          "Lcom/danikula/videocache/HttpProxyCacheServer;",
          "attachBaseContext",
          "",
          "base",
          "Landroid/content/Context;",
          "getProcessName",
          "",
          "context",
          "getProxy",
          "init",
          "initX5Environment",
          "newProxy",
          "onBackground",
          "onCreate",
          "onForeground",
          "setWebViewDirectory",
          "Companion",
          "app_release"},
    mv = {1, 1, 15})
public final class App extends Application implements LifecycleObserver
{
    public static final Companion Companion = new Companion();
    @SuppressLint(value =
            {"StaticFieldLeak"
                 })
    public static App app;
    @SuppressLint(value =
            {"StaticFieldLeak"
                 })
    public static Context context;
    public static Context appContext;

    public App()
    {
        super();
    }

    public AppActivityLifeCallback appActivityLifeCallback;
    public HttpProxyCacheServer proxy;
    public boolean isAppBackground=true;

    public static final App getInstance()
    {
        return app;
    }

    public static final Context getAppContext()
    {
        return context;
    }

    public static App getApp()
    {
        return app;
    }

    public static Context getContext()
    {
        return context;
    }

    public final HttpProxyCacheServer getProxy()
    {
        App currentApp=app;
        HttpProxyCacheServer proxyCacheServer=currentApp.proxy;
        if (proxyCacheServer==null)
        {
            HttpProxyCacheServer newProxy=currentApp.newProxy();
            proxyCacheServer=newProxy;
            App tmp=app;
            tmp.proxy=newProxy;
        }
        return proxyCacheServer;
    }

    public final String getProcessName(Context context)
    {
        if (context==null)
        {
            return "";
        }
        Object objectSystemService=context.getSystemService("activity");
        if (objectSystemService instanceof ActivityManager)
        {
            List<ActivityManager.RunningAppProcessInfo> list=((ActivityManager) objectSystemService).getRunningAppProcesses();
            if (list!=null)
            {
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : list)
                {
                    if (runningAppProcessInfo.pid==Process.myPid())
                    {
                        return runningAppProcessInfo.processName;
                    }
                }
            }
        }
        return "";
    }

    @Override
    public void attachBaseContext(Context base)
    {
        Ktx.setDebug(false);
        super.attachBaseContext(base);
    }

    public final void init()
    {
        appActivityLifeCallback=new AppActivityLifeCallback();
        GlobalContext.initContext(this);
        OkHttpUtils.getInstance();
        IMManager.INSTANCE.init(this);
        AppActivityLifeCallback activityLifeCallback=appActivityLifeCallback;
        registerActivityLifecycleCallbacks(activityLifeCallback);
        LifecycleOwner processLifecycleOwner=ProcessLifecycleOwner.get();
        processLifecycleOwner.getLifecycle().addObserver(this);
        LiveEventBus.config().setContext(this).lifecycleObserverAlwaysActive(true);
        setWebViewDirectory();
        CrashReportUtil.INSTANCE.init(this);
        MobSDK.init(this);
        CertificationProvider.setUpEnv(InstallSp.INSTANCE.isDebugEvn());
        AppCheckUpdateHelper.init();
        JPushHelper.INSTANCE.initJPush(this);
        initX5Environment();
        // Initializes the user box on a background thread.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                ObjectBox.INSTANCE.initUserBox(App.this);
            }
        }).start();
    }

    public final void initX5Environment()
    {
        HashMap<String, Object> hashMap=new HashMap<>();
        Boolean bool=true;
        hashMap.put("use_speedy_classloader", bool);
        hashMap.put("use_dexloader_service", bool);
        QbSdk.initTbsSettings(hashMap);
        QbSdk.setDownloadWithoutWifi(false);
        String processName=getProcessName(this);
        if (!TextUtils.isEmpty(processName)&&
            TextUtils.equals("com.cyvaza.xuecheng", processName))
        {
            Timber.d("x5内核初始化接口", new Object[0]);
            QbSdk.initX5Environment(this, new X5InitCallback());
        }
    }

    public final boolean isAppBackground()
    {
        return isAppBackground;
    }

    public final HttpProxyCacheServer newProxy()
    {
        return new HttpProxyCacheServer(this);
    }

    // Gives every non-main process its own WebView data directory (API 28+).
    public final void setWebViewDirectory()
    {
        String processName=getProcessName(this);
        if (!TextUtils.isEmpty(processName)&&
            !TextUtils.equals("com.cyvaza.xuecheng", processName))
        {
            if (Build.VERSION.SDK_INT>=28)
            {
                try
                {
                    WebView.setDataDirectorySuffix(processName);
                } catch (Throwable $ex)
                {
                    $ex.printStackTrace();
                }
            }
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    public final void onBackground()
    {
        isAppBackground=true;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        app=this;
        context=this;
        appContext=this;
        init();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    public final void onForeground()
    {
        isAppBackground=false;
        LiveEventBus.get("app_enter").post(true);
    }

    public static final class Companion
    {
        public Companion()
        {
        }

        public final App getApp()
        {
            App app=App.getInstance();
            return app;
        }

        public final Context getContext()
        {
            Context context=App.getAppContext();
            return context;
        }

        public final Context getAppContext()
        {
            return App.getAppContext();
        }
    }
}
