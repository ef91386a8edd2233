package com.ralnozo.mplus;

public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "com.ralnozo.mplustg";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "tgMplus";
  public final static int VERSION_CODE = 13;
  public final static String VERSION_NAME = "2.4.7";
  public final static String API_URL = "https://api.cinema-app.example/app/";
  public final static String FLAVOR_brand = "tg";
  public final static String FLAVOR_environment = "mplus";
  public final static boolean LOG_DEBUG = false;
}
