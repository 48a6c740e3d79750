package co.oblatia.kit;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "co.oblatia.kit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "kit";
  public static final int VERSION_CODE = 270;
  public static final String VERSION_NAME = "4.1.4";
}
