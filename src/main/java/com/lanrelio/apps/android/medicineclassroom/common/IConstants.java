/*
 * Shared constants: refresh and load-more mode codes, a logging level, and the default server base
 * address.
 */
package com.lanrelio.apps.android.medicineclassroom.common;

import java.util.logging.Level;

/**
 * 系统配置常量定义
 */
public interface IConstants {
  int onRefresh = 1;
  int onLoadMore = 2;
  Level configLevel = Level.ALL;

  interface Intent {
  }

  interface ServerAPI {
    String SERVER_DEFAULT = "http://203.0.113.68:4000";
  }
}
