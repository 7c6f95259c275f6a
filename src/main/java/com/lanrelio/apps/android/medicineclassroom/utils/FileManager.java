package com.lanrelio.apps.android.medicineclassroom.utils;

import java.io.File;

/**
 * The app's photo folder on external storage, beside its Download folder.
 */
public class FileManager {

    public static File getPhotoFile(String name) {
        File dir = new File(SDCardUtil.getSDPath() + File.separator + "MedicineClassroom" + File.separator + "Photo");
        dir.mkdirs();
        return new File(dir, name);
    }
}
