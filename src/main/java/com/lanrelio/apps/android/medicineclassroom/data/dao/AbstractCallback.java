/*
 * Base Retrofit callback that can show a loading dialog when it is constructed, closes the dialog
 * when the call ends either way, and sends the outcome to exactly one of onResponseSuccess or
 * onResponseFailure. A result counts as success only when the HTTP status is 200 and the body's
 * own code is the string "200".
 */
package com.lanrelio.apps.android.medicineclassroom.data.dao;

import android.content.Context;
import android.util.Log;

import com.lanrelio.apps.android.medicineclassroom.api.model.BaseModel;
import com.lanrelio.apps.android.medicineclassroom.utils.GsonUtil;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 通用Callback
 *
 * @param <T>
 */
public abstract class AbstractCallback<T extends BaseModel> implements Callback<T> {
  private MyDialog myDialog;

  /**
   * Shows a dialog only when isShowDialog is true and context is non-null. This dialog cannot be
   * cancelled.
   */
  public AbstractCallback(boolean isShowDialog, Context context, String dialogTipTitle) {
    if (isShowDialog && context != null) {
      myDialog = new MyDialog();
      myDialog.createLoadingDialog(context, false, dialogTipTitle).show();
    }
  }

  /**
   * Same as above, but the caller decides whether the dialog can be cancelled.
   */
  public AbstractCallback(boolean isShowDialog, boolean isCancel, Context context, String dialogTipTitle) {
    if (isShowDialog && context != null) {
      myDialog = new MyDialog();
      myDialog.createLoadingDialog(context, isCancel, dialogTipTitle).show();
    }
  }

  @Override
  public void onResponse(Call<T> call, Response<T> response) {
    // Setting the field to null after dismissing means the dialog is closed only once.
    if (myDialog != null) {
      myDialog.dismiss();
      myDialog = null;
    }

    Log.e("HTTP-LOGS", GsonUtil.getInstance().toJson(response.body()));
    // A null body or an HTTP status other than 200 reports the HTTP message. For example, HTTP 200
    // with a body code of "500" goes to failure with the body's msg.
    if (response.body() == null || response.code() != 200) {
      this.onResponseFailure(response.message());
    } else if ("200".equals(response.body().getCode())) {
      this.onResponseSuccess(response);
    } else {
      this.onResponseFailure(response.body().getMsg());
    }
  }

  @Override
  public void onFailure(Call<T> call, Throwable t) {
    if (myDialog != null) {
      myDialog.dismiss();
      myDialog = null;
    }

    // The throwable's message is passed on as is and may be null.
    Log.e("HTTP-LOGS", GsonUtil.getInstance().toJson(t));
    this.onResponseFailure(t.getMessage());
  }

  /**
   * 成功响应
   *
   * @param response 响应内容
   */
  public abstract void onResponseSuccess(Response<T> response);

  /**
   * 错误响应
   *
   * @param message 提示信息
   */
  public abstract void onResponseFailure(String message);
}
