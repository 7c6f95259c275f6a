/*
 * Shows toasts built from text or from a string resource id, with a short, long or caller-given
 * duration. Every overload funnels into one of the two show methods. Those methods build the toast
 * on the application context instead of the context passed in.
 */
package com.lanrelio.apps.android.medicineclassroom.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void shortShow(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void longShow(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void show(Context context, CharSequence text, int duration) {
        // The application context keeps the toast from holding a reference to an Activity.
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }

    public static void show(Context context, int res, int duration) {
        Toast.makeText(context.getApplicationContext(), res, duration).show();
    }

    public static void shortShow(Context context, int res) {
        show(context, res, Toast.LENGTH_SHORT);
    }

    public static void longShow(Context context, int res) {
        show(context, res, Toast.LENGTH_LONG);
    }
    
}
