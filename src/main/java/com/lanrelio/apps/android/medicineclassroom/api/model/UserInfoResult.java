/*
 * Holds a server result that extends BaseModel with three separate lists of Post, one list of
 * UserInfos and an isFocused value kept as text. Each field is only stored and returned through
 * plain getters and setters, and stays null until something sets it.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.util.List;

public class UserInfoResult extends BaseModel {
  private List<Post> postList;
  /**
   * Kept as a String, not a boolean, so callers must compare its text.
   */
  private String isFocused;

  public List<Post> getPostList() {
    return postList;
  }

  public void setPostList(List<Post> postList) {
    this.postList = postList;
  }

  public String getIsFocused() {
    return isFocused;
  }

  public void setIsFocused(String isFocused) {
    this.isFocused = isFocused;
  }

  private List<UserInfos> userInfo;

  public List<UserInfos> getUserInfo() {
    return userInfo;
  }

  public void setUserInfo(List<UserInfos> userInfo) {
    this.userInfo = userInfo;
  }

  /**
   * Separate from postList; each of the three Post lists is set and read on its own.
   */
  private List<Post> pList;
  private List<Post> dList;

  public List<Post> getpList() {
    return pList;
  }

  public void setpList(List<Post> pList) {
    this.pList = pList;
  }

  public List<Post> getdList() {
    return dList;
  }

  public void setdList(List<Post> dList) {
    this.dList = dList;
  }
}
