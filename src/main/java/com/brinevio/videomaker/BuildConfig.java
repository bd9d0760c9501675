package com.brinevio.videomaker;

public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.brinevio.videomaker";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 36;
    public static final String VERSION_NAME = "2.2.0";
    public static final String WECHAT_APP_ID = "";
}
