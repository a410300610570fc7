package com.example.cloudcommunity;

public final class BuildConfig {
  /** 是否测试模式 */
  public static final boolean DEBUG = false;
}
