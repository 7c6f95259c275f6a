package com.lanrelio.apps.android.medicineclassroom;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.lanrelio.apps.android.medicineclassroom.view.activity.GuideActivity;

import java.util.Collections;

import backend.BackendServer;
import retrofit2.Retrofit;

/** The host's part, which a device gives the app and Robolectric does not; the app's code stays as it is. */
public final class Host {

    /** The backend replacement that backend() started, if it did. */
    static BackendServer server;

    /** Starts the backend replacement once per JVM unless server.url already points at one. */
    public static void backend() throws Exception {
        if (System.getProperty("server.url") == null) {
            server = BackendServer.start(0);
            System.setProperty("server.url", server.url());
        }
    }

    public static void device(Application app) {
        // On a device (java.vm.name "Dalvik") Retrofit delivers its callbacks on the main thread.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        // A device always reports the running task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, GuideActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }
}
