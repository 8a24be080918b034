package solid.photoeditorapps.creativephotoart.photolabpicarteditor;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
