/*
 * Base for lazily loaded fragments. onCreateView inflates the subclass layout, runs the subclass
 * setup hooks in a fixed order, marks the view prepared, and then tries lazyLoad. getData and
 * setEventListener run only when mIsPrepared and mIsVisible are both true, with mIsVisible coming
 * from LazyLoadFragment. A fragment that is not yet visible therefore defers loading until
 * lazyLoad runs again with both flags set.
 */
package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;

public abstract  class SubDynamicFragment extends LazyLoadFragment {

    private static final String TAG = "SubDynamicFragment";

    protected MyDialog mMyDialog;

    // fragment标识，视图是否已准备好
    protected boolean mIsPrepared;

    // 上下文
    protected Context mContext;



    public SubDynamicFragment() {
        Log.d(TAG, "SubDynamicFragment: " + this.hashCode());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: " + this.hashCode());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: " + this.hashCode());
        // 加载布局
        View view = inflater.inflate(getLayoutResource(), container, false);

        // Member setup, widget styling and then setRecyclerView all run before lazyLoad, so
        // getData can rely on the widgets existing.
        setMemberParameter(view);
        setWidgetParameter(view);  // 设置控件的显示样式
        setWidget();  // 设置列表



        // Set before lazyLoad so that the call just below can proceed if the fragment is already
        // visible.
        mIsPrepared = true;
        lazyLoad();//调用懒加载
        return view;
    }

    /**
     * 功能：视图准备好且可见时加载数据并设置点击事件
     */
    @Override
    protected void lazyLoad() {
        if (!mIsPrepared || !mIsVisible) {
            Log.d(TAG, "lazyLoad: return" + this.hashCode());
            return;
        }
        //获取数据
        Log.d(TAG, "lazyLoad: getData" + this.hashCode());
        // Data is requested before listeners are attached; each lazyLoad call that passes the
        // guard repeats both steps.
        getData();
        setEventListener();

    }

    private void setWidget() {
        Log.d(TAG, "setWidget: " + this.hashCode());
        setRecyclerView();  // 设置recyclerView
    }

    /***********抽象方法**********/
    protected abstract int getLayoutResource();
    /**
     * Receives the inflated view first, before any widget setup.
     */
    protected abstract void setMemberParameter(View view);
    protected abstract void setWidgetParameter(View view);
    protected abstract void setEventListener();
    protected abstract void setRecyclerView();
    protected abstract void getData();
    /*********抽象方法*************/
}
