package com.vellalor.knight;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.vellalor.knight";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "aaqilin";
  public static final int VERSION_CODE = 51;
  public static final String VERSION_NAME = "3.2.1";
  public static final String SERVER_URl = "https://api.example/";
  public static final String Wilddog_URl = "https://YOUR_WILDDOG_APP_ID.wilddogio.com/";
  public static final String Wilddog_BEFSUF = "";
  public static final String Wilddog_suf = "";
  public static final String APPNAME = "麒麟出行";
  public static final String COMPANY = "长春市";
  public static final boolean LOG_DEBUG = false;
  public static final String SP_NAME = "k_vellalor";
  public static final boolean ACTION_COMPANY = false;
  public static final String ProviderURI = "com.vellalor.knight.provider.myprovider";
}
