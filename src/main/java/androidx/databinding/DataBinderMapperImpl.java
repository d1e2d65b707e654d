package androidx.databinding;

/**
 * The app's mapper that DataBindingUtil loads: it merges the modules' mappers, each of which adds
 * the mappers of the modules it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zenbefen.android.lib_architecture.DataBinderMapperImpl());
    addMapper(new com.zenbefen.android.mod_home.DataBinderMapperImpl());
    addMapper(new com.zenbefen.android.comp_geyan.DataBinderMapperImpl());
    addMapper(new com.zenbefen.android.mod_newsdetail.DataBinderMapperImpl());
    addMapper(new com.zenbefen.android.comp_webview.DataBinderMapperImpl());
    addMapper(new com.zenbefen.android.comp_scan.DataBinderMapperImpl());
  }
}
