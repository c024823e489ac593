package com.mividor.sprayer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.mividor.sprayer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "playStoreOnProd";
  public static final int VERSION_CODE = 268;
  public static final String VERSION_NAME = "1.0.48";
  // Fields from product flavor: playStore
  public static final String FLAVOR_appstore = "playStore";
  public static final int APP_STORE_IDENTIFIER = 1;
  public static final boolean IS_STORE_IN_CHINA = false;
  // Fields from product flavor: onProd
  public static final String FLAVOR_environment = "onProd";
  public static final boolean IN_PRODUCTION = true;
  public static final String PHONE = "";
  public static final String PASSWORD = "";
}
