/*
 * Storage paths are built from File.separator, so on Android LOGO_PATH becomes
 * "/medic/images/medic_logo.png". The integer codes run from 0x1000 and are all distinct, but they
 * are not in declaration order: 0x1006 comes after 0x1008. They are hexadecimal, so 0x1010
 * directly follows 0x1009. Check for clashes before adding a code.
 */
package com.lanrelio.apps.android.medicineclassroom.data.dao;

import java.io.File;

/**
 * Global Constants
 */
public interface Constants {
  String FILE_MAIN_PATH = File.separator + "medic";
  String IMAGE_PATH = FILE_MAIN_PATH + File.separator + "images";
  String LOGO_PATH = IMAGE_PATH + File.separator + "medic_logo.png";

  int SCAN_FILES_SUCCESS = 0x1000;
  int SELECT_FILES_SUCCESS = 0x1001;
  int SELECT_FILES_SIZE_REF = 0x1002;
  int SELECT_IMAGES_SUCCESS = 0x1003;
  int PHOTOGRAPH_SUCCESS = 0x1004;
  int REFRESH_NEW_COMMENT = 0x1005;
  int COMMENT_NEWS = 0x1007;
  int COMMENT_NEWS_REFRESH = 0x1008;
  int BACK_NEW_CONTENT = 0x1006;
  int BACK_RESOURCE_CONTENT = 0x1009;
  int COMMENT_RESOURCE = 0x1010;
  int REFRESH_RESOURCE_COMMENT = 0x1011;
  int SELECT_ANSWER = 0x1012;
  int COMMENT_NOTE = 0x1013;
  int COMMENT_NOTE_REFRESH = 0x1014;
  int REFRESH_NOTE_COMMENT = 0x1015;
  int BACK_NOTE_CONTENT = 0x1016;

  String SELECT_IMAGE_IS_RADIO = "SELECT_IMAGE_IS_RADIO";
}
