package com.c25k.reboot;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "com.c25k";

  public static final String BUILD_TYPE = "release";

  public static final boolean IS_PRO_VERSION = false;

  public static final int LAST_GRANDFATHERING_SUPPORTED_VERSION = 303;

  public static final String REWARDABLE_VIDEO_AD_ID = "YOUR_REWARDED_VIDEO_AD_UNIT_ID";

  public static final String APP_NAME = "C25K™ - 5K Trainer";

  public static final String DATABASE_NAME = "c25k.sqlite";

  public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

  public static final String FLAVOR = "c25kFree";

  public static final int VERSION_CODE = 321;

  public static final String VERSION_NAME = "144.27";
}
