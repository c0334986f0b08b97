package mycity.home;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "mycity.home";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "7.03.13";
  public static final int VERSION_CODE = 1595;
}
