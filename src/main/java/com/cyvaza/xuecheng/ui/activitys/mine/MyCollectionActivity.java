/*
 * Hosts the collection list as one MyCollectionListFragment, built with argument 1, inside
 * llContainer. The base list activity gets MyCollectionViewModel as its view model class.
 * findCachedView keeps each view lookup in viewMap.
 */
package com.cyvaza.xuecheng.ui.activitys.mine;

import android.os.Bundle;
import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.list.BaseListActivity;
import com.cyvaza.xuecheng.data.bo.account.MyCollectionBo;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.fragment.app.FragmentTransaction;
import unnamed.MyCollectionListFragment;


public final class MyCollectionActivity extends BaseListActivity<MyCollectionBo, MyCollectionViewModel> implements MyCollectionMvpView {
    public HashMap viewMap;

    static {
        // Builds a Companion without keeping it; the class has no members besides its
        // constructors.
        new Companion(null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_collection_layout;
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initView() {
        // initView must run only once per activity instance. A fragment is added into llContainer
        // only when none is there yet.
        if (getSupportFragmentManager().findFragmentById(R.id.llContainer) != null) {
            return;
        }
        MyCollectionListFragment newInstance = MyCollectionListFragment.Companion.newInstance(1);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.add(R.id.llContainer, newInstance);
        beginTransaction.commit();
    }

    @Override
    public Class<MyCollectionViewModel> providerVMClass() {
        return MyCollectionViewModel.class;
    }

    @Override
    public View findCachedView(int i) {
        if (this.viewMap == null) {
            this.viewMap = new HashMap();
        }
        // A null result is stored but still treated as a miss, so a missing id is searched again
        // on each call.
        View view = (View) this.viewMap.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewMap.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
