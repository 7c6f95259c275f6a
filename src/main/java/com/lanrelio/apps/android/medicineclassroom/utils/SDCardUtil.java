/*
 * Finds the external storage root, copies a tree of bundled assets into a folder, and checks
 * runtime permissions. Both permission checks go through requestIfMissing. It returns true only
 * when every listed permission is already granted. Otherwise it starts the system request and
 * returns false, so callers must wait for the activity's result callback before they touch storage
 * or the camera.
 */
package com.lanrelio.apps.android.medicineclassroom.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SDCardUtil {
    private static final String TAG = "SDCardUtil";

    /**
     * The external storage root, without a trailing "/".
     */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Copies the contents of the assets folder assetDir into destDir, sub-folders included.
     */
    public static void CopyAssets(Context context, String assetDir, String destDir) {
        try {
            // Lists the direct entries of assetDir. Each entry's asset path is built from
            // assetDir, and its target file sits under destDir with the same name.
            for (String name : context.getAssets().list(assetDir)) {
                String asset = assetDir + "/" + name;
                File dest = new File(destDir, name);
                // An asset path whose own listing has entries is treated as a folder and copied
                // recursively into the matching sub-folder of destDir. A path whose listing is
                // empty is opened as a file instead.
                if (context.getAssets().list(asset).length > 0) {
                    CopyAssets(context, asset, dest.getPath());
                } else {
                    // Creates every missing folder above the target file, because FileOutputStream
                    // does not create them.
                    dest.getParentFile().mkdirs();
                    InputStream in = context.getAssets().open(asset);
                    OutputStream out = new FileOutputStream(dest);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                }
            }
        } catch (IOException e) {
            // The first IOException ends the whole copy, including any outer recursion levels
            // still looping. Files already written stay in place.
            Log.e(TAG, "CopyAssets: " + assetDir, e);
        }
    }

    public static boolean isCameraPermission(Activity activity) {
        return requestIfMissing(activity, Manifest.permission.CAMERA);
    }

    public static boolean isGrantExternalRW(Activity activity) {
        return requestIfMissing(activity, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Asks for the permissions when one is missing; true when all are already granted.
     */
    private static boolean requestIfMissing(Activity activity, String... permissions) {
        // Stops at the first permission that is not granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // Requests the whole array, not only the missing entry, with request code 1. The
                // answer arrives later through the activity's permission-result callback.
                ActivityCompat.requestPermissions(activity, permissions, 1);
                return false;
            }
        }
        return true;
    }
}
