/*
 * Serializable holder for image URL strings and a show-all flag; the list starts empty rather than
 * null.
 */
package com.lanrelio.apps.android.medicineclassroom.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NineGridTestModel implements Serializable {

  private static final long serialVersionUID = 8639743517710968357L;

  public List<String> urlList = new ArrayList<String>();
  public boolean isShowAll = false;
}
