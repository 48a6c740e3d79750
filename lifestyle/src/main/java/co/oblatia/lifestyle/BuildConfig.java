package co.oblatia.lifestyle;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "co.oblatia.kit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "kit";
  public static final int VERSION_CODE = 219;
  public static final String VERSION_NAME = "v.kit.3.0.8";
  // Fields from build type: release
  public static final String BASE_URL = "https://vendor.example/";
  public static final String BASE_URL_API = "https://app.vendor.example/api/v1/";
}
