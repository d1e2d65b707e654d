/*
 * Acts as a data binding mapper that registers no layouts of its own and instead lists
 * twenty-three mappers for the data binding library to consult: the library base adapters plus the
 * listed comp_, lib_ and mod_ module mappers. Because layoutIdMap stays empty, the lookup methods
 * return null or 0 for all input. Every binding, layout tag and variable name must therefore be
 * resolved by one of those dependencies, such as the lib_architecture mapper.
 */
package com.zenbefen.android.hmas;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray layoutIdMap = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the 23 entries added below. The comp_weibo mapper appears here alongside lib_
    // mappers that it also lists itself, so the same module class is reachable along more than one
    // path.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(23);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.comp_bugly.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.comp_calendarprovider.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.comp_getuipush.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.comp_geyan.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.comp_hgqqshare.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.comp_hgwechat.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.comp_dravonor.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.comp_location.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.comp_mtj.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.comp_scan.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.comp_statemanager.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.comp_webview.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.comp_weibo.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.lib_architecture.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.lib_base.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.lib_hogeview.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.lib_repository.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.lib_room.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.lib_router.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.mod_flutter.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.mod_home.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.mod_newsdetail.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // No key is ever put into layoutIdMap, so get returns 0, the guard fails and the method
    // returns null without reading the view's tag.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array is rejected before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for every tag, the same value the lib_architecture mapper gives for a null or
    // unmatched tag.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
