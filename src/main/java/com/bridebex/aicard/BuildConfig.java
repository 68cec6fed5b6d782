package com.bridebex.aicard;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanmevik.record";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qiaimu_";
  public static final int VERSION_CODE = 703;
  public static final String VERSION_NAME = "6.6.2";
  public static final String APP_VERSION = "qiaimu";
  public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
  public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
}
