package com.example.cloudcommunity;

public final class BuildConfig {
  /** 是否测试模式 */
  public static final boolean DEBUG = false;
  /** 服务器根地址: 本机的服务器 (stubs/server) */
  public static final String SERVER_ROOT = "http://127.0.0.1:8099/";
}
