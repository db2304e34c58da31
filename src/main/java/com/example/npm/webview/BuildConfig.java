package com.example.npm.webview;

/**
 * Automatically generated file. DO NOT MODIFY
 * 自动生成类，请勿修改
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.jeunhd.laokqjin";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "测试项";
    public static final int VERSION_CODE = 19;
    public static final String VERSION_NAME = "19.6.8";
    public static final Integer app_id= 227972;
    public static final String url =  "  http://m.portal.example/m/    ";

}
