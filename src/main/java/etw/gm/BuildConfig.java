package etw.gm;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
