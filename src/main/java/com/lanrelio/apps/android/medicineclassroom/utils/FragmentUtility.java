/*
 * Runs fragment transactions on a support FragmentManager. One method adds a dialog fragment to an
 * activity without a container view. The other puts a fragment into a container view, replacing
 * whatever is there or adding it when the container is empty. Each call builds and commits its own
 * transaction.
 */
package com.lanrelio.apps.android.medicineclassroom.utils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtility {

    public static void switchTo(FragmentActivity activity, DialogFragment frag) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Added with no container id and an empty tag, so it can't be found later by id or by a
        // meaningful tag.
        ft.add(frag, "");
        ft.commit();
    }

    public static void replaceFragment(FragmentManager ftMgr,
                                       int frameLayoutId, Fragment fragment, String tag) {
        FragmentTransaction ftTransaction = ftMgr.beginTransaction();
        // The fragment currently in the container decides whether the new one replaces it or is
        // added.
        Fragment currentFragment = ftMgr.findFragmentById(frameLayoutId);
        if (currentFragment != null) {
            ftTransaction.replace(frameLayoutId, fragment, tag);
        } else {

            ftTransaction.add(frameLayoutId, fragment, tag);
        }
        ftTransaction.commit();
    }
}
