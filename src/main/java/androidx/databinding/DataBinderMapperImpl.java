package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads: it adds the app module's mapper, which names every
 * module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private, so only code in androidx.databinding, such as DataBindingUtil, can create it.
   */
  DataBinderMapperImpl() {
    addMapper(new com.zenbefen.android.hmas.DataBinderMapperImpl());
  }
}
