/*
 * Hosts a single UninputAddressFragment, created with index 0 and a fixed title, inside
 * R.id.contentLayout of the activity_my_course layout. Launcher starts the screen with an int
 * count in the Intent extras under paramKeyCount.
 */
package com.cyvaza.xuecheng.ui.activitys.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseLayoutActivity;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.UninputAddressFragment;

public final class MyOrderUninputAddressActivity extends BaseLayoutActivity {
    public HashMap viewCache;
    /**
     * Extra key under which Launcher.startWithCount stores the count.
     */
    public static String paramKeyCount = "param_count";
    public static final MyOrderUninputAddressActivity.Launcher companion;

    public static final String getParamKeyCount() {
        return MyOrderUninputAddressActivity.paramKeyCount;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_course;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the fragment it already holds, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            // The class name is used as the tag, so the fragment can be found later with
            // findFragmentByTag.
            transaction.add(R.id.contentLayout, UninputAddressFragment.companion.newInstance(0, "未填地址"),
                    UninputAddressFragment.class.getName());
            transaction.commit();
        }
    }

    /**
     * Same lookup as the other screens: findViewById runs only when viewCache holds no non-null
     * view for the id.
     */
    @Override
    public View findCachedView(int paramInt) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(paramInt);
        if (view == null) {
            view = this.findViewById(paramInt);
            this.viewCache.put(paramInt, view);
        }

        return view;
    }

    static {
        companion = new Launcher((DefaultConstructorMarker)null);
    }

    public static final class Launcher {
        public Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final String getParamKey () {
            return MyOrderUninputAddressActivity.getParamKeyCount();
        }

        /**
         * Puts count into a Bundle under the key from getParamKey and copies it into the Intent's
         * extras before starting. Any int, including 0 or a negative value, is passed unchanged.
         */
        public final void startWithCount(Activity activity , int count) {
            Bundle bundle = new Bundle();
            bundle.putInt(MyOrderUninputAddressActivity.companion.getParamKey(), count);
            Intent intent = new Intent(activity, MyOrderUninputAddressActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }


    }
}
