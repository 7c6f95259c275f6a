/*
 * Bean for a pinned notice, holding an id, content text and a toped flag that is false until set.
 */
package com.lanrelio.apps.android.medicineclassroom.data.model.community;

/**
 * 置顶通知数据
 */
public class TopPostInfo {
  private String id;
  private boolean toped;
  private String content;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public boolean isToped() {
    return toped;
  }

  public void setToped(boolean toped) {
    this.toped = toped;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }
}
