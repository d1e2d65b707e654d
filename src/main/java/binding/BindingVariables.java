package binding;

/**
 * The ids of the data-binding variables (the BR class): 0 stands for any property.
 */
public class BindingVariables {
  public static final int any = 0;

  /**
   * These values overlap those in BindingIds; never mix ids of the two classes.
   */
  public static final int subtitle = 1;

  public static final int title = 2;
}
