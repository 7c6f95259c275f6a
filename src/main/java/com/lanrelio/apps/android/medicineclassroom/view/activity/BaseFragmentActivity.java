/*
 * Abstract base activity that fixes the onCreate order: it calls super, removes the window title,
 * then hands off to doOnCreate, which subclasses implement instead of overriding onCreate. It also
 * provides a logger at the configured level, a Handler, a progress dialog built on first use and
 * an isDestroy flag.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.lanrelio.apps.android.medicineclassroom.common.IConstants;
import com.lanrelio.apps.android.medicineclassroom.view.ProgressViewDialog;

import java.util.logging.Logger;

public abstract class BaseFragmentActivity extends AppCompatActivity {
    protected ProgressViewDialog progressViewDialog;
    /**
     * Assigned at construction, so unlike BaseActivity the dialog context is available before
     * onCreate.
     */
    protected Context context = this;
    protected Handler handler = new Handler();
    protected final Logger logger = Logger.getLogger(BaseFragmentActivity.class
            .getSimpleName());

    {
        logger.setLevel(IConstants.configLevel);
    }

    /**
     * Set true in onDestroy so callbacks can check it before touching the UI.
     */
    protected boolean isDestroy = false;

    @Override
    protected void onDestroy() {
        isDestroy = true;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        doOnCreate(savedInstanceState);
    }

    protected abstract void doOnCreate(Bundle savedInstanceState);

    private void init() {
    }

    /**
     * Returns true in every case here.
     */
    protected boolean isLogined() {
        return true;
    }

    protected void showProgressDialog() {
        if (progressViewDialog == null) {
            progressViewDialog=new ProgressViewDialog(context);
        }
        progressViewDialog.showProgressDialog();
    }

    protected void dismissProgressDialog() {
        if (progressViewDialog != null) {
            progressViewDialog.dismissProgressDialog();
        }
    }

}
