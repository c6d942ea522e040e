package com.veldalia.hmdzy2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "com.lyzzyh.easygame";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "yinhe";
    public static final int VERSION_CODE = 19;
    public static final String VERSION_NAME = "19.0";
}
