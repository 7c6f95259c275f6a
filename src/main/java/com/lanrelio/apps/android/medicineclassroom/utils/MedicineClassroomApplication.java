/*
 * Sets up process-wide services when the app starts. It configures the file downloader with a
 * download folder on external storage and copies bundled assets to the SD card on a background
 * thread. It also initializes the chat client and the push service, and registers activity
 * lifecycle callbacks. The resume callback records the latest resumed activity for
 * getCurrentActivity, and every callback logs the top activity of the running task. A static field
 * exposes the application object once onCreate has run, and an int field keeps the home screen's
 * app bar collapse state between screens.
 */
package com.lanrelio.apps.android.medicineclassroom.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

import java.io.File;
import java.util.List;

import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;

public class MedicineClassroomApplication extends Application {

    /**
     * Name of the assets folder that gets copied, and also the last segment of the target folder
     * on the SD card.
     */
    public static final String assetsPath = "medic";
    /**
     * With "/" as the separator this is "/medic", which is appended to the SD card path to form
     * the copy target.
     */
    public static final String medicPath = File.separator + assetsPath;

    private static final String TAG = "MedicineClassroomApplic";
    /**
     * Null until onCreate assigns it.
     */
    private static MedicineClassroomApplication instance;
    /**
     * Assigned only on resume and never cleared, so it still points at the last resumed activity
     * after that activity is paused or destroyed.
     */
    private Activity mCurrentActivity;

    // 首页AppbarLayout的折叠状态
    private int mHomeFragmentAppbarLayoutState;

    public static MedicineClassroomApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the copy thread starts, because that thread passes instance as its
        // context.
        instance = this;
        initFileDownloader();
        // 后台把assets资源复制到SD卡
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Nothing waits for this thread, so the copied files may not exist yet when the
                // first screens run.
                SDCardUtil.CopyAssets(instance, assetsPath, SDCardUtil.getSDPath() + medicPath);
            }
        }).start();
        // 创建EMOptions对象
        EMOptions options = new EMOptions();
        // 总是自动接受好友邀请
        options.setAcceptInvitationAlways(true);
        // The options object must be fully set before it is handed to init.
        EMClient.getInstance().init(this, options);
        // Starting value of the home app bar state; only setHomeFragmentAppbarLayoutState changes
        // it later.
        mHomeFragmentAppbarLayoutState = 1;

        // JPush
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // Each callback logs the class of the running task's top activity, which may differ from
        // the activity passed in, or null when the platform reports no task.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityManager mAm = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> tasks = mAm.getRunningTasks(1);
                // getRunningTasks(1) returns at most one task; an empty list gives a null name
                // instead of an index error.
                String stackActivityName = tasks.isEmpty() ? null : tasks.get(0).topActivity.getClassName();
                Log.e("push", "Created当前activity：" + stackActivityName);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ActivityManager mAm = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> tasks = mAm.getRunningTasks(1);
                String stackActivityName = tasks.isEmpty() ? null : tasks.get(0).topActivity.getClassName();
                Log.e("push", "Start当前activity：" + stackActivityName);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // This is the only place where mCurrentActivity changes.
                mCurrentActivity = activity;
                ActivityManager mAm = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

                List<ActivityManager.RunningTaskInfo> tasks = mAm.getRunningTasks(1);
                String stackActivityName = tasks.isEmpty() ? null : tasks.get(0).topActivity.getClassName();
                Log.e("push", "Resume当前activity：" + stackActivityName);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                ActivityManager mAm = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

                List<ActivityManager.RunningTaskInfo> tasks = mAm.getRunningTasks(1);
                String stackActivityName = tasks.isEmpty() ? null : tasks.get(0).topActivity.getClassName();
                Log.e("push", "Paused当前activity：" + stackActivityName);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                ActivityManager mAm = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> tasks = mAm.getRunningTasks(1);
                String stackActivityName = tasks.isEmpty() ? null : tasks.get(0).topActivity.getClassName();
                Log.e("push", "Stop当前activity：" + stackActivityName);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                ActivityManager mAm = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> tasks = mAm.getRunningTasks(1);
                String stackActivityName = tasks.isEmpty() ? null : tasks.get(0).topActivity.getClassName();
                Log.e("push", "SaveInstanceState当前activity：" + stackActivityName);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityManager mAm = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

                List<ActivityManager.RunningTaskInfo> tasks = mAm.getRunningTasks(1);
                String stackActivityName = tasks.isEmpty() ? null : tasks.get(0).topActivity.getClassName();
                Log.e("push", "Destroy当前activity：" + stackActivityName);
            }
        });
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The platform calls onTerminate only in emulated process environments, not on production
        // devices, so the release here may never run.
        releaseFileDownloader();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private void initFileDownloader() {
        FileDownloadConfiguration.Builder builder = new FileDownloadConfiguration.Builder(this);
        // For example, external storage at /storage/emulated/0 gives
        // /storage/emulated/0/MedicineClassroom/Download.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MedicineClassroom" + File.separator + "Download";
        File file = new File(filePath);
        if (!file.exists()) {
            // Creates the folder and any missing parents before the downloader is pointed at it.
            file.mkdirs();
        }
        builder.configFileDownloadDir(filePath);
        // 配置下载任务数量
        builder.configDownloadTaskSize(3);
        // 配置失败时尝试重试的次数
        builder.configRetryDownloadTimes(5);
        // 配置连接网络超时时间，单位毫秒
        builder.configConnectTimeout(25000);
        FileDownloadConfiguration configuration = builder.build();
        // Must run before any other FileDownloader use, which is why onCreate calls it first.
        FileDownloader.init(configuration);
    }

    private void releaseFileDownloader() {
        FileDownloader.release();
    }

    public int getHomeFragmentAppbarLayoutState() {
        Log.d(TAG, "getHomeFragmentAppbarLayoutState: " + mHomeFragmentAppbarLayoutState);
        return mHomeFragmentAppbarLayoutState;
    }

    public void setHomeFragmentAppbarLayoutState(int homeFragmentAppbarLayoutState) {
        // The value is assigned and logged only when it changes, so repeated calls with the same
        // state do nothing.
        if (mHomeFragmentAppbarLayoutState != homeFragmentAppbarLayoutState) {
            mHomeFragmentAppbarLayoutState = homeFragmentAppbarLayoutState;
            Log.d(TAG, "setHomeFragmentAppbarLayoutExpanded: 设置折叠状态" + homeFragmentAppbarLayoutState);
        }
    }
}
