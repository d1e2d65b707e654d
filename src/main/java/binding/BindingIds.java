package binding;

/**
 * Ids of the data-binding variables the app's layouts bind (the BR class data binding generates).
 */
public class BindingIds {
  /**
   * Notifying with 0 says every property may have changed.
   */
  public static final int _all = 0;

  public static final int item = 1;

  public static final int versionResult = 2;

  public static final int viewModel = 3;
}
