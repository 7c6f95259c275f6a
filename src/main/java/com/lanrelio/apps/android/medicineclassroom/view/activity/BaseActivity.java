/*
 * Abstract base activity that gives subclasses a logger at the configured level, a Handler, a
 * progress dialog built on first use and an isDestroy flag set in onDestroy. It also removes the
 * window title in onCreate.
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

public abstract class BaseActivity extends AppCompatActivity {

    protected final Logger logger = Logger.getLogger(BaseActivity.class.getSimpleName());
    protected ProgressViewDialog   progressViewDialog;
    protected boolean              isDestroy = false;
    protected Handler              handler   = new Handler();
    protected Context context;

    {
        logger.setLevel(IConstants.configLevel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set only here, so showProgressDialog must not run before onCreate or the
        // dialog would be built with a null context.
        context=this;
        // Window features must be requested before content is set, so subclasses call
        // setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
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

    @Override
    protected void onDestroy() {
        isDestroy=true;
        super.onDestroy();
    }
}
