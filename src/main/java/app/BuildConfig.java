package app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.freeradioPuertoRico";
  public static final String TAG = "RUY_7225EBD6_153";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "radioPuertoRicoUi1";
  public static final String FLAVOR_FIRST = "radioPuertoRico";
  public static final String FLAVOR_LAST = "ui1";
  public static final int VERSION_CODE = 153;
  public static final String VERSION_NAME = "8.1.3";
  public static final boolean IS_WORLD_RADIO = "worldradio".equals(FLAVOR_FIRST);
  public static final boolean FOR_TAKING_SCREENSHOTS = Boolean.parseBoolean("false");
}
