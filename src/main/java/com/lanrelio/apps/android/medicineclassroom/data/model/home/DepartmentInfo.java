/*
 * Bean pairing a department name with an int image id. imageID stays 0 until it is set.
 */
package com.lanrelio.apps.android.medicineclassroom.data.model.home;

/**
 * 首页科室归类数据
 */
public class DepartmentInfo {
  private String department;
  private int imageID;

  public String getDepartment() {
    return department;
  }

  public void setDepartment(String department) {
    this.department = department;
  }

  public int getImageID() {
    return imageID;
  }

  public void setImageID(int imageID) {
    this.imageID = imageID;
  }
}
