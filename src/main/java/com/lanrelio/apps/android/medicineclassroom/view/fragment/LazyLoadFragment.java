/*
 * Base fragment that tracks whether a pager-style host marks it visible, through
 * setUserVisibleHint, and calls the subclass's lazyLoad each time it becomes visible. Subclasses
 * must guard against repeated loads themselves.
 */
package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import android.support.v4.app.Fragment;
import android.util.Log;

/**
 * LazyLoadFragment 懒加载
 */
public abstract class LazyLoadFragment extends Fragment {
    private static final String TAG = "LazyLoadFragment";
    /**
     * 是否还在显示界面
     */
    protected boolean mIsVisible;

    /**
     * 通过监听判断Fragment的可见状态，可见时触发懒加载
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d(TAG, "setUserVisibleHint: ");
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after super stores it, instead of using the parameter directly.
        if (getUserVisibleHint()) {
            Log.d(TAG, "setUserVisibleHint: True");
            mIsVisible = true;
            onVisible();
        } else {
            Log.d(TAG, "setUserVisibleHint: False");
            mIsVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        Log.d(TAG, "onVisible: ");
        // This runs on every visible hint, including repeats, so lazyLoad must ignore calls it
        // does not need.
        lazyLoad();
    }

    // 由子类各自实现的懒加载
    protected abstract void lazyLoad();

    protected void onInvisible() {
        Log.d(TAG, "onInvisible: ");
    }
}
